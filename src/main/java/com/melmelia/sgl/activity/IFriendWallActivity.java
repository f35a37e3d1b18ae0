/*
 * Shows one friend's wall as the first page of a two-page slider, with either that friend's friend
 * list or their story list laid over the right side of the screen. onCreate fills every view from
 * ListCacheManager entries keyed by the friend's id, then starts requests for wall messages, the
 * friend list and stories. handleMessage receives the request results and handleBroadcast receives
 * app broadcasts; both reload the same cache entries into the shared lists (streamItems,
 * friendDataList, storyItems) and tell the views to redraw. The listener objects built in onCreate
 * receive this activity and call back into sendEmotion, showFriendList, showWallPage and
 * showStoryList. onDestroy calls evictStrong on the wall, friend-list and story-list keys for this
 * friend id.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetFriendListParam;
import com.melmelia.sgl.request.GetStoriesParam;
import com.melmelia.sgl.request.GetWallMessageParam;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.utils.PinyinUtil;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.FriendList;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StoryList;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.WallCoverHeaderView;

import java.util.ArrayList;
import java.util.List;

/**
 * setCallback(this) in onCreate makes this MessageHandler the receiver of every startRequest
 * result, which arrives in handleMessage.
 */
public class IFriendWallActivity extends BaseRequestActivity implements MessageHandler {

	private WallCoverHeaderView coverHeaderView;

	private UpdatableListView wallListView;

	/**
	 * Static, so one parameter object is shared by every instance of this activity, and each
	 * onCreate replaces it.
	 */
	static GetWallMessageParam wallParam = null;

	/**
	 * The same list object is given to both the adapter and the list view in onCreate, so every
	 * refresh clears and refills it in place rather than assigning a new list; a new list would
	 * leave both views on the old one.
	 */
	List<StreamListable> streamItems = null;

	/**
	 * Taken from the intent's name card and used as the key for every cache lookup; it stays null
	 * only when onCreate returns before reading the intent, which onDestroy checks for.
	 */
	IfriendId friendId = null;
	/**
	 * Both notification ids come from optional intent extras, are null when absent, and are only
	 * passed on to the wall request.
	 */
	private MessageId userNotificationId = null;
	private MessageId messageNotificationId = null;
	/**
	 * Prefers the card held by PengYouQuanManager over the one in the intent; replaced when a
	 * photo-update broadcast for this friend arrives.
	 */
	private NameCard friendCard = null;
	String photoId = null;

	/**
	 * Covers the wall while the emotion menu is open; onBackPressed checks its visibility to
	 * decide whether back only closes the menu.
	 */
	View emotionMaskView;
	StreamEmotionMenuView emotionMenu;

	/**
	 * Created once in onCreate and refilled by sendEmotion before each enqueue.
	 */
	SendReplyParam replyParam;

	public StreamAdapter streamAdapter = null;
	
	AdvancedSlidePageView slidePageView = null;
	FriendList friendListView = null;
	/**
	 * Holds the user's own card first when the friend-list cache reports mIsFriend, then the
	 * cached friends; its size is the number on friendButton.
	 */
	private List<PengYouQuanManager.IFriendData> friendDataList = null;
	StoryList storyListView = null;
	/**
	 * Given to storyListView.setData in onCreate and refilled in place when stories arrive.
	 */
	private List<StoryObject> storyItems = null;
	
	/**
	 * Any non-zero value makes onBackPressed show the wall page instead of closing the emotion
	 * menu or finishing.
	 */
	int overlayState = 0;

	private Button friendButton = null;

