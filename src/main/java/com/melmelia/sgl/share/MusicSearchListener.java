/*
 * Receives the replies to song searches so that searches run one at a time. While a request is
 * running, newer keywords wait in the activity's pendingKeyword. When a reply arrives, whether
 * empty or not, the waiting keyword is sent as the next search, using this same listener. The
 * fields isLoading, isSearching and pendingKeyword are shared with the text listener that starts
 * searches.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.music.SearchListener;
import com.melmelia.sgl.music.Song;

import java.util.List;

final class MusicSearchListener implements SearchListener {
    final SelectMusicActivity activity;

    MusicSearchListener(SelectMusicActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onEmpty() {
        // Loading is cleared first so that the follow-up request below can set it again if a
        // keyword is waiting.
        activity.isLoading = false;

        if (activity.isSearching && activity.pendingKeyword != null && activity.pendingKeyword.length() > 0) {
            // need to send request for pending keyword
            MusicManager.getInstance().getSecondaryPlayer().searchSongs(activity.pendingKeyword, this);

            activity.isLoading = true;
            activity.pendingKeyword = null;
            activity.isSearching = false;
        }
    }

    @Override
    public final void onResults(List<Song> result) {
        // Results are dropped if the search box has been cleared in the meantime, so the
        // recommended list shown for empty input is not overwritten.
        if (activity.searchKeyword != null && activity.searchKeyword.length() > 0) {
            // show results in list
            this.activity.showSearchResults(result);
        }

        activity.isLoading = false;

        // The same hand-off as in onEmpty. The pending keyword is consumed here, so each waiting
        // keyword is sent once.
        if (activity.isSearching && activity.pendingKeyword != null && activity.pendingKeyword.length() > 0) {
            // need to send request for pending keyword
            MusicManager.getInstance().getSecondaryPlayer().searchSongs(activity.pendingKeyword, this);

            String longlog = "Song continue search=" + activity.pendingKeyword;

            activity.isLoading = true;
            activity.pendingKeyword = null;
            activity.isSearching = false;
        }
    }

}
