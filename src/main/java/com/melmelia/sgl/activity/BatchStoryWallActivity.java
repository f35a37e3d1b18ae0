/*
 * Shows the messages of one batch that belongs to a story, as a list read from ListCacheManager
 * under the batch's cache key. onCreate takes the batch id and story from the launching intent and
 * finishes early if either is missing. It then builds the list, an emotion-reply menu and a
 * pending-send menu, and starts a BatchMessageSyncParam request. Request results come into
 * handleMessage and broadcasts into handleBroadcast, and most of them reload the shared items list
 * from the cache and notify the adapter. onDestroy evicts the batch's strong cache entry when a
 * story was loaded.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.StoryId;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.BatchMessageSyncParam;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.WaitForSendMessageMenuView;

import java.util.ArrayList;
import java.util.List;

public class BatchStoryWallActivity extends BaseRequestActivity implements
MessageHandler {
	private UpdatableListView listView;

	BatchId batchId;
	private StoryObject story = null;

	/**
	 * Local copy of the cached batch list. The adapter and listView are both given this same
	 * instance, so every reload clears it and refills it in place instead of assigning a new list.
	 */
	List<StreamListable> items = null;

	StreamAdapter adapter = null;

	/**
	 * Created once in onCreate and reused for every emotion reply; emotion() reconfigures it
	 * before each enqueue.
	 */
	SendReplyParam sendReplyParam;

	// 隐藏表情菜单，表情有变化时发送表情回复并刷新列表
	static void sendEmotion(BatchStoryWallActivity activity,
			EmotionMessage.Type type) {
		activity.emotionMenu.hideMenu();
		activity.emotionCover.setVisibility(View.GONE);
		TopicMessageObject tmp = activity.emotionMenu.getTopicMessage();
		// A reply is sent only when the picked emotion differs from the user's current one on that
		// message. Picking the same emotion just closes the menu.
		if (tmp != null && tmp.mMyCommentEmotion != type) {
			// Clearing the held message here also means the delete path in onActivityResult
			// (request 19) finds nothing for this message afterwards.
			activity.emotionMenu.setTopicMessage(null);
			activity.sendReplyParam.emotion(type, tmp.mWallOwner,
					tmp.mTopicMessageId);
			SendReplyManager.getInstance().enqueue(activity.sendReplyParam);

			// Reloads from the cache so the queued reply shows at once.
			activity.items.clear();
			ListCacheObject listCacheObject = ListCacheManager.getInstance()
					.getList(
							ListCacheManager.batchMessageCacheKey(activity.batchId
									.getId()), true);
			activity.items.addAll(listCacheObject.mList);
			activity.adapter.notifyDataSetChanged();
		}
	}

	public final void scrollToTop() {
		// SDK 7 及以下直接跳转，否则通过反射平滑滚动
		if (Build.VERSION.SDK_INT <= 7)
			listView.setSelection(0);
		else
			try {
				AbsListView.class.getDeclaredMethod("smoothScrollToPosition",
						new Class[] { Integer.TYPE }).invoke(listView,
								new Object[] { Integer.valueOf(0) });
				return;
			} catch (Exception e) {
				listView.setSelection(0);
				return;
			}
	}

	@Override
	public final void handleMessage(int what, Message msg) {
		// For what 30 the batch list is reloaded, the loading footer is hidden and the last-image
		// footer is enabled.
		if (what == 30) {
			items.clear();
			ListCacheObject listCacheObject = ListCacheManager
					.getInstance().getList(
							ListCacheManager.batchMessageCacheKey(batchId
									.getId()), true);
			items.addAll(listCacheObject.mList);
			adapter.notifyDataSetChanged();

			listView.setFooterVisible(false);

			listView.setLastImageFooterVisible(true);

			// An empty batch shows the story title as footer text, or a hint when the title is
			// null or "". A non-empty batch shows the last-image footer instead.
			if (items.isEmpty()) {
				if (story.mTitle == null || story.mTitle.length() == 0)
					listView.setFooterText(getString(R.string.str_no_story_message_hint));
				else
					listView.setFooterText(story.mTitle);
			} else {
				listView.showLastImageFooter();
			}
		} else if (what == 15) {
			// On delete success the message is dropped from the cache and a deletion broadcast is
			// sent so list screens reload.
			if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK) {
				TopicMessageObject tmp = ((MessageManageParam) ((RequestResult) msg.obj).mParam).mTmo;

				if (tmp != null) {
					ListCacheManager.getInstance().removeTopicMessage(
							tmp.mTopicMessageId.getId());

					Intent broadcast = new Intent(
							"BROADCAST_TOPIC_OR_REPLY_DELETED");

					// The batch count is decremented only for batch members that are not
					// batch-story messages. The count extras are attached only when the new count
					// is not negative; for example, a count of -1 sends the broadcast without
					// them.
					if (tmp.mBatchId != null
							&& tmp.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
						int count = ListCacheManager.getInstance()
								.decrementBatchCount(tmp.mBatchId.getId());

						if (count >= 0) {
							broadcast.putExtra(
									"STR_MSG_BATCH_ID",
									tmp.mBatchId
									.getId());
							broadcast.putExtra(
									"INT_MSG_BATCH_MESSAGE_COUNT",
									count);
						}
					}

					// The broadcast is sent whether or not the batch extras were added.
					this.sendBroadcast(broadcast);
				}
			}
		} else if (what == 17 && msg.what == RequestMsg.MSG_WHAT_OK) {
			Toast.makeText(this, R.string.str_shared_success,
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Dispatches on the action. Music, photo and name-card changes only redraw rows. Send,
	 * sending-status and deletion actions reload items from the cache first.
	 */
	@Override
	public final void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);

		if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			adapter.notifyDataSetChanged();
		} else if ((intent.getAction()
				.equals("BROADCAST_TOPIC_SENT"))
				|| (intent.getAction().equals(
						"BROADCAST_REPLY_SENT"))
						|| (intent.getAction().equals(
								"BROADCAST_SENDING_STATUS_CHANGED"))) {
			items.clear();
			ListCacheObject listCacheObject = ListCacheManager.getInstance()
					.getList(
							ListCacheManager.batchMessageCacheKey(batchId
									.getId()), true);
			items.addAll(listCacheObject.mList);
			adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"BROADCAST_IFRIEND_PHOTO_UPDATED")) {
			adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"BROADCAST_MY_NAMECARD_CHANGED")) {
			adapter.notifyDataSetChanged();
		} else if (intent.getAction().equals(
				"BROADCAST_MY_STORY_CHANGED")) {
			// An updated story replaces the held one only when the ids match, and then the list
			// reloads. A broadcast without a story object reloads unconditionally.
			StoryObject storyUpdated = (StoryObject) intent
					.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_OBJECT");
			if (storyUpdated != null) {
				if (storyUpdated.mId.equals(story.mId)) {
					story = storyUpdated;

					items.clear();
					ListCacheObject listCacheObject = ListCacheManager
							.getInstance()
							.getList(
									ListCacheManager.batchMessageCacheKey(batchId.getId()),
									true);
					items.addAll(listCacheObject.mList);
					adapter.notifyDataSetChanged();
				}
			} else {
				items.clear();
				ListCacheObject listCacheObject = ListCacheManager
						.getInstance()
						.getList(
								ListCacheManager.batchMessageCacheKey(batchId.getId()),
								true);
				items.addAll(listCacheObject.mList);
				adapter.notifyDataSetChanged();
			}
		} else if (intent.getAction().equals(
				"BROADCAST_STORY_DELETEED")) {
			StoryId storyIdDeleted = (StoryId) intent
					.getSerializableExtra("BROADCAST_MSG_OBJ_STORY_ID");
			if (storyIdDeleted != null) {
				// The screen closes only when the deleted story is the one shown here.
				if (storyIdDeleted.equals(story.mId)) {
					finish();
				}
			}
		} else if (intent.getAction().equals(
				"BROADCAST_TOPIC_OR_REPLY_DELETED")) {
			items.clear();
			ListCacheObject listCacheObject = ListCacheManager.getInstance()
					.getList(
							ListCacheManager.batchMessageCacheKey(batchId
									.getId()), true);
			items.addAll(listCacheObject.mList);

			adapter.notifyDataSetChanged();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		switch (requestCode) {
		// Result 102 on request 19 deletes the message held by the emotion menu through a
		// MessageManageParam request. The outcome is handled in handleMessage's delete-success
		// branch.
		case 19:
			if (resultCode == 102) {
				TopicMessageObject tmp = emotionMenu.getTopicMessage();

				if (tmp != null) {
					MessageManageParam deleteMsg = RequestFactory
							.createRequestParam(MessageManageParam.class);
					deleteMsg.deleteMessage(tmp.mTopicMessageId, tmp);

					startRequest(deleteMsg, true);
				}
			}

			break;

		case 38:
			if (resultCode == 102) {
				TopicMessageObject tmp = waitForSendMenu.getMessage();

				if (tmp != null) {
					// 删除取消发送的消息
					// 如果是批量，就调用对应批量的函数，否则就调用单个消息的函数
					if (tmp.mIsLocal && tmp.mBatchId != null) {
						SendTopicManager.getInstance().removeBatch(tmp);
					} else {
						SendTopicManager.getInstance().cancelSending(tmp.mTopicMessageId);
					}

					// Sent without extras, so listeners just reload their lists.
					Intent broadcast = new Intent(
							"BROADCAST_TOPIC_OR_REPLY_DELETED");
					this.sendBroadcast(broadcast);
				}
			}

			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		// The cover is visible exactly while the emotion menu is open, so back closes the menu
		// first. It leaves the screen only when the menu is closed.
		if (emotionCover.getVisibility() == View.VISIBLE) {
			emotionCover.setVisibility(View.GONE);
			emotionMenu.hideMenu();
		} else {
			super.onBackPressed();
		}
	}

	/**
	 * The cover is the menu's anchor view and catches taps outside it to hide the menu.
	 */
	StreamEmotionMenuView emotionMenu;
	View emotionCover;

	View waitForSendCover;
	WaitForSendMessageMenuView waitForSendMenu;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (needsSplashRedirect()) {
			finish();
			return;
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);

		batchId = (BatchId) getIntent().getSerializableExtra(
				"SERIAL_MSG_BATCH_ID");

		if (batchId == null) {
			finish();
			return;
		}

		story = (StoryObject) getIntent().getSerializableExtra(
				"SERIAL_MSG_STORY_OGJECT");

		if (story == null) {
			finish();
			return;
		}

		// When the story is the user's own, the matching instance from their cached story list
		// replaces the copy that came from the intent. If no id matches, the intent's copy stays.
		if (PengYouQuanManager.getInstance().isMe(
				story.mOwner.getId().getId())) {
			List<StoryObject> stories = ListCacheManager.getInstance().<StoryObject>getList(
					ListCacheManager.storyListCacheKey(PengYouQuanManager
							.getInstance().getMyId()), false).mList;
			for (StoryObject storyObject : stories) {
				if (storyObject.mId.equals(story.mId)) {
					story = storyObject;
					break;
				}
			}
		}

		// Registered before any request starts, so results reach handleMessage.
		this.setCallback(this);

		setContentView(R.layout.layout_batch_story_wall);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.str_imported_message);
		title.setOnClickListener(new BatchStoryWallCancelListener(this));

		Button back = (Button) findViewById(R.id.btn_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(new BatchStoryWallBackListener(this));

		listView = (UpdatableListView) findViewById(R.id.ulv_list);

		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);

		adapter = new StreamAdapter(this, listView);
		adapter.setFromStory();

		// Cached items are shown at once, before the sync request at the end of onCreate returns.
		ListCacheObject listCacheObject = ListCacheManager.getInstance()
				.getList(
						ListCacheManager.batchMessageCacheKey(batchId.getId()),
						true);

		items = new ArrayList<StreamListable>();

		items.addAll(listCacheObject.mList);

		// Ten or more items keep the loading footer for more data. Fewer items, for example 3,
		// show the last-image footer instead.
		if (items.size() >= 10) {
			listView.setFooterVisible(true);
			listView.setLastImageFooterVisible(false);
		} else {

			listView.setFooterVisible(false);

			listView.setLastImageFooterVisible(true);

		}

		if (items.isEmpty()) {
			if (story.mTitle == null || story.mTitle.length() == 0)
				listView.setFooterText(getString(R.string.str_no_story_message_hint));
			else
				listView.setFooterText(story.mTitle);
		} else {
			listView.showLastImageFooter();
		}

		// The same items instance goes to both the adapter and the list view, and this happens
		// before setAdapter.
		adapter.setItems(items);

		listView.setDataList(items);

		listView.setAdapter(adapter);

		adapter.setListener(new BatchStoryWallMessageLayoutListener(this));

		emotionCover = findViewById(R.id.v_transparent_cover_emotion_menu);
		emotionCover.setVisibility(View.GONE);
		emotionCover.setOnClickListener(new BatchStoryWallEmotionMenuHideListener(
				this));

		emotionMenu = (StreamEmotionMenuView) findViewById(R.id.emvEmotion);
		emotionMenu.setAnchorView(emotionCover);
		emotionMenu.setCoolClickListener(new BatchStoryWallCoolListener(this));
		emotionMenu.setLaughClickListener(new BatchStoryWallLaughListener(this));
		emotionMenu.setSadClickListener(new BatchStoryWallSadListener(this));
		emotionMenu
		.setEmbarrassedClickListener(new BatchStoryWallEmbarrassedListener(
				this));
		emotionMenu.setLikeClickListener(new BatchStoryWallLikeListener(this));
		emotionMenu.setTopicMessage(null);

		sendReplyParam = RequestFactory
				.createRequestParam(SendReplyParam.class);

		adapter.setCallback(new BatchStoryWallTopicLayoutListener(this));

		waitForSendCover = findViewById(R.id.v_transparent_cover_wait_for_send_message_menu);
		waitForSendCover.setVisibility(View.GONE);
		waitForSendCover
		.setOnClickListener(new BatchStoryWallSendMenuHideListener(this));

		waitForSendMenu = (WaitForSendMessageMenuView) findViewById(R.id.wait_for_send_message_menu);
		waitForSendMenu.setAnchorView(waitForSendCover);
		waitForSendMenu
		.setDeleteListener(new BatchStoryWallDeleteListener(this));

		// Syncs this batch's messages; its result leads to the what-30 reload in handleMessage.
		BatchMessageSyncParam request = RequestFactory
				.createRequestParam(BatchMessageSyncParam.class);
		request.mBatchId = batchId;
		startRequest(request);
	}

	@Override
	protected void onDestroy() {
		// story is set only after batchId passed its null check, so this guard also keeps batchId
		// non-null when onCreate exited early.
		if (story != null) {
			ListCacheManager.getInstance().evictStrong(ListCacheManager.batchMessageCacheKey(batchId.getId()));
		}
		super.onDestroy();
	}
}
