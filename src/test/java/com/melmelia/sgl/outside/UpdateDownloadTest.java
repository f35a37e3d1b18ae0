/*
 * Tests UpdateService downloads against the update host and watches the progress broadcasts.
 * mountStorage mounts the sd card and registers a receiver that appends each progress value to the
 * list. Each test may first write a partial .dl file into the app's update directory. It then
 * starts the service and waits for -4 or -2. It checks the last value received and what
 * isApkDownloaded reports for that version.
 */
package com.melmelia.sgl.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Environment;

import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.service.UpdateService;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

/** The update download of UpdateService against the update host, checked by the package's .md5. */
@RunWith(RobolectricTestRunner.class)
public class UpdateDownloadTest extends OutsideTestBase {

	/**
	 * Progress values in the order they arrive; along with percentages, the tests expect -4 at the
	 * end of a download that passes the md5 check and -2 when the check fails.
	 */
	private final List<Integer> progress = new ArrayList<Integer>();

	@Before
	public void mountStorage() {
		// The card is mounted before any test writes under getAppDir, and the receiver stays
		// registered for the whole test.
		Screens.sdCard();
		RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				progress.add(intent.getIntExtra("INT_MSG_UPDATE_PROGRESS", 0));
			}
		}, new IntentFilter("BROADCAST_UPDATE_PROGRESS"));
	}

	@Test
	public void wholeDownloadPassesTheMd5Check() throws Exception {
		download("2.2.0");
		// A full download reaches 100 and ends on -4, after which the version counts as
		// downloaded.
		assertEquals(Integer.valueOf(-4), progress.get(progress.size() - 1));
		assertTrue(progress.contains(100));
		assertTrue(UpdateService.isApkDownloaded("2.2.0"));
	}

	@Test
	public void corruptedDownloadFailsTheMd5Check() throws Exception {
		// a part downloaded earlier, whose bytes got damaged: the download resumes after it
		AppUtil.isStorageAvailable();
		File dir = new File(AppUtil.getAppDir() + "update/");
		dir.mkdirs();
		// The part file is named after the version with its dots turned into underscores, so 2.2.1
		// gives shiguangliu_2_2_1.apk.dl, and the service resumes after its bytes.
		try (FileOutputStream damaged = new FileOutputStream(new File(dir, "shiguangliu_2_2_1.apk.dl"))) {
			// A thousand zero bytes take the place of the package's first thousand bytes, so the
			// finished file's digest differs from the .md5.
			damaged.write(new byte[1000]);
		}
		download("2.2.1");
		assertEquals(Integer.valueOf(-2), progress.get(progress.size() - 1));
		// In this case 100 is never reported and the version is not marked as downloaded.
		assertFalse(progress.contains(100));
		assertFalse(UpdateService.isApkDownloaded("2.2.1"));
	}

	@Test
	public void resumedDownloadPassesTheMd5Check() throws Exception {
		// the first three quarters of the package, downloaded earlier: the download resumes after it
		byte[] apk;
		// The package is fetched straight from the server's /dl path, so the part written below
		// holds correct bytes.
		try (InputStream in = new URL(System.getProperty("sgl.server") + "/dl/shiguangliu_2_2_2.apk").openStream()) {
			apk = in.readAllBytes();
		}
		AppUtil.isStorageAvailable();
		File dir = new File(AppUtil.getAppDir() + "update/");
		dir.mkdirs();
		try (FileOutputStream part = new FileOutputStream(new File(dir, "shiguangliu_2_2_2.apk.dl"))) {
			// The length is computed in int arithmetic: for a 4000-byte package, 4000 * 3 / 4
			// writes 3000 bytes, and the service fetches the rest.
			part.write(apk, 0, apk.length * 3 / 4);
		}
		download("2.2.2");
		assertEquals(Integer.valueOf(-4), progress.get(progress.size() - 1));
		assertTrue(UpdateService.isApkDownloaded("2.2.2"));
	}

	@Test
	public void downloadAskedWithoutStorageCanBeAskedAgain() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("STR_MSG_CLIENT_VERSION", "2.2.3").putExtra("BOOL_MSG_IS_AUTO_DOWNLOAD", true);
		// One controller is created once and then started twice, with start ids 1 and 2, the way a
		// second request reaches a service that is already running.
		ServiceController<UpdateService> service = Robolectric.buildService(UpdateService.class, intent).create();
		// asked while the sd card is out it downloads nothing; asked again once the card is back, it does
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
		// This first start comes while the card is unmounted, and the test expects it to download
		// nothing.
		service.startCommand(0, 1);
		Screens.sdCard();
		service.startCommand(0, 2);
		// Only the second start can bring the final broadcast, and that broadcast must be -4.
		waitUntil("the download's end", () -> progress.contains(-4) || progress.contains(-2));
		assertEquals(Integer.valueOf(-4), progress.get(progress.size() - 1));
	}

	/** Asks UpdateService, as the upgrade notice does, to fetch a version in the background. */
	private void download(String version) throws InterruptedException {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdateService.class)
				.putExtra("STR_MSG_CLIENT_VERSION", version).putExtra("BOOL_MSG_IS_AUTO_DOWNLOAD", true);
		Robolectric.buildService(UpdateService.class, intent).create().startCommand(0, 1);
		waitUntil("the download's end", () -> progress.contains(-4) || progress.contains(-2));
	}
}
