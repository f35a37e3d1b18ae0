/*
 * Shows songs as rows with a cover, a play-or-pause button, a title and an artist-album line. At
 * bind time the button icon comes from MusicManager's current playing id and pause state, so it
 * changes only when the row is bound again. Tapping the button goes through SongPlayClickListener,
 * which starts playback and may open the music dialog. Every row is reported enabled.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.view.RemoteImageView;

public final class SongListAdapter extends BaseListAdapter<SongObject> {

    public SongListAdapter(Activity mActivity, ListView mListView) {

        super(mActivity, mListView);
    }

    public boolean areAllItemsEnabled() {
        return true;
    }

    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        SongViewHolder holder = null;
        // The view is reused only when its tag is a SongViewHolder; otherwise a new row is
        // inflated and its holder is built.
        if (convertView == null || !(convertView.getTag() instanceof SongViewHolder)) {
            convertView = activity.getLayoutInflater().inflate(R.layout.list_item_song, parent,
                    false);

            holder = new SongViewHolder();
            holder.cover = (RemoteImageView) convertView.findViewById(R.id.song_image);
            holder.playButton = (ImageView) convertView.findViewById(R.id.play);
            holder.title = (TextView) convertView.findViewById(R.id.song_name);
            holder.artistAlbum = (TextView) convertView
                    .findViewById(R.id.song_artist_and_album_name);

            convertView.setTag(holder);
        } else {
            holder = (SongViewHolder) convertView.getTag();
        }

        SongObject song = items.get(position);

        // The pause icon shows only when this song's id is the playing id and playback is not
        // paused; every other case shows the play arrow.
        if (MusicManager.getInstance().getPlayingId() == song.mMusicId
                && !MusicManager.getInstance().isPaused()) {
            holder.playButton.setImageResource(R.drawable.publish_music_play_pause);
        } else {
            holder.playButton.setImageResource(R.drawable.publish_music_play_arrow);
        }

        // A new listener is made at each bind, because a recycled row may now hold a different
        // song.
        holder.playButton.setOnClickListener(new SongPlayClickListener(this, song));

        holder.cover.setPlaceholderResId(R.drawable.stream_sharelet_music_cover_default);
        // The logo is loaded with a fixed tag string; the placeholder set just before shows until
        // the load finishes.
        holder.cover.loadImage(song.mLogo, "CHAT_ID_3RD_PARTY");
        holder.title.setText(song.mTitle);

        // Artist "A" with album "B" gives "A ,  B"; album only gives "B"; artist only gives "A";
        // with neither, the text is set to null.
        String subtitle = song.mArtist;
        if (song.mAlbum != null) {
            if (subtitle != null) {
                subtitle += " ,  ";
                subtitle += song.mAlbum;
            } else {
                subtitle = song.mAlbum;
            }
        }

        holder.artistAlbum.setText(subtitle);

        return convertView;

    }

}
