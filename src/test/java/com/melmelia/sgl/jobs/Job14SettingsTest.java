/*
 * Checks that the settings screen's changes reach the test server. The name is sent when the
 * screen pauses and stops, and a camera photo passes through cropping before its id shows on the
 * name card. A default cover picked from a list dialog is stored. The wifi-only toggle keeps its
 * state and preference after its upload, and sign-out asks first, then leaves for the signed-out
 * stream. Dialogs here are started activities, so each is answered by feeding a result back to the
 * settings screen through Robolectric's shadow.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ToggleButton;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.SettingActivity;
import com.melmelia.sgl.cropimage.CropImageActivity;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.soldalor.common.data.NameCard;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 14: settings. Name, photo, cover and wifi-only go to the server; sign-out leaves for the
 * signed-out stream. (Feedback is screens.FriendScreensTest's feedback test, reached from here by
 * WallScreensTest.settingOpensFeedback.)
 */
@RunWith(RobolectricTestRunner.class)
public class Job14SettingsTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// Every test starts signed in, with a name card that the assertions read back through
		// me().
		Screens.signIn("Ida", "ida@example.org");
		Screens.sdCard(); // which the photo picking needs
	}

	private static NameCard me() {
		// Read anew on each call, so a condition polled by waitUntil sees the card once it
		// changes.
		return PengYouQuanManager.getInstance().getMyNameCard();
	}

	/** Answers the list dialog the click opened with the option at that index; returns the next screen. */
	private static Intent choose(Activity activity, int id, int index) throws InterruptedException {
		click(activity, id);
		// The list dialog is a started activity; its intent is kept so the result can be matched
		// to that request.
		Intent dialog = nextStarted(activity);
		// The chosen index is returned under INT_MSG_LIST_DIALOG_SELECTED_INDEX; index 0 on
		// set_photo leads to the camera, and index 2 on set_cover to a default cover.
		shadowOf(activity).receiveResult(dialog, Activity.RESULT_OK,
				new Intent().putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", index));
		// Can be null when the choice starts nothing; the cover test ignores the value.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void newNameIsSavedOnTheServerWhenLeaving() throws Exception {
		// Built with a controller instead of start so the test can drive pause and stop itself,
		// because the name goes out on leaving the screen, not on typing.
		ActivityController<SettingActivity> controller = Robolectric.buildActivity(SettingActivity.class).setup();
		SettingActivity activity = controller.get();
		((EditText) view(activity, R.id.name)).setText("Ida Rose");
		controller.pause().stop();
		String saved = activity.getString(R.string.str_namecard_update_success);
		// The success toast marks the end of the upload; only after it is the name card checked.
		waitUntil("the name card saved", () -> saved.equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Ida Rose", me().getName());
	}

	@Test
	public void photoFromTheCameraAndADefaultCoverAreSaved() throws Exception {
		SettingActivity activity = start(SettingActivity.class);
		Intent camera = choose(activity, R.id.set_photo, 0);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		// the camera writes the picture where the app asked
		Screens.writeJpeg(AppUtil.getTmpImagePath(), 96, 64);
		// The file must be in place before this result arrives, because that result at once starts
		// the crop step.
		shadowOf(activity).receiveResult(camera, Activity.RESULT_OK, null);
		Intent crop = nextStarted(activity);
		assertEquals(CropImageActivity.class.getName(), crop.getComponent().getClassName());
		// The crop returns OK with no data; the photo id appearing on the card is the only sign
		// the upload went through.
		shadowOf(activity).receiveResult(crop, Activity.RESULT_OK, null);
		waitUntil("the photo saved", () -> me().getPhotoId() != null);

		choose(activity, R.id.set_cover, 2);
		waitUntil("the default cover saved", () -> me().getCoverImageId() != null);
		// The cover id must be one of SettingActivity's default covers, not a new upload.
		assertTrue(Arrays.asList(SettingActivity.DEFAULT_COVER_IMAGES).contains(me().getCoverImageId()));
	}

	@Test
	public void wifiOnlyStaysOnOnceTheServerHasIt() throws Exception {
		SettingActivity activity = start(SettingActivity.class);
		ToggleButton wifiOnly = view(activity, R.id.wifi_only_setting);
		assertFalse(wifiOnly.isChecked());
		wifiOnly.performClick();
		// The toggle shows a dialog while the server is told; once it closes, both the button and
		// the stored preference must be on.
		waitUntil("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertTrue(wifiOnly.isChecked());
		assertTrue(ClientPreferences.getInstance().isSendOnlyOnWifi());
	}

	@Test
	public void signOutAsksThenLeavesForTheSignedOutStream() throws Exception {
		SettingActivity activity = start(SettingActivity.class);
		click(activity, R.id.logout);
		Intent ask = nextStarted(activity);
		assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
		// Fed as the dialog's answer with no data; the test then expects sign-out to go ahead.
		shadowOf(activity).receiveResult(ask, 102, null);
		Intent[] next = new Intent[1];
		// The next screen is started on the application, not on the settings activity, so the
		// application's shadow is polled; the one-element array lets the lambda pass the intent
		// out.
		waitUntil("the signed-out stream", () -> (next[0] = shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity()) != null);
		assertEquals(FakeStreamActivity.class.getName(), next[0].getComponent().getClassName());
		assertFalse(YouquApplication.getInstance().isSignedIn());
	}
}
