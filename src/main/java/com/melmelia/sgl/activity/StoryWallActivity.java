/*
 * Shows one story's message wall in two layouts that share one message list: a portrait list with
 * a cover header and a landscape book view. onCreate takes the story from the intent, using the
 * cached copy for the user's own story, then builds both layouts and the menus, fills messages
 * from the per-story cache and starts a sync request. Sync, delete and share results come back
 * through handleMessage, and app broadcasts come through handleBroadcast; many of these paths
 * clear and refill messages from the cache and then notify the adapter. Share, bind and delete
 * choices go through dialogs whose answers return in onActivityResult. onDestroy evicts this
 * story's cache entry.
 */
package com.melmelia.sgl.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.StreamListProvider;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SyncStoryParam;
import com.melmelia.sgl.request.WeiboForwardParam;
import com.melmelia.sgl.view.StoryCoverHeaderView;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.WaitForSendMessageMenuView;
import com.melmelia.sgl.view.book.BookView;
import com.melmelia.sgl.view.book.PageCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Plot web wall
 * 
 * 
 */
public class StoryWallActivity extends BaseRequestActivity implements StreamListProvider, MessageHandler {

	/** story wall view */
	private RelativeLayout portraitView = null;

	/** book view */
	private BookView landscapeView = null;

	/** list view of the plot */
	UpdatableListView listView;
	/** the head of the list view */
	private StoryCoverHeaderView coverHeader;
	/** whether is plot of the host */
	private boolean isOwner;
	/** plot objects */
	StoryObject story = null;
	/** message list of the plot */
	List<StreamListable> messages = null;
	/** plot of the list adapter */
	StreamAdapter adapter = null;

	/** request for plot synchronous */
	private SyncStoryParam syncParam = null;

	/** parameters for sending emotion replies */
	SendReplyParam replyParam;

	/** menu for messages waiting to be sent */
	WaitForSendMessageMenuView waitMenu;
	/** cover that hides the menu for messages waiting to be sent */
	View waitCover;

	/** expression menu */
	StreamEmotionMenuView emotionMenu;
	/** hides the emotion menu cover */
	View emotionCover;

