/*
 * Drives the music-sharing path end to end under Robolectric. The stream's share menu opens song
 * selection, and a search fills the song list from the rule's server. A row's play button then
 * starts MusicManager and opens the music dialog, while the shadow media player records every data
 * source it is asked to open. The `played` list is filled by the media-info provider installed in
 * setUp and is read only inside waitUntil polls. MusicManager is a shared singleton, so tearDown
 * stops it after each test. A second test makes the shadow player throw on opening a song and
 * checks that the manager drops that song.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.share.SelectMusicActivity;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** Job 18: from the stream's share menu, search the music host for a song and play it. */
@RunWith(RobolectricTestRunner.class)
public class Job18MusicTest {

	/**
	 * Server rule wrapped around each test; the audio URLs asserted below are built from its base
	 * URL.
	 */
	@Rule public final Screens.Server server = new Screens.Server();
	/** What the phone's media player was asked to play. */
	private final List<DataSource> played = new CopyOnWriteArrayList<DataSource>();

	/**
	 * The nanoTime suffix gives every run a different email for the account signed in here.
	 */
	@Before
	public void setUp() throws Exception {
		Screens.signIn("Mo", "mo" + System.nanoTime() + "@example.org");
		// the phone's media player plays whatever it is given: two seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> {
			// The list is a CopyOnWriteArrayList so the test thread can read it inside waitUntil
			// while this provider appends to it.
			played.add(source);
			// MediaInfo of 2000 ms duration and 0 ms preparation delay, so preparing the player
			// does not wait.
			return new ShadowMediaPlayer.MediaInfo(2000, 0);
		});
	}

	@After
	public void tearDown() {
		// MusicManager outlives the test; stopping it keeps a playing id from carrying into the
		// next test.
		MusicManager.getInstance().stop();
	}

	/** The song row of that title, laid out as the list would. */
	private static View row(ListView list, String title) {
		// The cast assumes the list was given header or footer views; the wrapped adapter's
		// positions count only the songs.
		ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Each row is built fresh with no convertView, so it reflects the adapter's current
			// data even if the ListView never laid itself out.
			View row = adapter.getView(i, null, list);
			if (title.contentEquals(((TextView) row.findViewById(R.id.song_name)).getText())) {
				return row;
			}
		}
		// Null means the song is not listed yet; the test's waitUntil polls on this.
		return null;
	}

	@Test
	public void searchedSongIsPlayedFromTheMusicHost() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		Screens.share(stream, R.id.iv_music);
		// nextStarted only returns the intent the stream started; the test checks its target and
		// then starts that screen itself.
		Intent toMusic = nextStarted(stream);
		assertEquals(SelectMusicActivity.class.getName(), toMusic.getComponent().getClassName());

		SelectMusicActivity music = start(SelectMusicActivity.class, toMusic);
		ListView list = view(music, R.id.song_list_view);
		((EditText) view(music, R.id.song_search)).setText("lanterns");
		// The search result arrives asynchronously, so the row is polled for; the query "lanterns"
		// must bring back both "Harbour Lights" and "Morning Light".
		waitUntil("the search results", () -> row(list, "Harbour Lights") != null);
		assertTrue(row(list, "Morning Light") != null);

		// The click goes to the handler the adapter attached to the play button of a newly built
		// row.
		row(list, "Harbour Lights").findViewById(R.id.play).performClick();
		int id = MusicManager.getInstance().getPlayingId();
		// getPlayingId reads -1 when nothing plays, so a real id here means the click set the song
		// before any audio was fetched.
		assertNotEquals(-1, id);
		Intent toDialog = nextStarted(music);
		assertEquals(MusicDialogActivity.class.getName(), toDialog.getComponent().getClassName());

		// the song is looked up on the music host and its audio handed to the player
		DataSource audio = DataSource.toDataSource(server.getBaseUrl() + "/app/android/audio/" + id + ".wav");
		// The exact URL built from the song id must appear among the opened sources; the match
		// relies on DataSource equality.
		waitUntil("the song's audio playing", () -> played.contains(audio));
		// The id is unchanged once audio plays, so the lookup did not swap in another song.
		assertEquals(id, MusicManager.getInstance().getPlayingId());

		MusicDialogActivity dialog = start(MusicDialogActivity.class, toDialog);
		TextView playing = view(dialog, R.id.music);
		// The displayed text doubles as the failure message, so a failing assert shows what the
		// dialog showed.
		assertTrue(playing.getText().toString(), playing.getText().toString().startsWith("Harbour Lights - "));
		// The song is already playing, so one click on the dialog's play button pauses it.
		click(dialog, R.id.play);
		assertTrue("paused from the dialog", MusicManager.getInstance().isPaused());

		// an emptied search box sends no search and shows the recommendations (none here) again
		((EditText) view(music, R.id.song_search)).setText("");
		// The count is read at once, with no waitUntil, so the list must already be empty when
		// setText returns.
		assertEquals(0, ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount());
	}

	/**
	 * Calls MusicManager directly, without the screens, to reach only the failure path.
	 */
	@Test
	public void songThePlayerCannotOpenIsGivenUp() throws Exception {
		// the phone's media player cannot open this song's audio
		ShadowMediaPlayer.addException(DataSource.toDataSource(server.getBaseUrl() + "/app/android/audio/1003.wav"),
				new IOException("cannot open"));
		MusicManager.getInstance().play(1003, "Rain on the River");
		// The id is set as soon as play is called, before the player has tried to open the audio.
		assertEquals(1003, MusicManager.getInstance().getPlayingId());
		// After the shadow player throws on opening that source, the manager must reset the id to
		// -1; polling allows for this happening after play returns.
		waitUntil("the song given up", () -> MusicManager.getInstance().getPlayingId() == -1);
	}
}
