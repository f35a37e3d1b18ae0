/*
 * Turns a chosen place keyword into a place search around the activity's location. The search is
 * sent only once a location has been received and no search is running. Otherwise the keyword is
 * stored as pending, for PoiLocationCallback to use.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.SearchPoiParam;
import com.melmelia.sgl.view.StringSelectListener;

final class PoiKeywordListener implements StringSelectListener {
    final SelectPoiActivity activity;

    PoiKeywordListener(SelectPoiActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onStringSelected(String str) {
        activity.placeName = str;

        // Before the first location callback, placeSelected is false, so keywords picked that
        // early are held rather than searched without a point.
        if (activity.isRequesting || !activity.placeSelected) {
            // pending
            activity.pendingKeyword = str;

            activity.searchPending = true;
        } else {
            SearchPoiParam rl = RequestFactory
                    .createRequestParam(SearchPoiParam.class);

            rl.mGeoPoint = activity.location;
            rl.mKeywords = str;

            // The keyword goes into the request, so the pending copy is cleared to keep it from
            // being searched again.
            activity.pendingKeyword = null;

            // send request
            activity.startRequest(rl);

            activity.searchPending = false;
            activity.isRequesting = true;
        }
    }

}
