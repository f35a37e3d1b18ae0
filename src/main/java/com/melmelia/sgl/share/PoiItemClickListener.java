/*
 * Handles a tap on a row of the place list. A row holding a real place either opens ShareActivity
 * directly with that place, when fromStream is set, or hands the place back as the activity
 * result. A row offering to add a place instead sends a custom-place request through the activity.
 * In both place branches, the un-adjusted location travels with the place when one is known.
 */
package com.melmelia.sgl.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.soldalor.common.data.Poi;
import com.melmelia.sgl.adapter.AddPoiItem;
import com.melmelia.sgl.adapter.PoiItem;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.request.AddCustomPoiParam;
import com.melmelia.sgl.request.RequestFactory;

final class PoiItemClickListener implements AdapterView.OnItemClickListener {
    final SelectPoiActivity activity;

    PoiItemClickListener(SelectPoiActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onItemClick(AdapterView<?> arg0, View arg1,
            int position, long id) {
        String log = "position=" + position;

        // Header rows are subtracted so that the position indexes pois. Taps on a header fall out
        // of range and do nothing.
        position = position
                - activity.poiListView.getHeaderViewsCount();
        if (position >= 0 && position < activity.pois.size()) {
            ContentMarker poiObj = activity.pois.get(position);

            if (poiObj instanceof PoiItem) {
                // real poi, return

                PoiItem item = (PoiItem) poiObj;
                Poi poi = item != null ? item.poi : null;

                // In this branch the place goes straight to the share screen. This screen is then
                // closed with finishActivity, and no result is returned.
                if (activity.fromStream) {
                    // start share activity with mPoi
                    Intent intent = new Intent(
                            activity,
                            ShareActivity.class);

                    intent.putExtra("BOOL_MSG_IS_PLACE_SHARELET",
                            activity.isPlaceShare);

                    // NOTE: pass the poi directly to share activity
                    // DO NOT set the result
                    intent.putExtra("OBJ_MSG_POI", poi);

                    if (activity.location != null) {
                        // pass the original geo location
                        intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO",
                                activity.location);

                    }

                    activity.startActivity(intent);

                    activity.finishActivity();
                } else {
                    // return the poi selected
                    Intent intent = new Intent();

                    intent.putExtra("OBJ_MSG_POI", poi);

                    if (activity.location != null) {
                        // pass the original geo location
                        intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO",
                                activity.location);

                    }

                    // The caller receives OBJ_MSG_POI and, when a location is set,
                    // OBJ_MSG_NOT_ADJUSTED_GEO in the result intent.
                    activity.setResult(Activity.RESULT_OK, intent);
                    activity.finish();
                }
            } else if (poiObj instanceof AddPoiItem) {
                // send request
                AddPoiItem addItem = (AddPoiItem) poiObj;
                // The add row carries its own location and hint text, which become the new place's
                // point and description. The true flag is passed on to the activity's
                // startRequest.
                AddCustomPoiParam rl = RequestFactory
                        .createRequestParam(AddCustomPoiParam.class);

                rl.mGeoPoint = addItem.location;
                rl.mDescription = addItem.hint;

                activity.startRequest(rl, true);
            }
        }
    }

}
