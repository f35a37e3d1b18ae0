/*
 * Shows the current user's own wall: stream items read from ListCacheManager under the wall cache
 * key of the user's name-card id, below a cover header with photo, cover image and counts.
 * onCreate builds the views, wires the listeners, fills the shared streamItems list from the cache
 * and starts a wall message request and a stories request. Request replies come back to
 * handleMessage by msgId, and app-wide intents come to handleBroadcast. Both paths reload by
 * clearing and refilling the same list and then notifying wallAdapter. onActivityResult drives the
 * photo and cover picking chain, delete confirmations and cancelling of pending sends, and
 * onDestroy evicts the strong cache entries for the wall and story lists.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.GetStoriesParam;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.UpdateNameCardParam;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.WaitForSendMessageMenuView;
import com.melmelia.sgl.view.WallCoverHeaderView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Passes itself to setCallback in onCreate, so request results reach handleMessage.
 */
public class MyWallActivity extends BaseRootActivity implements MessageHandler
{

	/**
	 * Static, so all instances share one reference, and each onCreate replaces it with a fresh
	 * GET_NEW wall request.
	 */
	static GetMyMessageParam 	myMessageParam;
	public StreamAdapter		wallAdapter;

	private UpdatableListView	wallListView;

	// Views
	private WallCoverHeaderView coverHeader;

	/**
	 * Holds the message the user last picked; sendEmotion and the delete confirmation under
	 * request code 19 both read it from here.
	 */
	StreamEmotionMenuView		emotionMenu;
	View						emotionCover;
	SendReplyParam 				sendReplyParam;

	/**
	 * Holds the pending message that the cancel path under request code 38 acts on.
	 */
	WaitForSendMessageMenuView 	waitSendMenu;
	View 						waitSendCover;

	// Data
	IfriendId ownerId;

	private String photoId;
	/**
	 * Read from the launching intent; when true, leaving from the centre page opens StreamActivity
	 * before finishing.
	 */
	private boolean isRootLevel = false;

	List<StreamListable> streamItems			= null;

	/**
	 * Decides, when the cropped image returns under request code 5, whether its path goes into the
	 * photo field or the cover field; false sends it as the cover.
	 */
	boolean isPhotoUpdate = false;

