/*
 * Checks the manifest's broadcast receivers under Robolectric: each must be registered, and system
 * broadcasts sent to the application must reach them. Each broadcast is followed by idle() before
 * the assertions read its effect. Boot completion starts LongConnectionService only for a
 * signed-in user, a connectivity change replaces the shared receive HTTP client, and a ringing
 * phone pauses music that the music dialog started. MusicManager is a singleton, so tearDown stops
 * it after every test.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.idle;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.HttpClientWrapper;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.service.BootCompleteBroadcastReceiver;
import com.melmelia.sgl.service.ConnectivityBroadcastReceiver;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.service.PhoneStateBroadcastReceiver;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 22: the manifest's receivers, reached by the system's broadcasts. */
@RunWith(RobolectricTestRunner.class)
public class Job22ReceiversTest {

	@Rule public final Screens.Server server = new Screens.Server();
	private Application app;

	@Before
	public void setUp() throws Exception {
		// The application of this test run, which receives every broadcast below.
		app = RuntimeEnvironment.getApplication();
	}

	@After
	public void tearDown() {
		MusicManager.getInstance().stop();
	}

	@Test
	public void manifestRegistersTheReceivers() {
		List<String> registered = new ArrayList<String>();
		for (ShadowApplication.Wrapper wrapper : shadowOf(app).getRegisteredReceivers()) {
			// Collects the class name of every receiver the shadow application holds as
			// registered.
			registered.add(wrapper.broadcastReceiver.getClass().getName());
		}
		for (Class<?> receiver : new Class<?>[] { BootCompleteBroadcastReceiver.class,
				ConnectivityBroadcastReceiver.class, PhoneStateBroadcastReceiver.class }) {
			// The simple name labels a failure with the receiver that is missing.
			assertTrue(receiver.getSimpleName(), registered.contains(receiver.getName()));
		}
	}

	@Test
	public void bootStartsTheLongConnectionOnlyWhenSignedIn() {
		YouquApplication.getInstance().signOut();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		// Signed out, the boot broadcast must start no service at all, so the queue of started
		// services is empty.
		assertNull(shadowOf(app).getNextStartedService());

		// Signing in between two identical broadcasts leaves sign-in state as the only difference.
		Screens.signIn("Jo", "jo@example.org");
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		idle();
		Intent service = shadowOf(app).getNextStartedService();
		// Only the first service started after the signed-in boot is checked, and it must be
		// LongConnectionService.
		assertEquals(LongConnectionService.class.getName(), service.getComponent().getClassName());
	}

	@Test
	public void connectivityChangeRecreatesTheHttpClients() {
		HttpClientWrapper before = HttpClientManager.getReceiveClient();
		// Two calls return the same instance, so the client is cached until something replaces it.
		assertSame(before, HttpClientManager.getReceiveClient());
		app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
		idle();
		// After the connectivity broadcast the cached client must be a new instance.
		assertNotSame(before, HttpClientManager.getReceiveClient());
	}

	@Test
	public void phoneCallPausesTheMusic() throws Exception {
		// A copy-on-write list so waitUntil can read it while the media-info provider appends to
		// it.
		List<DataSource> played = new CopyOnWriteArrayList<DataSource>();
		// the phone's media player plays whatever it is given: two seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			played.add(source);
			// 2000 ms duration, no preparation delay.
			return new ShadowMediaPlayer.MediaInfo(2000, 0);
		});
		// The dialog is given its song directly through the extra, without going through the
		// search screen.
		MusicDialogActivity dialog = start(MusicDialogActivity.class, new Intent().putExtra("OBJ_DLG_MUSIC_SONG",
				SongObject.fill(1003, "Rain on the River", 202, "Mei Lin", 302, "Four Seasons", null)));
		// Nothing plays yet, so this click starts the song.
		click(dialog, R.id.play);
		// The audio URL is built from song id 1003 in the same form the search test uses.
		DataSource audio = DataSource.toDataSource(server.getBaseUrl() + "/app/android/audio/1003.wav");
		waitUntil("the song playing", () -> played.contains(audio));
		MusicManager music = MusicManager.getInstance();
		assertEquals(1003, music.getPlayingId());
		// The song must be playing and not paused beforehand, or the pause check below would prove
		// nothing.
		assertFalse(music.isPaused());

		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING));
		// Only the RINGING state is sent, and the receiver must pause on that alone.
		idle();
		assertTrue(music.isPaused());
	}
}
