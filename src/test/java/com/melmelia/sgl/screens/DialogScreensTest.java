/*
 * Tests each dialog activity: it is started through Screens.start with its extras, used through
 * click and view, and then the result it set before finishing is read back. The Server rule serves
 * the app during each test. resultCode also checks that the activity is finishing, so each result
 * check also shows that the dialog closed.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.dialog.ExitDialogActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.dialog.WelcomeAddFriendActivity;
import com.melmelia.sgl.dialog.WelcomeEndActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.signin.FakeStreamActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** The dialog activities: each shows its layout and its button sets the result the callers read. */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	/**
	 * Fails unless the activity is finishing, then returns the code Robolectric recorded from
	 * setResult.
	 */
	private static int resultCode(Activity activity) {
		assertTrue(activity.isFinishing());
		return shadowOf(activity).getResultCode();
	}

	@Test
	public void normalDialogShowsItsTextAndConfirms() {
		DialogActivity activity = start(DialogActivity.class,
				new Intent().putExtra("STR_DLG_NORMAL_CONTENT", "Delete it?"));
		assertEquals("Delete it?", ((TextView) view(activity, R.id.tv_content)).getText().toString());
		click(activity, R.id.btn_ok);
		// The normal dialog's confirm returns 102, its own code rather than Activity.RESULT_OK.
		assertEquals(102, resultCode(activity));
	}

	@Test
	public void editDialogReturnsTheInput() {
		EditDialogActivity activity = start(EditDialogActivity.class);
		((EditText) view(activity, R.id.edit)).setText("new name");
		click(activity, R.id.btn_ok);
		assertEquals(102, resultCode(activity));
		// The text set on the field before the click is what comes back in the result intent.
		assertEquals("new name", shadowOf(activity).getResultIntent().getStringExtra("STR_MSG_EDIT_DIALOG_INPUT"));
	}

	@Test
	public void listDialogReturnsTheChosenIndex() {
		ListDialogActivity activity = start(ListDialogActivity.class,
				new Intent().putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] { "a", "b", "c" }));
		ListView list = view(activity, R.id.list_view);
		// populateItems makes the ListView create its rows, so performItemClick has a row to
		// click.
		shadowOf(list).populateItems();
		assertEquals(4, list.getAdapter().getCount()); // the items and a cancel row
		// Position 1 is the second item; the default of -1 in the read below would show that the
		// index extra is missing.
		assertTrue(shadowOf(list).performItemClick(1));
		assertEquals(Activity.RESULT_OK, resultCode(activity));
		assertEquals(1, shadowOf(activity).getResultIntent().getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1));
	}

	@Test
	public void exitDialogReloginSignsOutToTheFakeStream() {
		// The user signs in first, so the relogin button has a session to end.
		Screens.signIn("Fay", "fay@example.org");
		ExitDialogActivity activity = start(ExitDialogActivity.class);
		click(activity, R.id.btn_ok);
		assertTrue(activity.isFinishing());
		assertFalse(YouquApplication.getInstance().isSignedIn());
		// The started activity is read from the application's shadow, where the start of the fake
		// stream screen is recorded.
		Intent next = shadowOf(YouquApplication.getInstance()).getNextStartedActivity();
		assertEquals(FakeStreamActivity.class.getName(), next.getComponent().getClassName());
	}

	@Test
	public void musicDialogPlaysTheSong() {
		// 4711 is the song id that the play button must pass to MusicManager, which getPlayingId
		// then reports.
		SongObject song = SongObject.fill(4711, "Song", 1, "Singer", 2, "Album", null);
		MusicDialogActivity activity = start(MusicDialogActivity.class,
				new Intent().putExtra("OBJ_DLG_MUSIC_SONG", song));
		// The music line shows the song title and the singer joined by " - ".
		assertEquals("Song - Singer", ((TextView) view(activity, R.id.music)).getText().toString());
		click(activity, R.id.play);
		assertEquals(4711, MusicManager.getInstance().getPlayingId());
	}

	@Test
	public void welcomeDialogsCloseWithOk() {
		// Each welcome dialog closes with RESULT_OK from its own button id.
		WelcomeAddFriendActivity add = start(WelcomeAddFriendActivity.class);
		click(add, R.id.add_friend);
		assertEquals(Activity.RESULT_OK, resultCode(add));

		WelcomeEndActivity end = start(WelcomeEndActivity.class);
		click(end, R.id.ok);
		assertEquals(Activity.RESULT_OK, resultCode(end));
	}
}
