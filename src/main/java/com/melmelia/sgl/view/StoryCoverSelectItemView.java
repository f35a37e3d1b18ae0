/*
 * A single cover tile: an inflated layout holding the cover image and a tag image that marks the
 * tile as selected.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;

public class StoryCoverSelectItemView extends LinearLayout {
    ImageView coverImage = null;
    ImageView tagImage = null;

    public StoryCoverSelectItemView(Context context) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent and then added, so its root takes this LinearLayout's default
        // layout params.
        View rootView = inflater.inflate(R.layout.story_cover_select_item, null);

        coverImage = (ImageView) rootView.findViewById(R.id.iv_cover);
        tagImage = (ImageView) rootView.findViewById(R.id.iv_tag);
        addView(rootView);
    }

    public final void setCover(int id, boolean nonUniformScale) {
        coverImage.setImageResource(id);
        // FIT_XY stretches the picture to fill the tile; CENTER_CROP keeps its aspect ratio and
        // trims the overflow.
        if (nonUniformScale) {
            coverImage.setScaleType(ImageView.ScaleType.FIT_XY);
        } else {
            coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public final void setTagVisible(boolean selected) {
        // INVISIBLE keeps the tag's space, so toggling selection never shifts the tile's layout.
        tagImage.setVisibility(selected ? VISIBLE : INVISIBLE);
    }
}
