package com.melmelia.sgl.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.view.RemoteImageView;

/**
 * Place and travel rows add the map image and its frame, the POI or transport icon, the POI name,
 * the travel destination and weather, and the POI overlay card. These extra fields are
 * package-private.
 */
public final class PlaceViewHolder extends ViewHolder {
    RemoteImageView image;
    ImageView imageFrame;
    TextView travelText;
    TextView weatherText;
    TextView poiName;
    ImageView poiTypeIcon;
    LinearLayout travelLayout;
    LinearLayout poiOverlapLayout;
}