	// Applies the chosen emotion to the topic currently held by the emotion menu
	static void sendEmotion(IFriendWallActivity activity, EmotionMessage.Type type) {
		// The menu and its mask close on every tap, even when nothing is sent.
		activity.emotionMenu.hideMenu();
		activity.emotionMaskView.setVisibility(View.GONE);
		TopicMessageObject message = activity.emotionMenu.getTopicMessage();
		// Nothing is sent when no topic is held or the chosen emotion equals the user's current
		// one on that topic, e.g. picking the same emotion twice only closes the menu.
		if (message != null && message.mMyCommentEmotion != type) {
			// Clearing the held topic first means a later onActivityResult reading getTopicMessage
			// finds null.
			activity.emotionMenu.setTopicMessage(null);
			activity.replyParam.emotion(type, message.mWallOwner, message.mTopicMessageId);
			SendReplyManager.getInstance().enqueue(activity.replyParam);
			// Refilled from the wall cache in place so the adapter's list object stays the same.
			activity.streamItems.clear();
			List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(activity.friendId.getId()));
			activity.streamItems.addAll(list);
			activity.streamAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Does nothing when the friend list was never created. The friend list and story list are not
	 * pages of the slider: both sit on the root container over the second page, so one is shown
	 * and the other hidden before sliding to page 1 without animation.
	 */
	static void showFriendList(IFriendWallActivity activity) {
		if (activity.friendListView != null) {
			activity.hideKeyboard(activity.slidePageView);
			activity.friendListView.setVisibility(View.VISIBLE);
			if (activity.storyListView != null) {
				activity.storyListView.setVisibility(View.GONE);
			}
			activity.slidePageView.selectPage(1, false);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		// Returning here leaves friendId null, which is why onDestroy checks it.
		if (this.needsSplashRedirect()) {
			finish();
			return;
		}
		
		// Must run before any startRequest below so their results reach handleMessage.
		setCallback(this);
		
		// The intent has to carry this extra; the next line reads its id with no null check.
		NameCard namecard = (NameCard) getIntent().getSerializableExtra("SERIAL_MSG_NAMECARD");
		friendId = namecard.getId();
		
		PengYouQuanManager.IFriendData friendData = PengYouQuanManager.getInstance().getFriend(friendId.getId());
		if (friendData != null) {
			friendCard = friendData.mNameCard;
		} else {
			friendCard = namecard;
		}
		
		if (friendCard == null) {
			finish();
			return;
		}
		
		PengYouQuanManager.getInstance().cacheNameCard(friendCard);
		
		// Page 0 is the wall and page 1 is a shadow strip; the slider's own background and page
		// dots are turned off.
		slidePageView = new AdvancedSlidePageView(this);
		slidePageView.setBackgroundDrawable(null);
		slidePageView.hideDots();
		
		RootContainer root = new RootContainer(this);
		setContentView(root);
		root.addView(slidePageView);
		
		LayoutInflater inflater = LayoutInflater.from(this);
		View wall_page = inflater.inflate(R.layout.layout_ifriend_wall, null);
		// The wall page takes exactly the screen width.
		LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(YouquApplication.getInstance().getScreenWidth(), LayoutParams.MATCH_PARENT);
		slidePageView.addPage(wall_page, params1);
		
		View shadowView = new View(this);
		shadowView.setLayoutParams(new LayoutParams((int)getResources().getDimension(R.dimen.fake_view_shadow_width), LayoutParams.MATCH_PARENT, Gravity.FILL_VERTICAL | Gravity.LEFT));
		shadowView.setBackgroundResource(R.drawable.menu_right_shadow);
		
		FrameLayout frmShadow = new FrameLayout(this);
		frmShadow.addView(shadowView);
		
		// Width of the side panel, e.g. a 720 px screen with a 100 px offset gives 620 px.
		int listWidth = YouquApplication.getInstance().getScreenWidth() - (int)getResources().getDimension(R.dimen.story_list_width_offset); 
		LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(listWidth, LayoutParams.MATCH_PARENT);
		// The second page holds only the left-edge shadow inside a frame of listWidth; the real
		// lists are added to the root container below.
		slidePageView.addPage(frmShadow, params2);
		
		friendListView = (FriendList) inflater.inflate(R.layout.friend_list, null);
		
		LayoutParams listParams = new FrameLayout.LayoutParams(listWidth, LayoutParams.MATCH_PARENT, Gravity.FILL_VERTICAL | Gravity.RIGHT);
		// The margin equals the offset, e.g. 720 - 620 = 100 px, so the list fills the right-hand
		// listWidth pixels of the screen.
		listParams.leftMargin = YouquApplication.getInstance().getScreenWidth() - listWidth;
		friendListView.setLayoutParams(listParams);
		
		friendDataList = new ArrayList<PengYouQuanManager.IFriendData>();
		// The same cache read and own-card prepend are repeated when the friend list arrives in
		// handleMessage.
		ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.friendListCacheKey(friendId.getId()), true);
		if (cacheObj.mIsFriend) {
			PengYouQuanManager.IFriendData myself = new PengYouQuanManager.IFriendData();
			myself.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
			myself.mPinYin = PinyinUtil.toPinyinLower(myself.mNameCard.getName());
			friendDataList.add(myself);
		}
		
		friendDataList.addAll(cacheObj.mList);
		
		friendListView.bindFriends(friendDataList, false, cacheObj.mIsFriend);
		
		root.addView(friendListView);
		
		storyListView = (StoryList) inflater.inflate(R.layout.story_list, null);
		
		LayoutParams storyListParams = new FrameLayout.LayoutParams(listWidth, LayoutParams.MATCH_PARENT, Gravity.FILL_VERTICAL | Gravity.RIGHT);
		storyListParams.leftMargin = YouquApplication.getInstance().getScreenWidth() - listWidth;
		storyListView.setLayoutParams(storyListParams);
		
		storyItems = new ArrayList<StoryObject>();
		// cacheObj is reused here for the story-list cache entry.
		cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(friendId.getId()), true);
		storyItems.addAll(cacheObj.mList);
		
		storyListView.setData(friendCard.getName(), storyItems, false);
		storyListView.setStoryListListener(new IFriendWallStoryOpener(this));
		storyListView.setEditable(false);
		
		root.addView(storyListView);
		
		// The cover starts hidden; the page listener gets it so it can change its visibility as
		// pages are selected.
		View wallCover = wall_page.findViewById(R.id.v_transparent_cover);
		
		wallCover.setVisibility(View.GONE);
		wallCover.setOnClickListener(new IFriendWallInitListener(this));
		
		slidePageView.setSelectListener(new IFriendWallPageListener(this, wallCover));
		
		// The friend list is the panel shown by default; showStoryList swaps the two.
		friendListView.setVisibility(View.VISIBLE);
		if (storyListView != null) {
			storyListView.setVisibility(View.GONE);
		}
		
		TextView titlebar_name = (TextView) findViewById(R.id.tv_title);
		titlebar_name.setText(friendCard.getName());
		titlebar_name.setOnClickListener(new IFriendWallActionClickListener(this));
		
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setVisibility(View.VISIBLE);
		btn.setOnClickListener(new IFriendWallBackListener(this));
		
		friendButton = (Button) findViewById(R.id.btn_right);
		friendButton.setTypeface(friendButton.getTypeface(), Typeface.BOLD);
		friendButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_button_icon_friends, 0, 0, 0);
		
