/*
 * Runs MusicPlayer.searchSongs against the catalogue served by the test server. Song names are
 * collected through a SearchListener, and the test runs the main looper until either callback sets
 * the done flag. Three keywords cover a search with two results, a keyword in Chinese, and a
 * keyword with no match.
 */
package com.melmelia.sgl.outside;

import static org.junit.Assert.assertEquals;

import com.melmelia.sgl.music.MusicPlayer;
import com.melmelia.sgl.music.SearchListener;
import com.melmelia.sgl.music.Song;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The song search of the music picker against the music host's catalogue. */
@RunWith(RobolectricTestRunner.class)
public class MusicSearchTest extends OutsideTestBase {

	@Test
	public void searchReturnsTheCatalogueMatchesOfTheKeywordOnly() throws Exception {
		MusicPlayer player = new MusicPlayer(RuntimeEnvironment.getApplication());
		List<String> found = search(player, "lanterns");
		// Both titles are expected, in the order the catalogue gives them.
		assertEquals(List.of("Morning Light", "Harbour Lights"), found);
		assertEquals(List.of("夏天的风"), search(player, "夏天"));
		// With no match, onEmpty or an empty onResults ends the wait, and the list stays empty.
		assertEquals(List.of(), search(player, "polka"));
	}

	private static List<String> search(MusicPlayer player, String key) throws InterruptedException {
		final List<String> names = new ArrayList<String>();
		// The flag is a one-element array so the anonymous listener can set it; a captured local
		// variable must be effectively final.
		final boolean[] done = { false };
		player.searchSongs(key, new SearchListener() {
			@Override
			public void onResults(List<Song> songs) {
				for (Song song : songs) {
					names.add(song.getName());
				}
				done[0] = true;
			}

			@Override
			public void onEmpty() {
				done[0] = true;
			}
		});
		waitUntil("search results for " + key, () -> done[0]);
		return names;
	}
}
