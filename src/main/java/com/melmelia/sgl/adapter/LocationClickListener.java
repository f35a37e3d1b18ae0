/*
 * Opens an external map at the geo point of the POI on the message bound at construction; a null
 * geo point makes the click do nothing.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.share.ShareActivity;

final class LocationClickListener implements View.OnClickListener {
    private final TopicMessageObject message;
    final StreamAdapter adapter;

    LocationClickListener(
            final StreamAdapter adapter,
            final TopicMessageObject m) {
        this.adapter = adapter;
        message = m;
    }

    @Override
    public final void onClick(
            final View v) {
        // Latitude and longitude are passed to ShareActivity.openMapApp in that order.
        if (message.mPoiObject.mPoi.getGeoPoint() != null) {
            ShareActivity.openMapApp(
                    message.mPoiObject.mPoi.getGeoPoint().getLatitude(),
                    message.mPoiObject.mPoi.getGeoPoint().getLongitude());
        }
    }
}
