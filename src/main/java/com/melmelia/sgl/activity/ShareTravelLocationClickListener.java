/*
 * Opens a map app at the current topic message's travel location on tap.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.melmelia.sgl.share.ShareActivity;

final class ShareTravelLocationClickListener implements
        View.OnClickListener {
    final TopicDetailActivity activity;

    ShareTravelLocationClickListener(
            final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        // A null mTravelGeoPoint makes the tap do nothing; otherwise its latitude and longitude go
        // to openMapApp.
        if (activity.topicMessage.mTravelGeoPoint != null)
            ShareActivity.openMapApp(activity.topicMessage.mTravelGeoPoint.getLatitude(),
                    activity.topicMessage.mTravelGeoPoint.getLongitude());
    }
}
