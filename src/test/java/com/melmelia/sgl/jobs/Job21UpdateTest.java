/*
 * Runs the update flow under Robolectric. With a newer version stored in preferences, the stream
 * offers it through DialogActivity, and the test feeds the dialog's result back. It then finds the
 * UpdateService start intent among the services the stream started and runs that service by hand,
 * because Robolectric only records started services. The service downloads the package from the
 * rule's server onto the storage prepared in setUp and starts an install intent on the
 * application. The test ends by checking that the file is non-empty, that the progress dialog
 * closes and that the stream stays open.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.service.UpdateService;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Job 21: the stream offers a newer version, the user accepts, UpdateService downloads it from the
 * update host, checks it against its .md5 and hands it to the installer.
 */
@RunWith(RobolectricTestRunner.class)
public class Job21UpdateTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		Screens.signIn("Uma", "uma" + System.nanoTime() + "@example.org");
		// Prepares external storage before the download, whose file is checked at the end.
		Screens.sdCard();
		// a newer version, as init stores it when the server announces one
		AppPreferences.getPreferences(RuntimeEnvironment.getApplication()).edit()
				.putString("STR_LATEST_CLIENT_VERSION", "2.2.0").commit();
	}

	@Test
	public void acceptedUpdateIsDownloadedCheckedAndInstalled() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		// The offer is the first activity the stream starts, because the stored version is newer.
		Intent offer = nextStarted(stream);
		assertEquals(DialogActivity.class.getName(), offer.getComponent().getClassName());
		assertEquals(stream.getString(R.string.update_dialog_message, "2.2.0"),
				offer.getStringExtra("STR_DLG_NORMAL_CONTENT"));

		// the user confirms: a progress bar, and the update service asked for that version
		shadowOf(stream).receiveResult(offer, 102, null);
		// The confirmation shows a ProgressDialog at once; the cast fails if the latest dialog is
		// anything else.
		ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
		assertTrue(progress.isShowing());
		Intent update = shadowOf(stream).getNextStartedService();
		// The stream may start other services first, so started services are drained until
		// UpdateService's; if none is found, update is null and the next line throws.
		while (update != null && !UpdateService.class.getName().equals(update.getComponent().getClassName())) {
			update = shadowOf(stream).getNextStartedService();
		}
		assertEquals("2.2.0", update.getStringExtra("STR_MSG_CLIENT_VERSION"));
		// Built with the stream's own intent and started by hand with flags 0 and start id 1.
		Robolectric.buildService(UpdateService.class, update).create().startCommand(0, 1);

		Application app = RuntimeEnvironment.getApplication();
		Intent[] installer = new Intent[1];
		// The download runs asynchronously, and the installer is started on the application rather
		// than on the stream, so the application's started activities are polled.
		waitUntil("the installer", () -> (installer[0] = shadowOf(app).getNextStartedActivity()) != null);
		assertEquals(Intent.ACTION_VIEW, installer[0].getAction());
		assertEquals("application/vnd.android.package-archive", installer[0].getType());
		assertTrue(UpdateService.isApkDownloaded("2.2.0"));
		// The intent's data is the downloaded file's path; a non-zero length shows that bytes were
		// written.
		assertTrue(new File(installer[0].getData().getPath()).length() > 0);
		waitUntil("the progress bar closed", () -> !progress.isShowing());
		// Closing the progress bar must not finish the stream.
		assertFalse(stream.isFinishing());
	}
}
