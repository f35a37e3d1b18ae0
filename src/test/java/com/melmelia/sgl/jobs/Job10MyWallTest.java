/*
 * Tests MyWallActivity for a user signed in under a new address before each test. Two topics
 * posted through TwoFriends.post show as rows, and the history line starts with their count. The
 * cover header leads to a list dialog whose answer sets a default cover. A topic's emotion menu
 * closes through its transparent cover and can delete the topic. The second test confirms a delete
 * and opens another topic's menu before the server answers, then checks that only the confirmed
 * topic is removed.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.jobs.TwoFriends.row;
import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.find;
import static com.melmelia.sgl.screens.Screens.idle;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.activity.SettingActivity;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.view.WallCoverHeaderView;
import com.soldalor.common.data.ImageId;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 10: my wall shows my topics and their count, takes a default cover, and deletes a topic. */
@RunWith(RobolectricTestRunner.class)
public class Job10MyWallTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// The nanoTime suffix gives each test its own account, so one test's topics never share a
		// wall with another's.
		Screens.signIn("Gil", "gil" + System.nanoTime() + "@example.org");
	}

	@Test
	public void myTopicsCountCoverAndDelete() throws Exception {
		TwoFriends.post("one");
		TwoFriends.post("two");
		MyWallActivity wall = start(MyWallActivity.class);
		ListView list = view(wall, R.id.ulv_list);
		waitUntil("my topics", () -> row(list, "one") != null && row(list, "two") != null);
		String posts = wall.getString(R.string.str_message_count);
		String history = ((TextView) view(wall, R.id.tv_history)).getText().toString();
		// The history text must start with "2" joined directly to str_message_count, with nothing
		// between them.
		assertTrue(history, history.startsWith(2 + posts));

		// the cover header offers camera, album or a default cover
		assertTrue(find(wall.getWindow().getDecorView(), WallCoverHeaderView.class).performClick());
		Intent choice = nextStarted(wall);
		assertEquals(ListDialogActivity.class.getName(), choice.getComponent().getClassName());
		// Answers the cover choice with index 2, then polls the manager's name card until its
		// cover id is one of SettingActivity.DEFAULT_COVER_IMAGES.
		shadowOf(wall).receiveResult(choice, Activity.RESULT_OK,
				new Intent().putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", 2));
		waitUntil("the new cover", () -> {
			ImageId cover = PengYouQuanManager.getInstance().getMyNameCard().getCoverImageId();
			return cover != null && Arrays.asList(SettingActivity.DEFAULT_COVER_IMAGES).contains(cover);
		});

		// the emotion menu of my own topic hides again, and deletes it
		View cover = view(wall, R.id.v_transparent_cover_emotion_menu);
		assertTrue(row(list, "one").findViewById(R.id.ll_like).performClick());
		idle();
		// Opening a row's emotion menu shows v_transparent_cover_emotion_menu, and clicking it
		// sets that view back to GONE.
		assertEquals(View.VISIBLE, cover.getVisibility());
		click(wall, R.id.v_transparent_cover_emotion_menu);
		assertEquals(View.GONE, cover.getVisibility());
		assertTrue(row(list, "one").findViewById(R.id.ll_like).performClick());
		idle();
		// The delete item starts a DialogActivity, which is answered with 102. The row must
		// disappear, topic one must be gone from the server, and topic two must remain.
		assertTrue(view(wall, R.id.emvEmotion).findViewById(R.id.delete).performClick());
		Intent confirm = nextStarted(wall);
		assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
		shadowOf(wall).receiveResult(confirm, 102, null);
		waitUntil("the delete", () -> row(list, "one") == null);
		assertNull("gone from the server", TwoFriends.inStream("one"));
		assertTrue(TwoFriends.inStream("two") != null);
	}

	@Test
	public void deleteRemovesTheConfirmedTopicWhenAnotherMenuOpensMeanwhile() throws Exception {
		TwoFriends.post("one");
		TwoFriends.post("two");
		MyWallActivity wall = start(MyWallActivity.class);
		ListView list = view(wall, R.id.ulv_list);
		waitUntil("my topics", () -> row(list, "one") != null && row(list, "two") != null);
		assertTrue(row(list, "one").findViewById(R.id.ll_like).performClick());
		idle();
		assertTrue(view(wall, R.id.emvEmotion).findViewById(R.id.delete).performClick());
		// Answers the dialog with 102 at once and opens topic two's menu without idling, so that
		// menu is open before the delete's answer is handled. Row one must still go and row two
		// must stay.
		shadowOf(wall).receiveResult(nextStarted(wall), 102, null);
		// the menu of the other topic opens before the server answers
		assertTrue(row(list, "two").findViewById(R.id.ll_like).performClick());
		waitUntil("the delete", () -> row(list, "one") == null);
		assertTrue(row(list, "two") != null);
	}
}
