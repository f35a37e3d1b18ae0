/*
 * Receives the device location for the place picker and marks it as received. With a location, it
 * immediately searches nearby places using any keyword held back while waiting. Without one, it
 * hides the progress bar and shows a toast.
 */
package com.melmelia.sgl.share;

import android.view.View;
import android.widget.Toast;

import com.soldalor.common.data.GeoGpsData;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.LocationCallback;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.SearchPoiParam;

final class PoiLocationCallback implements LocationCallback {
    final SelectPoiActivity activity;

    PoiLocationCallback(SelectPoiActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onLocation(GeoGpsData location) {
        // This is set even when location is null, so later keywords from PoiKeywordListener are
        // sent directly, using the location field as it stands.
        activity.placeSelected = true;

        if (location != null) {
            activity.location = location.getGeoPoint();

            SearchPoiParam rl = RequestFactory
                    .createRequestParam(SearchPoiParam.class);

            rl.mGeoPoint = activity.location;
            // A null pendingKeyword means the request carries no keywords.
            rl.mKeywords = activity.pendingKeyword;

            activity.pendingKeyword = null;

            // send request
            activity.startRequest(rl);

            activity.searchPending = false;
            activity.isRequesting = true;
        } else {
            activity.progressBar.setVisibility(View.GONE);

            // show error message
            Toast.makeText(activity, R.string.str_cannot_get_location,
                    Toast.LENGTH_SHORT).show();
        }
    }

}