	@Override
	public final void handleMessage(int msgId, Message msg)
	{
		// Switches on msgId first and on msg.what second; any msgId other than 9, 15, 28 or 35 is
		// ignored.
		switch (msgId){
		case 9:
			// Only success shows a toast; any other result is silent.
			if (msg.what == RequestMsg.MSG_WHAT_OK){
				Toast.makeText(this,  R.string.str_namecard_update_success, Toast.LENGTH_SHORT).show();
			}
			break;
		case 15:
			if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK){
				// msg.obj must be a RequestResult whose mParam is a MessageManageParam, like the
				// one built under request code 19, carrying the deleted message in mTmo.
				TopicMessageObject message = ((MessageManageParam) ((RequestResult) msg.obj).mParam).mTmo;
				if (message != null){
					ListCacheManager.getInstance().removeTopicMessage(message.mTopicMessageId.getId());
					Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
					// The batch count is only decremented for batched messages that are not batch
					// story messages, and the batch extras are only added when the returned count
					// is zero or more.
					if (message.mBatchId != null && message.mContentType != ContentType.BATCH_STORY_MESSAGE){
	                    int count = ListCacheManager.getInstance().decrementBatchCount(message.mBatchId.getId());
	                    if (count >= 0){
	                    	intent.putExtra("STR_MSG_BATCH_ID", message.mBatchId.getId());
	                    	intent.putExtra("INT_MSG_BATCH_MESSAGE_COUNT", count);
	                    }
					}
					sendBroadcast(intent);
				}
				// Ends the delete branch here so the story update check below is not reached for a
				// delete.
				break;
			}
			// Needs pendingTopic to be set beforehand. A non-null story in mAttachment attaches
			// the topic and bumps that story to the topic timestamp. A null story detaches the
			// topic from its previous story, if it had one.
			if (msg.what == RequestMsg.MSG_WHAT_UPDATE_MESSAGE_STORY_OK && pendingTopic != null){
				RequestResult rlt = (RequestResult)msg.obj;
				StoryObject storyObject = (StoryObject)rlt.mAttachment;
				StoryObject changedStory;
                if (storyObject != null){
                    pendingTopic.mStoryObject = storyObject;
                    changedStory = ListCacheManager.getInstance().bumpStory(pendingTopic.mStoryObject.mId, pendingTopic.mTopicTimestamp, true);
                } else {
                    if (pendingTopic.mStoryObject != null) changedStory = ListCacheManager.getInstance().removeTopicFromStory(pendingTopic.mTopicMessageId, pendingTopic.mStoryObject.mId);
                    else changedStory = null;
                    pendingTopic.mStoryObject = null;
                }
                ListCacheManager.getInstance().updateTopicStory(pendingTopic.mTopicMessageId.getId(), storyObject);
				Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
				if (changedStory != null) intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", changedStory);
				// pendingTopic.mStoryObject is only null after the detach path, so the deleted
				// extra is only sent when the topic left its story.
				if (pendingTopic.mStoryObject == null) intent.putExtra("BROADCAST_MSG_OBJ_MESSAGE_STORY_DELETED", pendingTopic.mTopicMessageId);
				sendBroadcast(intent);
				// Cleared so a later story result with no topic pending is skipped.
				pendingTopic = null;
			}
			break;
		case 28:
			if (msg.what == RequestMsg.MSG_WHAT_OK) {
				// Refreshes the stories and the header counts, but only on success.
				refreshStories(false);
				coverHeader.updateCounts(PengYouQuanManager.getInstance().getMyNameCard().getId(),
						PengYouQuanManager.getInstance().getCounter(),
						PengYouQuanManager.getInstance().getStartTimestamp());
			}
			break;
		case 35:
			switch (msg.what){
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW:
			case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW:
				// Refill this list in place, never reassign it: onCreate gives the same ArrayList
				// to wallAdapter.setItems and wallListView.setDataList, so a new list would not reach
				// either of them.
				streamItems.clear();
				List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
				streamItems.addAll(items);
				wallAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
			// Runs for every msg.what under this id, errors included, so the counts are always
			// refreshed after a wall sync.
			coverHeader.updateCounts(PengYouQuanManager.getInstance().getMyNameCard().getId(),
					PengYouQuanManager.getInstance().getCounter(),
					PengYouQuanManager.getInstance().getStartTimestamp());
			// The refresh finishes with false only for a network error; any other result counts as
			// success.
			wallListView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
			wallListView.init();
			// Footer state depends on whether older messages may still be loaded
			if (msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE){
				wallListView.setFooterVisible(true);
				wallListView.setLastImageFooterVisible(false);
			} else if (msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD || msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL){
				wallListView.setFooterVisible(false);
				wallListView.setLastImageFooterVisible(true);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public final void handleBroadcast(Intent intent){
		super.handleBroadcast(intent);
		String action = intent.getAction();
		// getAction must not be null here, because equals is called on it. These four send-status
		// actions all reload the list from the cache.
		if (action.equals("BROADCAST_TOPIC_SENDING") ||
			action.equals("BROADCAST_TOPIC_SENT") ||
			action.equals("BROADCAST_REPLY_SENT") ||
			action.equals("BROADCAST_SENDING_STATUS_CHANGED") ){

			    streamItems.clear();
				List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
				streamItems.addAll(items);
				wallAdapter.notifyDataSetChanged();
				
				// Stories are only refreshed when a topic starts sending, not when it is sent.
				if (intent.getAction().equals("BROADCAST_TOPIC_SENDING")) refreshStories(false);
		}
		else if(action.equals("BROADCAST_MY_NAMECARD_CHANGED")){
			NameCard me = PengYouQuanManager.getInstance().getMyNameCard();
			// Without a photo id the url stays null, and null is what setPhoto receives.
			this.photoId = (me.getPhotoId() != null) ? me.getPhotoId().getId() : null;
			String url = null;
			
			if (this.photoId != null)
				url = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB2,this.photoId);
			coverHeader.setPhoto(url);
			coverHeader.setCover(me.getCoverImageId());
			wallAdapter.notifyDataSetChanged();
		}
		else if (intent.getAction().equals("BROADCAST_FULL_FETCH_FINISH")){
			// Reloads friends once the full fetch broadcast arrives.
			refreshFriends();
		}
		else if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")){
			wallAdapter.notifyDataSetChanged();
		}
		else if (intent.getAction().equals("BROADCAST_IFRIEND_PHOTO_UPDATED")){
			wallAdapter.notifyDataSetChanged();
		}
		else if (intent.getAction().equals("BROADCAST_MY_STORY_CHANGED") ||
				intent.getAction().equals("BROADCAST_STORY_DELETEED")){
			// Updates the counts first, then reloads the list from the cache.
			coverHeader.updateCounts(PengYouQuanManager.getInstance().getMyNameCard().getId(),
			    	 		PengYouQuanManager.getInstance().getCounter(),
			    	 		PengYouQuanManager.getInstance().getStartTimestamp());
		    streamItems.clear();
			List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
			streamItems.addAll(items);
			wallAdapter.notifyDataSetChanged();
		}
		else if (intent.getAction().equals("BROADCAST_TOPIC_OR_REPLY_DELETED")){
		    streamItems.clear();
			List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
			streamItems.addAll(items);
			wallAdapter.notifyDataSetChanged();
			refreshStories(false);
			coverHeader.updateCounts(PengYouQuanManager.getInstance().getMyNameCard().getId(),
		    			 		 PengYouQuanManager.getInstance().getCounter(),
		    			 		 PengYouQuanManager.getInstance().getStartTimestamp());
		}
	}

	public final void scrollToTop(){
		// On SDK 7 and below it jumps straight to position 1. Above that it tries a smooth scroll
		// and falls back to the same jump if the reflective lookup or the call throws.
		if (android.os.Build.VERSION.SDK_INT <= 7){
			wallListView.setSelection(1);
		} else {
			try{
				// smoothScrollToPosition is looked up reflectively for older API levels
				AbsListView.class.getDeclaredMethod("smoothScrollToPosition", new Class[]{Integer.TYPE}).invoke(wallListView, new Object[]{1});
			}catch (Exception e) {
				wallListView.setSelection(1);
			}
		}
	}

	// Hides the emotion menu and sends the chosen emotion for the selected message
	void sendEmotion(EmotionMessage.Type type){
		emotionMenu.hideMenu();
		emotionCover.setVisibility(View.GONE);
		TopicMessageObject message = emotionMenu.getTopicMessage();
		// Picking the emotion the message already has only closes the menu and sends nothing.
		if (message != null && message.mMyCommentEmotion != type){
			// Clearing the selected message makes a second tap a no-op until a new message is
			// chosen.
			emotionMenu.setTopicMessage(null);
			// The single sendReplyParam built in onCreate is refilled by emotion() before each
			// enqueue, and the list is reloaded from the cache right after.
			sendReplyParam.emotion(type, message.mWallOwner, message.mTopicMessageId);
			SendReplyManager.getInstance().enqueue(sendReplyParam);
			streamItems.clear();
			List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
			streamItems.addAll(items);
			wallAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		super.onActivityResult(requestCode, resultCode, data);

		// Only RESULT_OK and 102 are handled; any other result code is dropped for every request
		// code.
		if (resultCode == RESULT_OK || resultCode == 102){
			switch(requestCode){

			case 38:
				// Under request code 38 only result code 102 acts; RESULT_OK does nothing.
				if (resultCode == 102 ){
					TopicMessageObject message = waitSendMenu.getMessage();
					if (message != null) {
						// Remote messages, and local ones without a batch id, are cancelled by
						// message id; a local batched message is removed as a whole batch.
						if (!message.mIsLocal || message.mBatchId == null )
							SendTopicManager.getInstance().cancelSending(message.mTopicMessageId);
						else
							SendTopicManager.getInstance().removeBatch(message);
						// Sends the same action that handleBroadcast answers with a reload, a
						// story refresh and a count update.
						sendBroadcast(new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED"));
					}
				}
				break;
				
			case 30: 
			case 31:
				// data is read without a null check; a missing extra yields -1, which matches no
				// branch.
				int photoIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
				// Both request codes map 0 to the camera and 1 to the gallery. Only 31 also
				// accepts 2, which picks a random default cover. For example, with 5 default
				// images nextInt(5) gives an index from 0 to 4. The array must not be empty,
				// because nextInt throws for a bound of 0.
				if (requestCode == 30){
					if (photoIndex == 0){
						AppUtil.startCameraCapture(this, true);
					}
					else if (photoIndex == 1){
						AppUtil.startPickImage(this, true);
					}
				} else {
					if (photoIndex == 0){
						AppUtil.startCameraCapture(this, true);
					}
					else if (photoIndex == 1){
						AppUtil.startPickImage(this, true);
					} 
					else if (photoIndex == 2){
						UpdateNameCardParam param = RequestFactory.createRequestParam(UpdateNameCardParam.class);
						Random rnd = new Random();
						int index = rnd.nextInt(SettingActivity.DEFAULT_COVER_IMAGES.length);
						param.coverImageId = SettingActivity.DEFAULT_COVER_IMAGES[index];
						startRequest(param, true);
					}
				}
				break;
			case 4:
				// Crops only when the URI import reports success; on OutOfMemoryError it frees
				// bitmaps and skips the crop.
				if (resultCode == RESULT_OK && data != null) {
					Uri uri = data.getData();
					if (uri != null) {
						try {
							if (AppUtil.importUriImage(getContentResolver(), uri))
								AppUtil.startCropImage(this);
						}catch (OutOfMemoryError e) {
							YouquApplication.getInstance().releaseBitmaps();
						}
					}
				}
				break;
			case 2:
				// Goes straight to cropping for either accepted result code.
				AppUtil.startCropImage(this);
				break;
			case 5:
				try{
					// Decoding the resized file only checks that it is readable; the bitmap is not
					// sent, only the temporary file path.
					AppUtil.resizeTmpImage(false, false);
					Bitmap bitmap = null;
					try{
						bitmap = BitmapFactory.decodeFile(AppUtil.getTmpImagePath());
					} catch (OutOfMemoryError e) {
						YouquApplication.getInstance().releaseBitmaps();
					}
					if (bitmap != null){
						UpdateNameCardParam param = RequestFactory.createRequestParam(UpdateNameCardParam.class);
						if (isPhotoUpdate)
							param.mPhotoFileName = AppUtil.getTmpImagePath();
						else
							param.mCoverFileName = AppUtil.getTmpImagePath();
						startRequest(param, true);
					}
				} catch (OutOfMemoryError e) {
					YouquApplication.getInstance().releaseBitmaps();
				}
				break;
			case 19:
				// Deletes the message selected in the emotion menu; the reply is handled under
				// msgId 15 in handleMessage.
				if (resultCode == 102){
					TopicMessageObject message = emotionMenu.getTopicMessage();
					if (message != null) {
						MessageManageParam param = RequestFactory.createRequestParam(MessageManageParam.class);
						param.deleteMessage(message.mTopicMessageId, message);
						startRequest(param, true);
					}
				}
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onBackPressed(){
		// Back first closes an open emotion menu. Otherwise, if currentSlide is not 1, it calls
		// showCenterPage, and only from slide 1 does it finish.
		if (emotionCover.getVisibility() == View.VISIBLE){
			emotionCover.setVisibility(View.GONE);
			emotionMenu.hideMenu();
		}
		else {
			if (currentSlide != 1){
				showCenterPage();
			} else {
				if (isRootLevel){
				    Intent intent = new Intent(this, StreamActivity.class);
				    startActivity(intent);
				}
			    finish();
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		// Returns before setCallback, so none of the fields below are set up when the redirect
		// happens.
		if (needsSplashRedirect() == true) {
			this.finish();
			return;
		}
		setCallback(this);
		// Defaults to false when the extra is absent.
		isRootLevel = getIntent().getBooleanExtra("BOOL_MSG_AMYWALL_IS_ROOT_LEVEL", false);
		
		NameCard nameCard = PengYouQuanManager.getInstance().getMyNameCard();
		
		// getMyNameCard is used without a null check, so a name card must exist before this
		// activity starts.
		ownerId = nameCard.getId();

		this.photoId = (nameCard.getPhotoId() != null) ? nameCard.getPhotoId().getId() : null;
		
		RootContainer rootContainer = new RootContainer(this);
		setContentView(rootContainer);
		setupPages(0, rootContainer, R.layout.layout_my_wall);

		// Setup Update Listener Listview
		wallListView = (UpdatableListView)findViewById(R.id.ulv_list);
		wallListView.setDivider(null);
		wallListView.setSelector(R.drawable.transparent);
		wallListView.setOnRefreshListener(new MyWallLoadListener(this));
		
		// add header
        NameCard me = PengYouQuanManager.getInstance().getMyNameCard();
        coverHeader = new WallCoverHeaderView(this, me.getCoverImageId(), me.getId());
        coverHeader.setStatus(WallCoverHeaderView.Status.MYSELF);
        this.photoId = (me.getPhotoId() != null) ? me.getPhotoId().getId() : null;
        String url = null;
        
        if (this.photoId != null)
        	url = RemoteImageView.buildRemoteUrl(ImageType.PHOTO_TB2, this.photoId);
        
        coverHeader.setPhoto(url);
        
        coverHeader.setPhotoClickListener(new MyWallPhotoPickListener(this));
        coverHeader.setHeaderClickListener(new MyWallCoverPickListener(this));
        coverHeader.updateCounts(PengYouQuanManager.getInstance().getMyNameCard().getId(),
				 		 PengYouQuanManager.getInstance().getCounter(),
				 		 PengYouQuanManager.getInstance().getStartTimestamp());
        wallListView.addHeaderView(coverHeader, null, false);
		// Setup adapter and set adapter
        wallAdapter = new StreamAdapter(this, wallListView);
		streamItems = new ArrayList<StreamListable>();
		List<StreamListable> items = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(ownerId.getId()));
		streamItems.addAll(items);
		// Ten or more cached items show the load-more footer; fewer show the end image. For
		// example, 12 items show load-more and 3 show the end image.
		if (streamItems.size() >= 10){
			wallListView.setFooterVisible(true);
			wallListView.setLastImageFooterVisible(false);
		} else {
			wallListView.setFooterVisible(false);
			wallListView.setLastImageFooterVisible(true);
		}
		// wallAdapter and wallListView share this one list instance, and every reload clears and
		// refills it in place.
		wallAdapter.setItems(streamItems);
		wallAdapter.setFriendId(ownerId);
		wallListView.setDataList(streamItems);
		wallListView.setAdapter(wallAdapter);
		wallAdapter.setListener(new MyWallStoryLayoutListener(this));

		//Set up emotion menu
		emotionCover = (View)findViewById(R.id.v_transparent_cover_emotion_menu);
		emotionCover.setVisibility(View.GONE);
		// Tapping the transparent cover is handled by MyWallHideStoryListener, and the emotion
		// menu is anchored to that cover.
		emotionCover.setOnClickListener(new MyWallHideStoryListener(this));
		emotionMenu = (StreamEmotionMenuView)findViewById(R.id.emvEmotion);
		emotionMenu.setAnchorView(emotionCover);
		
		emotionMenu.setCoolClickListener(new MyWallCoolListener(this));
		emotionMenu.setLaughClickListener(new MyWallLaughClickListener(this));
		emotionMenu.setSadClickListener(new MyWallSadClickListener(this));
		emotionMenu.setEmbarrassedClickListener(new MyWallEmbarrassedListener(this));
		emotionMenu.setLikeClickListener(new MyWallLikeListener(this));		
		// Starts with no message selected, so sendEmotion does nothing until a message is set.
		emotionMenu.setTopicMessage(null);     

		// prepare params
		sendReplyParam = RequestFactory.createRequestParam(SendReplyParam.class);
		
		// set topic listener
		wallAdapter.setCallback(new MyWallTopicLayoutListener(this));
		
		waitSendCover = (View)findViewById(R.id.v_transparent_cover_wait_for_send_message_menu);
		waitSendCover.setVisibility(View.GONE);
		// The wait-for-send menu follows the same pattern as the emotion menu: a hidden cover with
		// its own hide listener, used as the anchor.
		waitSendCover.setOnClickListener(new MyWallHideListener(this));
		waitSendMenu = (WaitForSendMessageMenuView)findViewById(R.id.wait_for_send_message_menu);
		waitSendMenu.setAnchorView(waitSendCover);
		waitSendMenu.setDeleteListener(new MyWallDeleteListener(this));

		TextView tvTitle = (TextView)findViewById(R.id.tv_title);
		tvTitle.setText(R.string.str_me);
		// Tapping the title is handled by MyWallReloadListener.
		tvTitle.setOnClickListener(new MyWallReloadListener(this));
		
		// Update Stream
		myMessageParam = RequestFactory.createRequestParam(GetMyMessageParam.class);
		myMessageParam.mGetType = RequestParam.MsgGetType.GET_NEW;
		// A timestamp of 0 with GET_NEW asks for new wall messages; the result comes back through
		// handleMessage.
		myMessageParam.mTimeStamp = 0;
		myMessageParam.mIsWall = true;
		startRequest(myMessageParam, false);
		
		GetStoriesParam reqStories = RequestFactory.createRequestParam(GetStoriesParam.class);
		// Stories are requested for the user's own name card alongside the wall messages.
		reqStories.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		startRequest(reqStories, false);
		// The updating toast only shows when YouquApplication.sAppStarted is set.
		if (YouquApplication.sAppStarted)
			Toast.makeText(this,  getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
	}
	
	@Override
	public void onDestroy(){
		// Builds both keys from getMyId and uses no fields, so it also runs correctly after the
		// early finish in onCreate.
		ListCacheManager.getInstance().evictStrong(ListCacheManager.wallCacheKey(PengYouQuanManager.getInstance().getMyId()));
		ListCacheManager.getInstance().evictStrong(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()));
		super.onDestroy();
	}
	
}
