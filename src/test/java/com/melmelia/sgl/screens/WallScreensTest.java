/*
 * Exercises the screens a signed-in user reaches: the four root pages and their tabs, settings, a
 * friend's wall, story walls and a topic's reply box. Before each test the Server rule starts a
 * local server and setUp registers and signs in a fresh account, so PengYouQuanManager holds that
 * user's name card. Story walls get a StoryObject from myStory, built on a Story owned by that
 * user. Navigation is checked through the intents Robolectric records, and the topic test counts
 * the reply list kept in ListCacheManager.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.find;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BatchStoryWallActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.activity.FeedbackActivity;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.activity.NotificationActivity;
import com.melmelia.sgl.activity.SettingActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.TopicDetailActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.signin.FakeStoryWallActivity;
import com.melmelia.sgl.view.FriendList;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The signed-in pages: stream, walls, stories, notifications, settings and a topic's detail. */
@RunWith(RobolectricTestRunner.class)
public class WallScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// A nanoTime-based email keeps this account distinct from those of other tests.
		Screens.signIn("Ivy", "ivy" + System.nanoTime() + "@example.org");
	}

	/**
	 * The story's owner is the signed-in user's id, so the walls that receive it see it as the
	 * user's own story; the assertion stops a test early if fill yields no object.
	 */
	private static StoryObject myStory() {
		Story story = new Story(PengYouQuanManager.getInstance().getMyNameCard().getId(), "Trip", new ImageId("cover01"));
		story.setId(new StoryId("story-1"));
		StoryObject object = StoryObject.fill(story, null);
		assertNotNull(object);
		return object;
	}

	/**
	 * Beyond the target class, the helper requires the page to finish, so tabs replace the current
	 * root page instead of stacking.
	 */
	private static void assertTab(Activity from, int navId, Class<?> to) throws InterruptedException {
		click(from, navId);
		Intent next = nextStarted(from);
		assertEquals(to.getName(), next.getComponent().getClassName());
		assertTrue(from.isFinishing());
	}

	@Test
	public void rootPagesSwitchByTheNavigationTabs() throws Exception {
		// Each page is started fresh, and the chain covers every tab once: stream to me, to
		// notifications, to settings, and back to the stream.
		assertTab(start(StreamActivity.class), R.id.ll_nav_me, MyWallActivity.class);
		assertTab(start(MyWallActivity.class), R.id.ll_nav_notification, NotificationActivity.class);
		assertTab(start(NotificationActivity.class), R.id.ll_nav_setting, SettingActivity.class);
		assertTab(start(SettingActivity.class), R.id.ll_nav_stream, StreamActivity.class);
	}

	@Test
	public void settingOpensFeedback() throws Exception {
		SettingActivity activity = start(SettingActivity.class);
		click(activity, R.id.feedback);
		assertEquals(FeedbackActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
	}

	@Test
	public void friendWallShowsTheFriendList() {
		// The friend's name card travels as SERIAL_MSG_NAMECARD, and the title must show its name.
		NameCard friend = new NameCard(new IfriendId("friend-1"), "Jon");
		IFriendWallActivity activity = start(IFriendWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_NAMECARD", friend));
		assertEquals("Jon", ((TextView) view(activity, R.id.tv_title)).getText().toString());
		// The FriendList is found by type from the decor view; if there is none, find returns null
		// and the visibility check fails with a NullPointerException.
		FriendList list = find(activity.getWindow().getDecorView(), FriendList.class);
		click(activity, R.id.btn_right);
		assertEquals(View.VISIBLE, list.getVisibility());
	}

	@Test
	public void ownStoryWallOffersItsOperations() throws Exception {
		StoryWallActivity activity = start(StoryWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_STORY_OGJECT", myStory()));
		assertEquals("Trip", ((TextView) view(activity, R.id.tv_title)).getText().toString());
		click(activity, R.id.ibtn_right);
		Intent more = nextStarted(activity);
		assertEquals(ListDialogActivity.class.getName(), more.getComponent().getClassName());
		// Four entries in the more dialog are what this wall offers for a story owned by the
		// viewer.
		assertEquals(4, more.getStringArrayExtra("STR_ARRAY_DLG_LIST_CONTENT").length);
	}

	@Test
	public void batchAndFakeStoryWallsCloseWithBack() {
		BatchStoryWallActivity batch = start(BatchStoryWallActivity.class, new Intent()
				.putExtra("SERIAL_MSG_BATCH_ID", new BatchId("batch-1"))
				.putExtra("SERIAL_MSG_STORY_OGJECT", myStory()));
		// Each wall is checked only for closing with back.
		click(batch, R.id.btn_back);
		assertTrue(batch.isFinishing());

		FakeStoryWallActivity fake = start(FakeStoryWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_STORY_OGJECT", myStory()));
		click(fake, R.id.btn_back);
		assertTrue(fake.isFinishing());
	}

	@Test
	public void topicDetailQueuesAReply() {
		TopicMessageObject topic = TopicMessageObject.fillFakeMessageForTest();
		TopicDetailActivity activity = start(TopicDetailActivity.class,
				new Intent().putExtra("OBJ_MSG_TOPIC_MSG", topic));
		// The reply list is keyed by the topic's id and counted after the screen starts, so
		// whatever the screen has already loaded is in the baseline.
		String key = ListCacheManager.topicReplyCacheKey(topic.mTopicMessageId.getId());
		int before = ListCacheManager.getInstance().getList(key, true).mList.size();
		EditText reply = view(activity, R.id.et_reply_text);
		reply.setText("nice");
		click(activity, R.id.btn_send);
		// Sending must clear the box, add exactly one reply to the cached list, and keep the
		// detail screen open.
		assertEquals("", reply.getText().toString());
		assertEquals(before + 1, ListCacheManager.getInstance().getList(key, true).mList.size());
		assertFalse(activity.isFinishing());
	}
}
