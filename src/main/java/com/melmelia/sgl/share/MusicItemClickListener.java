/*
 * Handles a tap on a row of the song list. The tapped row is mapped to an entry of the activity's
 * songs list, and ShareActivity is then started for a result with that song.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.melmelia.sgl.obj.SongObject;

final class MusicItemClickListener implements AdapterView.OnItemClickListener {
    final SelectMusicActivity activity;

    MusicItemClickListener(SelectMusicActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1,
            int position, long id) {
        // start share activity for result with the selected song
        String dbg = "position=" + position;

        // Header rows shift adapter positions. With one header, a tap at position 3 maps to songs
        // index 2. A tap on a header gives a negative index, which the range check ignores.
        position = position - activity.songListView.getHeaderViewsCount();
        if (position >= 0 && position < activity.songs.size()) {
            // get selected song object
            SongObject song = activity.songs.get(position);
            Intent intent = new Intent(activity,
                    ShareActivity.class);

            intent.putExtra("OBJ_MSG_SONG", song);

            activity.startActivityForResult(intent, 0);
        }
    }

}
