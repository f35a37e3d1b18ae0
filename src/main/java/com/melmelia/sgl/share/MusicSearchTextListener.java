/*
 * Reacts to edits of the song search text. An empty keyword restores the recommended songs. A
 * non-empty keyword starts a search on the secondary player, or, if a search is already loading,
 * is parked as the pending keyword for MusicSearchListener to send when the running search
 * replies.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.view.TextChangeListener;

final class MusicSearchTextListener implements TextChangeListener {
    final SelectMusicActivity activity;

    MusicSearchTextListener(SelectMusicActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onTextChanged(String keyword) {
        activity.searchKeyword = keyword;

        // Clearing the box refills songs in place from recommendedSongs, so the adapter keeps the
        // same list object and only needs a change notification.
        if (keyword == null || keyword.length() == 0) {
            // add recommended songs
            activity.songs.clear();
            activity.songs.addAll(activity.recommendedSongs);
            activity.songAdapter.notifyDataSetChanged();
        } else {
            // search keyword
            if (activity.isLoading && keyword != null && keyword.length() > 0) {
                // previous search in progress, so store this
                // keyword
                // for later search
                activity.pendingKeyword = keyword;
                // A later keyword overwrites an earlier pending one, so only the latest text is
                // searched after the current reply. For example, typing a, ab, then abc during one
                // request sends only abc next.
                activity.isSearching = true;
            } else if (keyword != null && keyword.length() > 0) {
                // start search
                MusicManager.getInstance()
                        .getSecondaryPlayer().searchSongs(keyword, activity.requestListener);

                String log = "Song search=" + keyword;

                activity.isLoading = true;
                activity.pendingKeyword = null;
                activity.isSearching = false;
            }
        }
    }
}