	/** sends the chosen emotion as a reply to the message of the emotion menu */
	static void sendEmotion(StoryWallActivity activity, EmotionMessage.Type type) {
		// The menu and its cover are hidden first, so every tap closes the menu, even when nothing
		// is sent.
		activity.emotionMenu.hideMenu();
		activity.emotionCover.setVisibility(View.GONE);
		TopicMessageObject message = activity.emotionMenu.getTopicMessage();
		// Nothing is sent when no message is attached or when the chosen emotion equals
		// mMyCommentEmotion, so picking the same emotion again only closes the menu.
		if (message != null && message.mMyCommentEmotion != type) {
			// Detaching the message makes a later tap fail the null check above, so the reply
			// cannot be sent twice.
			activity.emotionMenu.setTopicMessage((TopicMessageObject) null);
			// The single replyParam created in onCreate is refilled for this message's wall owner
			// and id before it is queued.
			activity.replyParam.emotion(type, message.mWallOwner, message.mTopicMessageId);
			SendReplyManager.getInstance().enqueue(activity.replyParam);
			// messages is cleared and refilled rather than reassigned, so it stays the same object
			// that was passed to setItems and setDataList and that getStreamList returns.
			activity.messages.clear();
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(
				activity.story.mOwner.getId().getId(), activity.story.mId.getId()), true);
			activity.messages.addAll(cacheObj.mList);
			activity.adapter.notifyDataSetChanged();
		}
	}

	/* 重载的抽象接口 */

	@Override
	public final List<StreamListable> getStreamList() {
		// Returns the live list and not a snapshot. It changes whenever a handler below reloads it
		// from the cache.
		return messages;
	}

	/**
	 * Dispatches on the registration id that a request was started under. Ids other than 29, 15
	 * and 17 are ignored.
	 */
	@Override
	public final void handleMessage(int regId, Message msg) {
		// plot messages related
		if (regId == 29) {
			// The what codes 48, 49, 50, 53, 55, 57 and 58 reload messages from the cache and
			// redraw the book if it is showing. Other codes skip the reload but still run the
			// refresh and footer steps below.
			switch (msg.what) {
				case 48:
				case 49:
				case 50:
				case 53:
				case 55:
				case 57:
				case 58:
					messages.clear();
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(),
						story.mId.getId()), true);
					messages.addAll(cacheObj.mList);
					adapter.notifyDataSetChanged();
					if (landscapeView.getVisibility() == View.VISIBLE) {
						landscapeView.invalidate();
					}
					break;
				default:
					break;
			}
			// msg.obj is cast without a check, so every message under id 29 must carry a non-null
			// RequestResult. When its attachment is a StoryObject, that object replaces story and
			// the book's page count follows story.mCount.
			RequestThread.RequestResult rr = (RequestThread.RequestResult) msg.obj;
			if (rr.mAttachment instanceof StoryObject) {
				story = (StoryObject) rr.mAttachment;
				landscapeView.setPageCount(story.mCount);
			}
			// finishRefresh is told the refresh succeeded unless what equals MSG_WHAT_NET_ERR.
			listView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
			listView.init();
			// 根据结果, 设置是否继续下拉加载更多
			if (msg.what == 49) {
				listView.setFooterVisible(true);
				listView.setLastImageFooterVisible(false);
			}
			else if (msg.what == 50 ||
				msg.what == 52 ||
				msg.what == 53 ||
				msg.what == 54) {
				listView.setFooterVisible(false);
				listView.setLastImageFooterVisible(true);
			}
			// 如果消息列表为空, 那么显示"没有消息"
			if (messages.isEmpty()) {
				// 如果plot文字描述, 那么显示plot文字描述
				if (story.mTitle == null || story.mTitle.length() == 0) {
					listView.setFooterText(getString(R.string.str_no_story_message_hint));
				}
				else {
					listView.setFooterText(story.mTitle);
				}
			}
			else {
				listView.showLastImageFooter();
			}
		}
		// 消息管理相关
		else if (regId == 15) {
			// A successful delete removes the message from the cache by id and sends
			// BROADCAST_TOPIC_OR_REPLY_DELETED. handleBroadcast answers that broadcast by
			// reloading messages.
			if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK) {
				TopicMessageObject topicMessage = ((MessageManageParam) ((RequestThread.RequestResult) msg.obj).mParam).mTmo;
				if (topicMessage != null) {
					ListCacheManager cacheManager = ListCacheManager.getInstance();
					cacheManager.removeTopicMessage(topicMessage.mTopicMessageId.getId());
					Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
					// Only a batched message that is not itself a batch story message lowers its
					// batch count. The extras are added only when the new count is 0 or more; for
					// example, 4 becomes 3 and 3 is sent, while a negative result leaves both
					// extras out.
					if (topicMessage.mBatchId != null && topicMessage.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
						int newBatchCount = cacheManager.decrementBatchCount(topicMessage.mBatchId.getId());
						if (newBatchCount >= 0) {
							intent.putExtra("STR_MSG_BATCH_ID", topicMessage.mBatchId.getId());
							intent.putExtra("INT_MSG_BATCH_MESSAGE_COUNT", newBatchCount);
						}
					}
					sendBroadcast(intent);
				}
			}
		}
		// 分享
		else if (regId == 17) {
			// Only MSG_WHAT_OK gives feedback; other codes under this id do nothing.
			if (msg.what == RequestMsg.MSG_WHAT_OK) {
				Toast.makeText(this, R.string.str_shared_success, Toast.LENGTH_SHORT).show();
			}
		}
	}

	@Override
	public final void handleBroadcast(Intent intent) {
		// super runs before the checks here. getAction() is dereferenced directly, so every intent
		// routed here needs an action.
		super.handleBroadcast(intent);
		// 音乐状态改变
		if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			adapter.notifyDataSetChanged();
			// Music pages are rebuilt only while the book is visible, but list rows are always
			// redrawn.
			if (landscapeView.getVisibility() == View.VISIBLE) {
				landscapeView.resetMusicPages();
			}
		}
		// 私信发送, 评论或回复发送, 发送状态改变
		else if (intent.getAction().equals("BROADCAST_TOPIC_SENT") ||
			intent.getAction().equals("BROADCAST_REPLY_SENT") ||
			intent.getAction().equals("BROADCAST_SENDING_STATUS_CHANGED")) {
			// 刷新DB
			messages.clear();
			// A sent topic, a sent reply or a sending-status change all lead to the same reload
			// from the per-story cache.
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(),
				story.mId.getId()), true);
			messages.addAll(cacheObj.mList);
			adapter.notifyDataSetChanged();
		}
		// 好友头像更新
		else if (intent.getAction().equals("BROADCAST_IFRIEND_PHOTO_UPDATED")) {
			adapter.notifyDataSetChanged();
		}
		// 我的名片更新
		else if (intent.getAction().equals("BROADCAST_MY_NAMECARD_CHANGED")) {
			adapter.notifyDataSetChanged();
		}
		// plot信息修改
		else if (intent.getAction().equals("BROADCAST_MY_STORY_CHANGED")) {
			StoryObject changedStory = (StoryObject) intent.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_OBJECT");
			if (changedStory != null) {
				// 只更新本plot的信息
				if (changedStory.mId.equals(story.mId)) {
					story = changedStory;
					coverHeader.bind(story);
					messages.clear();
					ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(
						story.mOwner.getId().getId(), story.mId.getId()), true);
					messages.addAll(cacheObj.mList);
					adapter.notifyDataSetChanged();
					landscapeView.setPageCount(story.mCount);
				}
			}
			// 没有plot对象, 那么仅仅刷新DB
			else {
				// Without a story extra, only the message list is reloaded and story stays as it
				// was.
				messages.clear();
				ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(
					story.mOwner.getId().getId(), story.mId.getId()), true);
				messages.addAll(cacheObj.mList);
				adapter.notifyDataSetChanged();
			}
		}
		else if (intent.getAction().equals("BROADCAST_STORY_DELETEED")) {
			StoryId id = (StoryId) intent.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_ID");
			// Closes the wall only when the deleted id equals this story's id. A null id or
			// another story's id is ignored.
			if (id != null && id.equals(story.mId)) {
				finish();
			}
		}
		else if (intent.getAction().equals("BROADCAST_TOPIC_OR_REPLY_DELETED")) {
			// Reached both from other screens and from this activity's own deletes in
			// handleMessage and in request code 38.
			messages.clear();
			ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(),
				story.mId.getId()), true);
			messages.addAll(cacheObj.mList);
			adapter.notifyDataSetChanged();
		}
	}

	/** loads older plots */
	public final void loadOlderStories() {
		// Reuses the single syncParam from onCreate, pointing it at the current story and
		// switching it to GET_OLD. mTimeStamp is not set here.
		syncParam.mStoryObject = story;
		syncParam.mGetType = RequestParam.MsgGetType.GET_OLD;
		startRequest(syncParam);
	}

	/** scrolls the list to the top */
	public final void scrollToTop() {
		// Devices at SDK level 7 or lower jump straight to the top.
		if (Build.VERSION.SDK_INT <= 7) {
			listView.setSelection(0);
		}
		else {
			// smoothScrollToPosition is looked up by reflection
			try {
				// The method is looked up at run time, so any failure in the lookup or the call
				// falls back to an instant jump with setSelection(0).
				Method method = AbsListView.class.getDeclaredMethod("smoothScrollToPosition", new Class[] { int.class });
				method.invoke(listView, Integer.valueOf(0));
			}
			catch (Exception e) {
				listView.setSelection(0);
			}
		}
	}

	/* activity返回结果 */

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 9, 10 and 11 are the bind prompts opened under code 40 for Sina, QQ and
		// Renren. Result 102 opens WeiboAuthBrowserActivity with that vendor's name.
		switch (requestCode) {
			case 9:
				if (resultCode == 102) {
					Intent authIntent = new Intent(StoryWallActivity.this, WeiboAuthBrowserActivity.class);
					authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());
					this.startActivity(authIntent);
				}
				break;
			case 10:
				if (resultCode == 102) {
					Intent authIntent = new Intent(StoryWallActivity.this, WeiboAuthBrowserActivity.class);
					authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());
					this.startActivity(authIntent);
				}
				break;
			case 11:
				if (resultCode == 102) {
					Intent authIntent = new Intent(StoryWallActivity.this, WeiboAuthBrowserActivity.class);
					authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
					this.startActivity(authIntent);
				}
				break;
			// List dialog 40 with index 0, 1 or 2 shares to Sina, QQ or Renren. A logged-in
			// account gets a confirm dialog (42, 43, 44), and otherwise a bind prompt (9, 10, 11).
			// Index 3 opens StorySettingActivity to edit the story. A missing index reads as -1
			// and does nothing.
			case 40:
				if (resultCode == Activity.RESULT_OK) {
					int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
					if (index == 0) {
						// 分享到新浪微博
						if (SinaSession.getInstance().isLoggedIn()) {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_share_to_sina_weibo_confirm);
							this.startActivityForResult(intent, 42);
						}
						else {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_sina_weibo_hint);
							this.startActivityForResult(intent, 9);
						}
					}
					else if (index == 1) {
						// 分享到腾讯微博
						if (WeiboAuthManager.getInstance().isQqLogin()) {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_share_to_qq_weibo_confirm);
							this.startActivityForResult(intent, 43);
						}
						else {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_qq_weibo_hint);
							this.startActivityForResult(intent, 10);
						}
					}
					else if (index == 2) {
						// 分享到人人网
						if (RenrenSession.getInstance().isLoggedIn()) {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_share_to_renren_confirm);
							this.startActivityForResult(intent, 44);
						}
						else {
							Intent intent = new Intent(this, DialogActivity.class);
							intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_renren_hint);
							this.startActivityForResult(intent, 11);
						}
					}
					else if (index == 3) {
						// 编辑plot
						Intent intent = new Intent(this, StorySettingActivity.class);
						intent.putExtra("SERIAL_MSG_STORY_OGJECT", story);
						intent.putExtra("BOOLEAN_MESSAGE_IS_EDIT_STORY", true);
						this.startActivity(intent);
					}
				}
				break;
			case 41:
				if (resultCode == Activity.RESULT_OK) {
					// Dialog 41 acts only on index 0, which opens the same edit screen as index 3
					// of dialog 40.
					int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
					if (index == 0) {
						// 编辑plot
						Intent intent = new Intent(this, StorySettingActivity.class);
						intent.putExtra("SERIAL_MSG_STORY_OGJECT", story);
						intent.putExtra("BOOLEAN_MESSAGE_IS_EDIT_STORY", true);
						this.startActivity(intent);
					}
				}
				break;
			case 44:
				// Confirm dialogs 44, 43 and 42 each send a WeiboForwardParam for this story's id,
				// set to the matching vendor, when the result is 102.
				if (resultCode == 102) {
					WeiboForwardParam param = RequestFactory.createRequestParam(WeiboForwardParam.class);
					param.setStoryId(story.mId);
					param.setVendor(Vendor.RENREN);
					startRequest(param, true);
				}
				break;
			case 43:
				if (resultCode == 102) {
					WeiboForwardParam param = RequestFactory.createRequestParam(WeiboForwardParam.class);
					param.setStoryId(story.mId);
					param.setVendor(Vendor.QQ);
					startRequest(param, true);
				}
				break;
			case 42:
				if (resultCode == 102) {
					WeiboForwardParam param = RequestFactory.createRequestParam(WeiboForwardParam.class);
					param.setStoryId(story.mId);
					param.setVendor(Vendor.SINA);
					startRequest(param, true);
				}
				break;
			case 38:
				if (resultCode == 102) {
					// A local message with a batch id removes its whole batch. Any other message
					// cancels sending by id. Either way, the delete broadcast makes this wall
					// reload.
					TopicMessageObject message = waitMenu.getMessage();
					if (message != null) {
						if (message.mIsLocal && message.mBatchId != null) {
							SendTopicManager.getInstance().removeBatch(message);
						}
						else {
							SendTopicManager.getInstance().cancelSending(message.mTopicMessageId);
						}
						sendBroadcast(new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED"));
					}
				}
				break;
			case 19:
				if (resultCode == 102) {
					// Starts a server delete for the emotion menu's message. A successful result
					// reaches the delete-ok branch of handleMessage, which updates the cache.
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

	@Override
	public void onBackPressed() {
		// Back first closes an open emotion menu. It leaves the activity only when the emotion
		// cover is already hidden.
		if (emotionCover.getVisibility() == View.VISIBLE) {
			emotionCover.setVisibility(View.GONE);
			emotionMenu.hideMenu();
		}
		else {
			super.onBackPressed();
		}
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 横屏模式
		if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// Switching to landscape sizes the book to the display, goes full screen, syncs the
			// page count and opens the book at the list's position. An OutOfMemoryError anywhere
			// in this block falls back to portrait and releases bitmaps.
			PageCache.getInstance().resetTags();
			// 内存不足时保持竖屏
			try {
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				landscapeView.setViewSize(display.getWidth(), display.getHeight());
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
				landscapeView.setPageCount(story.mCount);
				// For example, a pending count of 3 becomes 2, so the book opens at page 4, while
				// a count of 0 stays 0 and opens page 0.
				int realPos = listView.getPendingCount();
				if (realPos > 0) {
					realPos = realPos - 1;
				}
				// 两页一起显示的书, 因此需要乘2
				landscapeView.setCurrentPage(realPos * 2);
				portraitView.setVisibility(View.GONE);
				landscapeView.setVisibility(View.VISIBLE);
			}
			catch (OutOfMemoryError oom) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				portraitView.setVisibility(View.VISIBLE);
				landscapeView.setVisibility(View.GONE);
				YouquApplication.getInstance().releaseBitmaps();
			}
		}
		else {
			// 从横屏切回竖屏
			if (portraitView.getVisibility() != View.VISIBLE) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				portraitView.setVisibility(View.VISIBLE);
				landscapeView.setVisibility(View.GONE);
				int pos = landscapeView.getCurrentPage();
				if (pos < 0) {
					pos = 0;
				}
				listView.postDelayed(new ScrollToPositionRunnable(this, pos), 200);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Returns before any view or field is set up, which leaves story null for onDestroy.
		if (needsSplashRedirect()) {
			finish();
			return;
		}
		getWindow().setFormat(PixelFormat.RGBA_8888);
		story = (StoryObject) getIntent().getSerializableExtra("SERIAL_MSG_STORY_OGJECT");
		// Without a story extra there is nothing to show, so the activity closes.
		if (story == null) {
			finish();
			return;
		}
		// 如果是本人的plot, 那么用缓存中的plot信息代替传过来的信息, 因为有可能plot信息被修改过
		boolean isMyStory = PengYouQuanManager.getInstance().isMe(story.mOwner.getId().getId());
		if (isMyStory) {
			// The first cached story whose id matches replaces the intent's copy. If none matches,
			// the intent's copy is kept.
			loop: for (Object item : ListCacheManager.getInstance().getList(
				ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()),
				false).mList) {
				StoryObject tempStoryObj = (StoryObject) item;
				if (tempStoryObj.mId.equals(story.mId)) {
					story = tempStoryObj;
					break loop;
				}
			}
		}
		// 注册消息处理
		setCallback(this);
		PageCache.getInstance().resetTags();
		setContentView(R.layout.layout_story_detail);
		portraitView = (RelativeLayout) findViewById(R.id.portrait_view);
		landscapeView = (BookView) findViewById(R.id.landscape_view);
		landscapeView.setTitle(story.mName);
		// 设置横竖屏
		Configuration config = getResources().getConfiguration();
		// Same landscape setup as in onConfigurationChanged, except that the book keeps its
		// default page and an OutOfMemoryError does not clear the full-screen flag.
		if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			try {
				Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
				landscapeView.setViewSize(display.getWidth(), display.getHeight());
				getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
				landscapeView.setPageCount(story.mCount);
				portraitView.setVisibility(View.GONE);
				landscapeView.setVisibility(View.VISIBLE);
			}
			catch (OutOfMemoryError oom) {
				portraitView.setVisibility(View.VISIBLE);
				landscapeView.setVisibility(View.GONE);
				YouquApplication.getInstance().releaseBitmaps();
			}
		}
		else {
			portraitView.setVisibility(View.VISIBLE);
			landscapeView.setVisibility(View.GONE);
		}
		// 设置标题
		TextView tv = (TextView) findViewById(R.id.tv_title);
		tv.setText(story.mName);
		tv.setOnClickListener(new StoryWallRefreshClickListener(this));
		Button backView = (Button) findViewById(R.id.btn_back);
		backView.setVisibility(View.VISIBLE);
		backView.setOnClickListener(new StoryWallBackClickListener(this));
		// 音乐的话, 不显示右上角按钮
		isOwner = story.mOwner.getId().getId().equals(PengYouQuanManager.getInstance().getMyId());
		if (isOwner && story.mType != Story.Type.MUSIC) {
			ImageButton btn = (ImageButton) findViewById(R.id.ibtn_right);
			btn.setVisibility(View.VISIBLE);
			btn.setImageResource(R.drawable.titlebar_button_icon_more);
			btn.setOnClickListener(new StoryWallMoreClickListener(this));
		}
		// 设置列表
		listView = (UpdatableListView) findViewById(R.id.ulv_list);
		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);
		listView.setOnRefreshListener(new StoryWallLoadListener(this));
		coverHeader = new StoryCoverHeaderView(this, listView, story);
		// 如果是自己的plot, 那么设置封面的点击事件
		if (isOwner && story.mType != Story.Type.MUSIC) {
			coverHeader.setOnCoverClickListener(new StoryWallSettingMenuClickListener(this));
		}
		// The header is added before setAdapter, which older ListView versions require.
		listView.addHeaderView(coverHeader, null, false);
		// 添加plot列表适配器
		adapter = new StreamAdapter(this, listView);
		adapter.setFromStory();
		// 从数据库读取留言
		ListCacheObject cacheObj = ListCacheManager.getInstance().getList(ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(),
			story.mId.getId()), true);
		messages = new ArrayList<StreamListable>();
		messages.addAll(cacheObj.mList);
		// With 10 or more cached messages the load-more footer shows. With fewer, for example 7,
		// the last-image footer shows instead.
		if (messages.size() >= 10) {
			listView.setFooterVisible(true);
			listView.setLastImageFooterVisible(false);
		}
		else {
			listView.setFooterVisible(false);
			listView.setLastImageFooterVisible(true);
		}
		// 如果消息列表为空, 那么显示"没有消息"
		if (messages.isEmpty()) {
			// 如果plot文字描述, 那么显示plot文字描述
			if (story.mTitle == null || story.mTitle.length() == 0) {
				listView.setFooterText(getString(R.string.str_no_story_message_hint));
			}
			else {
				listView.setFooterText(story.mTitle);
			}
		}
		else {
			listView.showLastImageFooter();
		}
		// The same messages list is handed to the adapter and the list view. Later handlers only
		// clear and refill it.
		adapter.setItems(messages);
		listView.setDataList(messages);
		listView.setAdapter(adapter);
		adapter.setListener(new StoryWallSideTopicLayoutCallback(this));
		// 点击透明封面, 隐藏表情菜单
		emotionCover = findViewById(R.id.v_transparent_cover_emotion_menu);
		emotionCover.setVisibility(View.GONE);
		emotionCover.setOnClickListener(new StoryWallSideTopicHideClickListener(this));
		// 表情菜单设置锚点
		emotionMenu = (StreamEmotionMenuView) findViewById(R.id.emvEmotion);
		emotionMenu.setAnchorView(emotionCover);
		emotionMenu.setCoolClickListener(new CoolEmotionClickListener(this));
		emotionMenu.setLaughClickListener(new LaughEmotionClickListener(this));
		emotionMenu.setSadClickListener(new SadEmotionClickListener(this));
		emotionMenu.setEmbarrassedClickListener(new EmbarrassedEmotionClickListener(this));
		emotionMenu.setLikeClickListener(new LikeEmotionClickListener(this));
		// 初始化留言
		emotionMenu.setTopicMessage((TopicMessageObject) null);
		// 初始化发送参数
		replyParam = RequestFactory.createRequestParam(SendReplyParam.class);
		adapter.setCallback(new StoryWallTopicLayoutCallback(this));
		// 点击透明封面, 隐藏待发送消息菜单
		waitCover = findViewById(R.id.v_transparent_cover_wait_for_send_message_menu);
		waitCover.setVisibility(View.GONE);
		waitCover.setOnClickListener(new StoryWallTopicHideClickListener(this));
		waitMenu = (WaitForSendMessageMenuView) findViewById(R.id.wait_for_send_message_menu);
		waitMenu.setAnchorView(waitCover);
		waitMenu.setDeleteListener(new DeleteTopicClickListener(this));
		// 第一次, 需要刷新列表
		syncParam = RequestFactory.createRequestParam(SyncStoryParam.class);
		syncParam.mStoryObject = story;
		syncParam.mGetType = RequestParam.MsgGetType.GET_NEW;
		syncParam.mTimeStamp = 0;
		startRequest(syncParam);
	}

	@Override
	protected void onDestroy() {
		// story is null when onCreate returned early; otherwise this story's strong cache entry is
		// evicted.
		if (story != null) {
			ListCacheManager.getInstance()
				.evictStrong(ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(), story.mId.getId()));
		}
		PageCache.clearPool();
		super.onDestroy();
	}
}