		// Counts the user's own card when it was prepended, e.g. 5 cached friends plus self shows
		// "6".
		friendButton.setText(String.valueOf(friendDataList.size()));
		friendButton.setVisibility(View.VISIBLE);
		friendButton.setOnClickListener(new IFriendWallReloadListener(this));
		
		wallListView = (UpdatableListView)findViewById(R.id.ulv_list);
		
		wallListView.setDivider(null);
		wallListView.setSelector(R.drawable.transparent);
		
		wallListView.setOnRefreshListener(new IFriendWallLoadListener(this));

		// photoUrl stays null when the card has no photo id.
		photoId = friendCard.getPhotoId() != null ? friendCard.getPhotoId().getId() : null;
		String photoUrl = photoId != null ? RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB2, photoId) : null;
		
		coverHeaderView = new WallCoverHeaderView(this, friendCard.getCoverImageId(), friendId);
		
		// The cached status is used only when PengYouQuanManager does not list this id as a
		// friend; a listed friend always shows MY_FRIEND.
		ListCacheObject wallCache = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(friendId.getId()), false);
		if (PengYouQuanManager.getInstance().hasFriend(friendId.getId())) {
			coverHeaderView.setStatus(WallCoverHeaderView.Status.MY_FRIEND);
		} else {
			coverHeaderView.setStatus(wallCache.mStatus);
			// A null, NEED_INVITE or WAITING status shows the footer message and hides the
			// counters; any other status does the reverse. handleMessage applies the same rule
			// after each wall sync.
			if(wallCache.mStatus == null || 
					wallCache.mStatus == WallCoverHeaderView.Status.NEED_INVITE || wallCache.mStatus == WallCoverHeaderView.Status.WAITING){
				wallListView.setFooterMessage(true, friendCard.getName());
				coverHeaderView.setCounterVisible(false);
			} else {
				wallListView.setFooterMessage(false, friendCard.getName());
				coverHeaderView.setCounterVisible(true);
			}
		}
		coverHeaderView.setPhoto(photoUrl);
		coverHeaderView.setPhotoClickListener(new IFriendWallPhotoClickListener(this));
		coverHeaderView.updateCounts(friendId, wallCache.mIFriendCounter, wallCache.mFirstMessageTimeStamp);

		// The header is added before setAdapter, the order ListView requires for header views.
		wallListView.addHeaderView(coverHeaderView, wallListView, false);

		streamAdapter = new StreamAdapter(this, wallListView);

		streamItems = new ArrayList<StreamListable>();
		List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(friendId.getId()));
		
		streamItems.addAll(list);
		
		// Ten or more cached items show the load-more footer; fewer, e.g. 9, show the end-of-list
		// image instead.
		if(streamItems.size()>=10){
			wallListView.setFooterVisible(true);
			wallListView.setLastImageFooterVisible(false);
		} else {
			wallListView.setFooterVisible(false);
			wallListView.setLastImageFooterVisible(true);
		}
		
		// Adapter and list view share streamItems, see the field comment.
		streamAdapter.setItems(streamItems);
		streamAdapter.setFriendId(friendId);

		wallListView.setDataList(streamItems);

		wallListView.setAdapter(streamAdapter);
		streamAdapter.setListener(new IFriendWallTopicLayoutListener(this));
		
		emotionMaskView = findViewById(R.id.v_transparent_cover_emotion_menu);
		emotionMaskView.setVisibility(View.GONE);
		emotionMaskView.setOnClickListener(new IFriendWallCloseBarListener(this));

		emotionMenu = (StreamEmotionMenuView) findViewById(R.id.emvEmotion);
		emotionMenu.setAnchorView(emotionMaskView);
		emotionMenu.setCoolClickListener(new IFriendWallCoolEmotionListener(this));
		emotionMenu.setLaughClickListener(new IFriendWallLaughEmotionListener(this));
		emotionMenu.setSadClickListener(new IFriendWallSadEmotionListener(this));
		emotionMenu.setEmbarrassedClickListener(new IFriendWallEmbarrassedEmotionListener(this));
		emotionMenu.setLikeClickListener(new IFriendWallLikeEmotionListener(this));
		// The menu starts with no topic, so sendEmotion and onActivityResult find nothing to act
		// on until a topic is set.
		emotionMenu.setTopicMessage(null);
		
		replyParam = RequestFactory.createRequestParam(SendReplyParam.class);
		userNotificationId = (MessageId) getIntent().getSerializableExtra("MESSAGEID_USER_NOTIFICATION_MESSAGE_ID");
		messageNotificationId = (MessageId) getIntent().getSerializableExtra("MESSAGEID_MESSAGE_NOTIFICATION_MESSAGE_ID");
		
		// First wall request asks for new messages from timestamp 0 and carries the notification
		// ids; results come back through handleMessage.
		wallParam = RequestFactory.createRequestParam(GetWallMessageParam.class);
		wallParam.mGetType = RequestParam.MsgGetType.GET_NEW;
		wallParam.mTimeStamp = 0;
		wallParam.mIFriendId = friendId;
		wallParam.mUserNotificationId = userNotificationId;
		wallParam.mMessageNotificationId = messageNotificationId;
		
		startRequest(wallParam);
		
		GetFriendListParam friendListParam = RequestFactory.createRequestParam(GetFriendListParam.class);
		friendListParam.mIFriendId = friendCard.getId();
		startRequest(friendListParam);
		
		GetStoriesParam storiesParam = RequestFactory.createRequestParam(GetStoriesParam.class);
		storiesParam.mNameCard = friendCard;
		startRequest(storiesParam);
		
		// The updating toast appears only once YouquApplication.sAppStarted is set.
		if (YouquApplication.sAppStarted) {
			Toast.makeText(this, this.getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
		}
		
	}
	
	@Override
	public void onDestroy() {
		
		// friendId is null when onCreate returned at the splash redirect, and then there are no
		// keys to evict.
		if (friendId != null) {
			ListCacheManager.getInstance().evictStrong(ListCacheManager.wallCacheKey(friendId.getId()));
			ListCacheManager.getInstance().evictStrong(ListCacheManager.friendListCacheKey(friendId.getId()));
			ListCacheManager.getInstance().evictStrong(ListCacheManager.storyListCacheKey(friendId.getId()));
		}
		
		super.onDestroy();
		
	}

	@Override
	public void onBackPressed() {

		// Back is handled in order: leave any overlay for the wall page, then close an open
		// emotion menu, and only then finish.
		if (overlayState != 0) {
			
			showWallPage();
			
		} else if (emotionMaskView.getVisibility() == View.VISIBLE) {

			emotionMaskView.setVisibility(View.GONE);
			emotionMenu.hideMenu();
		} else {
			
			// RESULT_OK is set only when this person is in the user's friend set; otherwise the
			// activity finishes without setting a result.
			if (PengYouQuanManager.getInstance().hasFriend(friendId.getId())) {
				setResult(RESULT_OK);
			}
			
			finish();
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		super.onActivityResult(requestCode, resultCode, data);

		// For request code 19, result 102 deletes the topic held by the emotion menu; for 47,
		// result 102 sends an add request for this friend with the dialog's text, or null text
		// when no data came back.
		if (requestCode == 19) {
			if (resultCode == 102) {

				TopicMessageObject message = emotionMenu.getTopicMessage();

				if (message != null) {
					MessageManageParam param = RequestFactory.createRequestParam(MessageManageParam.class);
					// The topic is stored in the param so handleMessage can read it back from
					// RequestResult.mParam.mTmo once the delete succeeds.
					param.deleteMessage(message.mTopicMessageId, message);
					startRequest(param, true);
				}
			}
		} else if (requestCode == 47) {
			
			if (resultCode == 102) {
				String input = null;
				if (data != null) {
					input = data.getStringExtra("STR_MSG_EDIT_DIALOG_INPUT");
				}
				UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
				param.addIFriend(friendId, input);
				startRequest(param, true);
			}
			
		}

	}

	public final void scrollToTop() {
		// API level 7 and below jump straight to position 0.
		if(Build.VERSION.SDK_INT <= 7){
			wallListView.setSelection(0);
		} else {
			// smoothScrollToPosition is called by reflection; on failure the list just jumps to the top
			try {				
				java.lang.reflect.Method methodSmoothToScroller = AbsListView.class.getDeclaredMethod("smoothScrollToPosition", int.class);
				methodSmoothToScroller.invoke(wallListView, 0);				
			} catch (Exception e) {				
				wallListView.setSelection(0);
			}
		}
	}
	
	@Override
	public final void handleMessage(int which, Message msg) {

		// which picks the request kind and msg.what its outcome; every branch rereads
		// ListCacheManager rather than reading data out of the message, except the delete branch.
		switch (which) {
		
			case 28:
				
				// Stories are refilled in place, then the wall counters are refreshed from the
				// wall cache.
				if (msg.what == RequestMsg.MSG_WHAT_OK) {
					storyItems.clear();
					ListCacheObject storyObj = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(friendId.getId()), true);
					storyItems.addAll(storyObj.mList);
					storyListView.refresh(false);
					
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(friendId.getId()), false);
					coverHeaderView.updateCounts(friendId, cacheObj.mIFriendCounter, cacheObj.mFirstMessageTimeStamp);
				}
				break;
			
			case 14:
				
				if (msg.what == RequestMsg.MSG_WHAT_OK) {
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(friendId.getId()), false);
					coverHeaderView.setStatus(cacheObj.mStatus);
				}
				
				break;

			case 15:

				// After a successful delete the topic leaves the cache and a broadcast goes out,
				// which this activity also receives in handleBroadcast to reload its wall list.
				if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK) {
					TopicMessageObject message = ((MessageManageParam) ((RequestResult) msg.obj).mParam).mTmo;
					if (message != null) {
						ListCacheManager.getInstance().removeTopicMessage(message.mTopicMessageId.getId());
						Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
						// Batch extras are added only for a batched topic that is not a batch
						// story and when the decremented count is zero or more, e.g. 3 becomes 2
						// and 2 is sent; a negative result sends no extras.
						if (message.mBatchId != null
								&& message.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
							int batchCount = ListCacheManager.getInstance().decrementBatchCount(message.mBatchId.getId());
							if (batchCount >= 0) {
								intent.putExtra("STR_MSG_BATCH_ID", message.mBatchId.getId());
								intent.putExtra("INT_MSG_BATCH_MESSAGE_COUNT", batchCount);
							}
						}
						sendBroadcast(intent);
					}
				}

				break;

			case 36: {

				// Status, footer message and counter visibility are updated for every outcome
				// except a network error, using the same rule as onCreate.
				if (msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
					
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(friendId.getId()), false);
					coverHeaderView.setStatus(cacheObj.mStatus);
					if(cacheObj.mStatus == null || 
							cacheObj.mStatus == WallCoverHeaderView.Status.NEED_INVITE || cacheObj.mStatus == WallCoverHeaderView.Status.WAITING){
						wallListView.setFooterMessage(true, friendCard.getName());
						coverHeaderView.setCounterVisible(false);
					} else {
						wallListView.setFooterMessage(false, friendCard.getName());
						coverHeaderView.setCounterVisible(true);
					}
					
				}

				// Only these outcomes reload the visible list from the wall cache; all others
				// leave streamItems unchanged.
				switch (msg.what) {
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW:
					case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW:

						streamItems.clear();
						List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(friendId.getId()));
						streamItems.addAll(list);
						streamAdapter.notifyDataSetChanged();
						break;

					default:
						break;
				}

				// Counts and refresh state are updated for every outcome, with finishRefresh told
				// whether the request reached the network.
				ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(friendId.getId()), false);
				coverHeaderView.updateCounts(friendId, cacheObj.mIFriendCounter, cacheObj.mFirstMessageTimeStamp);
				wallListView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
				wallListView.init();
				
				// HAS_MORE shows the load-more footer; NO_MORE, NO_OLD, NO_NEW_AND_NO_MORE and
				// CACHE_FULL show the end-of-list image; other outcomes leave the footers as they
				// were.
				if (msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE) {
					wallListView.setFooterVisible(true);
					wallListView.setLastImageFooterVisible(false);
				} else if(msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD
						|| msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE || msg.what == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL){
					wallListView.setFooterVisible(false);
					wallListView.setLastImageFooterVisible(true);
				}
				break;
			}
				
			case 37:
				
				if (msg.what == RequestMsg.MSG_WHAT_OK) {
					
					// Rebuilt in place with the same own-card-first rule as onCreate; the friend
					// view was bound to this list object, so it only needs its count updated.
					friendDataList.clear();
					
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.friendListCacheKey(friendId.getId()), true);
					if (cacheObj.mIsFriend) {
						PengYouQuanManager.IFriendData myself = new PengYouQuanManager.IFriendData();
						myself.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
						myself.mPinYin = PinyinUtil.toPinyinLower(myself.mNameCard.getName());
						friendDataList.add(myself);
					}
					
					friendDataList.addAll(cacheObj.mList);
					
					friendListView.updateFriendCount(cacheObj.mIsFriend);
					
					friendButton.setText(String.valueOf(friendDataList.size()));
					
				}
				
				break;

			default:
				break;

		}

	}

	@Override
	public final void handleBroadcast(Intent intent) {
		// The base class handles the broadcast first; the branches below only refresh this screen.
		super.handleBroadcast(intent);
		// A sent reply or a deleted topic changes the wall cache, so streamItems is refilled from
		// it.
		if (intent.getAction().equals("BROADCAST_REPLY_SENT")) {
			streamItems.clear();
			List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(friendId.getId()));
			streamItems.addAll(list);
			streamAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("BROADCAST_IFRIEND_PHOTO_UPDATED")) {
			String id = intent.getStringExtra("BROADCAST_MSG_STR_IFRIEND_ID");
			// Only a photo update for this friend refreshes the cover photo and replaces
			// friendCard with the manager's card.
			if (id != null && id.equals(friendId.getId())) {
				streamAdapter.notifyDataSetChanged();
				PengYouQuanManager.IFriendData data = PengYouQuanManager.getInstance().getFriend(friendId.getId());
				if (data != null && data.mNameCard != null) {
					NameCard card = data.mNameCard;
					if (card != null) {
						String photoId = card.getPhotoId() != null ? card.getPhotoId().getId() : null;
						String photoUrl = photoId != null ? RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB2, photoId) : null;
						coverHeaderView.setPhoto(photoUrl);
					}
					friendCard = data.mNameCard;
				}
			}
		} else if (intent.getAction().equals("BROADCAST_MY_NAMECARD_CHANGED")) {
			// Own-card and music changes only need rows redrawn, not a reload.
			streamAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			streamAdapter.notifyDataSetChanged();
		} else if (intent.getAction().equals("BROADCAST_TOPIC_OR_REPLY_DELETED")) {
			streamItems.clear();
			List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.wallCacheKey(friendId.getId()));
			streamItems.addAll(list);
			streamAdapter.notifyDataSetChanged();
		}
	}
	
	final void showWallPage() {
		// Page 0 is the wall; the slide is not animated.
		slidePageView.selectPage(0, false);
	}
	
	/**
	 * Mirrors showFriendList: shows the story list, hides the friend list, then slides to page 1.
	 */
	public final void showStoryList() {
		
		if (storyListView != null) {
			hideKeyboard(slidePageView);
			storyListView.setVisibility(View.VISIBLE);
			if (friendListView != null) {
				friendListView.setVisibility(View.GONE);
			}
			slidePageView.selectPage(1, false);
		}
		
	}
	
}
