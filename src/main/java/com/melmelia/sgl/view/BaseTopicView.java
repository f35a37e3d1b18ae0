/*
 * Base row view for a topic feed item. The constructor inflates the subclass's layout, exposes its
 * shared children as public fields, lets the subclass bind extra children, and then adds the
 * layout as its child. loadAvatar loads the author's thumbnail when the manager knows a photo id.
 * bindEmotions shows or hides the emotion list and sets the like icon to the current user's own
 * emotion, or to the gray icon when there is none.
 */
package com.melmelia.sgl.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.TopicMessageObject;

import java.util.List;

public abstract class BaseTopicView extends LinearLayout {

	public LinearLayout itemBackground;
	public RemoteImageView photo;
	public TextView nameText;
	public TextView timeText;
	public LinearLayout storyTagContainer;
	public TextView storyTagText;
	public LinearLayout likeContainer;
	public ImageView likeIcon;
	public TextView likeText;
	public TextView contentText;
	public EmotionListViewStream emotionList;
	public LinearLayout visibilityContainer;
	public TextView visibilityText;
	

	public BaseTopicView(final BaseRequestActivity context, ViewGroup root) {
		super(context);
		// Called from the constructor before the subclass's fields are set, so it must not rely on
		// them.
		final int layoutId = getLayoutId();
		// root supplies only layout params and the view is not attached here; addView below
		// attaches it to this view.
		View view = LayoutInflater.from(getContext()).inflate(layoutId, root, false);
		itemBackground = (LinearLayout) view.findViewById(R.id.ll_item_bg);
		photo = (RemoteImageView) view.findViewById(R.id.riv_topic_photo);
		nameText = (TextView) view.findViewById(R.id.tv_topic_name);
		timeText = (TextView) view.findViewById(R.id.tv_topic_time);
		storyTagContainer = (LinearLayout)view.findViewById(R.id.ll_story_tag);
		storyTagText = (TextView)view.findViewById(R.id.tv_story_tag);
		storyTagText.setLinksClickable(false);
		likeContainer = (LinearLayout) view.findViewById(R.id.ll_like);
		likeIcon = (ImageView) view.findViewById(R.id.iv_like);
		likeText = (TextView) view.findViewById(R.id.tv_like);
		contentText = (TextView) view.findViewById(R.id.tv_topic_content);
		emotionList = (EmotionListViewStream) view.findViewById(R.id.elv_emotion);
		visibilityContainer = (LinearLayout)view.findViewById(R.id.ll_visibility);
		visibilityText = (TextView)view.findViewById(R.id.tv_visibility);
		// Runs after the shared fields are set, so subclasses can use them.
		initViews(view);
		addView(view);
	}

	protected abstract int getLayoutId();
	
	protected abstract void initViews(View view);

	public final void loadAvatar(TopicMessageObject item){
		PengYouQuanManager manager = PengYouQuanManager.getInstance();
		String id = item.mTopicNameCard.getId().getId();
		String photoId = manager.getPhotoId(id);
		// Without a photo id, nothing is loaded.
		if(photoId != null){
			String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1, photoId);
			photo.loadImageSimple(url);
		}
	}
	
	public final void bindEmotions(List<EmotionObject> emotions){
		int emotionCount = 0;
		if(emotions != null && !emotions.isEmpty()){
			emotionCount = emotions.size();
		}
		// A null list and an empty list both hide the emotion list.
		if(emotionCount == 0){
			emotionList.setVisibility(View.GONE);
		}else{
			emotionList.setVisibility(View.VISIBLE);
			emotionList.fillEmotions(emotions);
			
		}
		
		
		// Reset first so an earlier binding's icon never carries over. The loop replaces it only
		// for the first emotion whose author is the current user.
		likeIcon.setImageResource(R.drawable.stream_button_like_gray);
		if (emotions != null) {

			// show the current user's own emotion on the like icon
			for (EmotionObject option : emotions) {
				if (option.mNameCard != null
						&& option.mNameCard.getId() != null
						&& option.mNameCard.getId().getId() != null
						&& PengYouQuanManager.getInstance().isMe(
								option.mNameCard.getId().getId())) {
					likeIcon.setImageResource(EmotionObject
							.getDrawableId(option.mType));
					break;
				}
			}
		}
		
	}
	
}
