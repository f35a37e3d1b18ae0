/*
 * Drives the notification screen end to end under Robolectric. A reply is first sent to a friend's
 * topic through the app's own send thread. The topic's owner then opens the notification screen,
 * waits for each tab's list to show a notice, taps its first row and checks which screen that tap
 * starts and what extra it carries. Small helpers do the view work: one walks the view tree to
 * find the two tab lists, one checks the type of the first item below the headers, and one taps
 * that item as the list would.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.NotificationActivity;
import com.melmelia.sgl.activity.TopicDetailActivity;
import com.melmelia.sgl.obj.MessageNotificationObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SendReplyThread;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.view.UpdatableListView;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.UserNotification;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 13: a friend's reply and a friend notice show on the notification tabs and open their topic and wall. */
@RunWith(RobolectricTestRunner.class)
public class Job13NotificationsTest {

	@Rule public final Screens.Server server = new Screens.Server();
	/**
	 * A new pair per test, built in setUp, so ids and the posted topic do not carry from one test
	 * to the next.
	 */
	private TwoFriends friends;

	@Before
	public void setUp() throws Exception {
		friends = new TwoFriends();
	}

	/** The reply list and the friend list of the two tabs. */
	private static List<ListView> lists(Activity activity) {
		// Searching from the decor view finds both tabs' lists however the layout nests them; the
		// count is pinned at two, so depth-first order makes index 0 the reply list and index 1
		// the friend list.
		List<ListView> lists = new ArrayList<ListView>();
		collect(activity.getWindow().getDecorView(), lists);
		assertEquals(2, lists.size());
		return lists;
	}

	private static void collect(View root, List<ListView> lists) {
		// A matching list is added and its children are not searched, so a list nested inside
		// another list would not be counted.
		if (root instanceof UpdatableListView) {
			lists.add((ListView) root);
		} else if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				collect(((ViewGroup) root).getChildAt(i), lists);
			}
		}
	}

	private static boolean has(ListView list, Class<?> type) {
		// Adapter positions include header rows, so the first real item sits at
		// getHeaderViewsCount(); with one header that is position 1.
		int position = list.getHeaderViewsCount();
		try {
			// True only when that item has the wanted type, so a placeholder item of another class
			// counts as not yet loaded.
			return type.isInstance(list.getAdapter().getItem(position));
		} catch (IndexOutOfBoundsException empty) { // the empty list shows its hint row
			return false;
		}
	}

	/** Taps the list's first item below its headers, as a finger would. */
	private static void tapFirst(ListView list) {
		int position = list.getHeaderViewsCount();
		// A row is built fresh with no recycled view, because performItemClick needs the clicked
		// view; the assertion fails when no item click listener handled the tap.
		assertTrue(list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position)));
	}

	@Test
	public void replyAndFriendNoticesOpenTheTopicAndTheWall() throws Exception {
		// The friend's reply is made on Ann's topic before she signs in, so the notice already
		// exists when her screen asks for it.
		TopicMessageObject topic = friends.annPosts("guess where");
		SendReplyParam reply = new SendReplyParam();
		reply.reply("the beach?", friends.annId, topic.mTopicMessageId);
		SendReplyThread send = new SendReplyThread(RuntimeEnvironment.getApplication(), null, reply);
		// run is called directly on the test thread, so getResult is ready as soon as it returns.
		send.run();
		assertEquals(RequestMsg.MSG_WHAT_MSG_REPLY_OK, send.getResult());

		Screens.login(friends.ann);
		NotificationActivity activity = start(NotificationActivity.class);
		// The notice comes from the server after the screen starts, so the list is polled rather
		// than read once.
		ListView replies = lists(activity).get(0);
		waitUntil("the reply notice", () -> has(replies, MessageNotificationObject.class));
		tapFirst(replies);
		Intent toTopic = nextStarted(activity);
		assertEquals(TopicDetailActivity.class.getName(), toTopic.getComponent().getClassName());
		// The topic screen must receive the very topic that was replied to, matched by id through
		// the OBJ_MSG_TOPIC_MSG extra.
		assertEquals(topic.mTopicMessageId,
				((TopicMessageObject) toTopic.getSerializableExtra("OBJ_MSG_TOPIC_MSG")).mTopicMessageId);

		// Bob accepted Ann's invitation: the friend tab tells her and opens his wall
		click(activity, R.id.friend_notification);
		// lists is called again after the tab click; index 1 is the friend list.
		ListView notices = lists(activity).get(1);
		waitUntil("the friend notice", () -> has(notices, UserNotification.class));
		// The row is built as the list would show it, so the text checked is the text the user
		// sees.
		View notice = notices.getAdapter().getView(notices.getHeaderViewsCount(), null, notices);
		assertEquals("Bob accepted your invitation", ((TextView) notice.findViewById(R.id.content)).getText().toString());
		tapFirst(notices);
		Intent toWall = nextStarted(activity);
		assertEquals(IFriendWallActivity.class.getName(), toWall.getComponent().getClassName());
		// The wall opened is the accepting friend's, matched by the id of the NameCard passed in
		// SERIAL_MSG_NAMECARD.
		assertEquals(friends.bobId, ((NameCard) toWall.getSerializableExtra("SERIAL_MSG_NAMECARD")).getId());
	}
}
