/*
 * Binds the views of one music row. It supplies the music layout id, and initViews looks up the
 * cover image, name and artist texts and play icon from root into public fields. Those fields stay
 * null until initViews has run.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

public class MusicTypeTopicView extends BaseTopicView {

    public RemoteImageView coverImage;
    public TextView nameText;
    public TextView artistText;
    public ImageView playIcon;

    public MusicTypeTopicView(BaseRequestActivity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.list_item_topic_view_music;
    }

    @Override
    protected final void initViews(final View root) {
        coverImage = (RemoteImageView) root.findViewById(R.id.riv_music_logo);
        nameText = (TextView) root.findViewById(R.id.tv_music_name);
        artistText = (TextView) root.findViewById(R.id.tv_artist_name);
        playIcon = (ImageView) root.findViewById(R.id.iv_music_play);
    }

}
