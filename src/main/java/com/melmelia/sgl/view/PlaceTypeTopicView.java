/*
 * Binds the views of one place row. It supplies the place layout id, and initViews looks up the
 * image, its frame, the type icon, name, travel and weather texts and two containers from root
 * into public fields. Those fields stay null until initViews has run, and a cast fails if an id
 * points to a view of another type.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;

public class PlaceTypeTopicView extends BaseTopicView {

    public RemoteImageView image;
    public ImageView imageFrame;
    public ImageView poiTypeIcon;
    public TextView poiName;
    public LinearLayout travelLayout;
    public TextView travelText;
    public TextView weatherText;
    public LinearLayout poiOverlapLayout;

    public PlaceTypeTopicView(BaseRequestActivity activity, ViewGroup viewGroup) {
        super(activity, viewGroup);
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.list_item_topic_view_place;
    }

    @Override
    protected final void initViews(final View root) {
        image = (RemoteImageView) root.findViewById(R.id.riv_image);
        imageFrame = (ImageView) root.findViewById(R.id.iv_image_frame);
        poiTypeIcon = (ImageView) root.findViewById(R.id.iv_poi_or_transport_type);
        poiName = (TextView) root.findViewById(R.id.tv_poi_name);
        travelLayout = (LinearLayout) root.findViewById(R.id.ll_travel);
        travelText = (TextView) root.findViewById(R.id.tv_travel);
        weatherText = (TextView) root.findViewById(R.id.tv_weather);
        poiOverlapLayout = (LinearLayout) root.findViewById(R.id.ll_poi_overlap);
    }

}
