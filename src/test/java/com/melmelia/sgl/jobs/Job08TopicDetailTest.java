/*
 * Runs TopicDetailActivity under Robolectric against a Screens.Server rule and a TwoFriends pair
 * made fresh for each test in setUp. In the first test Bob opens Ann's topic, is refused an empty
 * reply, and sends a reply and a like through the page's emotion menu. Ann then logs in, reads
 * both from the topic's reply cache, and deletes the topic through its more menu and confirm
 * dialog. The second test checks that a story-deleted broadcast leaves a friend's topic page open.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.idle;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.TopicDetailActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.screens.Screens;
import com.soldalor.common.data.EmotionMessage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8: a friend replies and sends an emotion on a topic's page; its writer reads them and deletes it. */
@RunWith(RobolectricTestRunner.class)
public class Job08TopicDetailTest {

	@Rule public final Screens.Server server = new Screens.Server();
	private TwoFriends friends;

	@Before
	public void setUp() throws Exception {
		friends = new TwoFriends();
	}

	/** The topic's own like button (the one outside the emotion menu). */
	static View likeButton(View root, View menu) {
		// Stopping at the menu keeps the search out of its whole subtree.
		if (root == menu) {
			return null;
		}
		if (root.getId() == R.id.ll_like) {
			return root;
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				View v = likeButton(((ViewGroup) root).getChildAt(i), menu);
				if (v != null) {
					return v;
				}
			}
		}
		return null;
	}

	/**
	 * Reads the topic's reply list from the ListCacheManager singleton under the key built from
	 * the topic id. The waits below poll its mList for replies and its mEmotions for emotions.
	 */
	private static ListCacheObject<ReplyMessageObject> replies(TopicMessageObject topic) {
		return ListCacheManager.getInstance().getList(
				ListCacheManager.topicReplyCacheKey(topic.mTopicMessageId.getId()), false);
	}

	private static TopicDetailActivity open(TopicMessageObject topic) {
		// The topic goes to the page as the OBJ_MSG_TOPIC_MSG extra.
		return start(TopicDetailActivity.class, new Intent().putExtra("OBJ_MSG_TOPIC_MSG", topic));
	}

	@Test
	public void friendRepliesAndLikesThenTheWriterReadsAndDeletesIt() throws Exception {
		TopicMessageObject topic = friends.annPosts("new bike");

		// Bob: an empty reply is refused, then a reply and a like go out
		TopicDetailActivity bobs = open(topic);
		// Sending while the reply field is still empty must raise the empty-reply toast and queue
		// nothing, so the manager's entries stay null.
		click(bobs, R.id.btn_send);
		assertEquals(bobs.getString(R.string.str_empty_reply_hint), ShadowToast.getTextOfLatestToast());
		assertNull(SendReplyManager.getInstance().getSortedEntries());
		((EditText) view(bobs, R.id.et_reply_text)).setText("looks fast");
		click(bobs, R.id.btn_send);
		View menu = view(bobs, R.id.emvEmotion);
		// Tapping the page's own like button opens the emotion menu, and idle lets the posted UI
		// work run before the menu's like icon is tapped.
		assertTrue(likeButton(bobs.getWindow().getDecorView(), menu).performClick());
		idle();
		assertTrue(menu.findViewById(R.id.iv_like).performClick());
		idle();
		// The manager's entries turning back to null shows the queued reply and like have been
		// sent.
		waitUntil("reply and like sent", () -> SendReplyManager.getInstance().getSortedEntries() == null);
		bobs.finish();

		// Ann reads them on her topic's page, then deletes the topic from its more menu
		Screens.login(friends.ann);
		TopicDetailActivity anns = open(topic);
		// Waits until the reply list and the emotion list both hold something, and calls
		// replies(topic) afresh on each poll.
		waitUntil("the replies", () -> !replies(topic).mList.isEmpty() && !replies(topic).mEmotions.isEmpty());
		assertEquals("looks fast", replies(topic).mList.get(0).mContent);
		assertEquals(EmotionMessage.Type.LIKE, replies(topic).mEmotions.get(0).mType);

		// The right header button starts a ListDialogActivity, which is answered as if item index
		// 3 were picked. That starts a DialogActivity, which is answered with result code 102.
		click(anns, R.id.ibtn_right);
		Intent more = nextStarted(anns);
		assertEquals(ListDialogActivity.class.getName(), more.getComponent().getClassName());
		shadowOf(anns).receiveResult(more, Activity.RESULT_OK,
				new Intent().putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", 3));
		Intent confirm = nextStarted(anns);
		assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
		shadowOf(anns).receiveResult(confirm, 102, null);
		// The page finishing marks the delete as done. TwoFriends.inStream then looks for the
		// topic on the server, and a null result means it is gone.
		waitUntil("the delete", anns::isFinishing);
		assertFalse("gone from the server", TwoFriends.inStream("new bike") != null);
	}

	@Test
	public void aStoryDeletedWhileAFriendsTopicIsOpenLeavesThePageUp() throws Exception {
		// No login switch happens here, so the user who opens Ann's topic is the one TwoFriends
		// leaves logged in.
		TopicDetailActivity bobs = open(friends.annPosts("new bike"));
		bobs.sendBroadcast(new Intent("BROADCAST_STORY_DELETEED"));
		idle();
		assertFalse(bobs.isFinishing());
	}
}
