/*
 * Opens a map app at the point of interest of the activity's current topic message on tap.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.share.ShareActivity;

final class ShareMessageLocationClickListener implements
        View.OnClickListener {
    final TopicDetailActivity activity;

    ShareMessageLocationClickListener(
            final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // The POI's geo point may be null and then nothing opens; mPoiObject and mPoi are expected
        // to be set.
        if (activity.topicMessage.mPoiObject.mPoi.getGeoPoint() != null)
            ShareActivity.openMapApp(activity.topicMessage.mPoiObject.mPoi.getGeoPoint().getLatitude(),
                    activity.topicMessage.mPoiObject.mPoi.getGeoPoint().getLongitude());
    }
}
