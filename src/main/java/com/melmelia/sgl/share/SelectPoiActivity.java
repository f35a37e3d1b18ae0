/*
 * Lets the user pick a place from nearby points of interest, either returning it to the caller or
 * passing it to ShareActivity. onCreate shows a progress bar and asks LocationHelper for a
 * location through PoiLocationCallback. handleMessage id 32 fills the list from a list of Poi, and
 * may add an AddPoiItem entry as the last row. Id 33 delivers the chosen Poi. isRequesting,
 * searchPending and pendingKeyword let only one search run at a time: a keyword held while a
 * search runs is sent as soon as the id 32 reply arrives.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Poi;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.adapter.AddPoiItem;
import com.melmelia.sgl.adapter.PoiItem;
import com.melmelia.sgl.adapter.PoiListAdapter;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.LocationHelper;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SearchPoiParam;
import com.melmelia.sgl.view.PoiHeader;

import java.util.ArrayList;
import java.util.List;

public class SelectPoiActivity extends BaseRequestActivity implements MessageHandler {
    ListView poiListView = null;
    ProgressBar progressBar = null;
    private PoiListAdapter poiAdapter = null;
    /**
     * The list given to poiAdapter.setItems. It is typed ContentMarker, so both PoiItem rows and
     * the AddPoiItem entry can be stored in it.
     */
    List<ContentMarker> pois = null;
    GeoPoint location = null;
    private PoiHeader header = null;

    boolean isRequesting = false;

    /**
     * Set when a keyword arrives while a search is running; the id 32 branch then sends
     * pendingKeyword. Only one keyword is held at a time.
     */
    boolean searchPending = false;
    String pendingKeyword = null;

    String placeName = null;
    /**
     * Read from BOOL_MSG_IS_FROM_STREAM; it decides whether a chosen Poi opens ShareActivity or is
     * returned with setResult.
     */
    boolean fromStream = false;

    boolean isPlaceShare = false;
    boolean placeSelected = false;

    @Override
    public final void handleMessage(int messageId, Message msg) {
        switch (messageId) {
        case 32:
            // Only an OK reply is turned into rows; on failure the list keeps its previous
            // contents, but the request state below is still reset.
            if (msg.what == RequestMsg.MSG_WHAT_OK) {
                @SuppressWarnings("unchecked")
                List<Poi> list = (List<Poi>) ((RequestThread.RequestResult) msg.obj).mAttachment;
                // change to PoiItem
                List<PoiItem> poiItems = new ArrayList<PoiItem>();
                for (Poi p : list) {
                    PoiItem poiItem = new PoiItem();
                    poiItem.poi = p;
                    poiItems.add(poiItem);
                }

                // The add-place entry is appended only when placeName has non-blank text and a
                // location is known; for example, a placeName of only spaces trims to length 0, so
                // no entry is added.
                if ((placeName != null && placeName.trim().length() > 0) && location != null) {
                    // append a new POI as the last item
                    AddPoiItem addPoiItem = new AddPoiItem();
                    addPoiItem.hint = placeName;
                    addPoiItem.location = location;
                    showPois(poiItems, addPoiItem);
                } else {
                    showPois(poiItems, null);
                }
            }

            // Runs for OK and failed replies alike, so a failed search does not leave isRequesting
            // stuck at true or the progress bar showing.
            isRequesting = false;
            progressBar.setVisibility(View.GONE);
            // Sends the held keyword at the current location, clears it, and marks a request as
            // running again, so the next keyword is held until this reply arrives.
            if (searchPending) {
                SearchPoiParam param = RequestFactory.createRequestParam(SearchPoiParam.class);
                param.mGeoPoint = location;
                param.mKeywords = pendingKeyword;
                pendingKeyword = null;
                startRequest(param);
                searchPending = false;
                isRequesting = true;
            }
            break;
        case 33:
            if (msg.what == RequestMsg.MSG_WHAT_OK) {
                Poi poi = (Poi) ((RequestThread.RequestResult) msg.obj).mAttachment;
                // With fromStream, the Poi and the isPlaceShare flag are forwarded to
                // ShareActivity and this screen is closed. Otherwise the Poi is returned to the
                // caller as RESULT_OK.
                if (fromStream) {
                    Intent intent = new Intent(this, ShareActivity.class);
                    intent.putExtra("BOOL_MSG_IS_PLACE_SHARELET", isPlaceShare);
                    intent.putExtra("OBJ_MSG_POI", poi);
                    // The not-adjusted location extra is added only when a location is known, so
                    // receivers must expect it to be absent.
                    if (location != null) {
                        intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", location);
                    }
                    startActivity(intent);
                    finishActivity();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("OBJ_MSG_POI", poi);
                    if (location != null) {
                        intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", location);
                    }
                    setResult(RESULT_OK, intent);
                    finish();
                }
            }
            break;
        }
    }

    private void showPois(List<PoiItem> pois, AddPoiItem addPoi) {
        // Replaces the list contents; a null pois argument leaves only the add-place entry, or an
        // empty list when addPoi is null too.
        this.pois.clear();
        if (pois != null) {
            this.pois.addAll(pois);
        }

        if (addPoi != null) {
            this.pois.add(addPoi);
        }
        poiAdapter.notifyDataSetChanged();
    }

    @Override
    public void finish() {
        // Every finish call passes through here, including the RESULT_OK path in handleMessage, so
        // the keyboard is hidden on each exit.
        hideKeyboard(poiListView);
        super.finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setCallback(this);
        // Both flags default to false when the launching intent lacks the extras.
        fromStream = getIntent().getBooleanExtra("BOOL_MSG_IS_FROM_STREAM", false);

        isPlaceShare = getIntent().getBooleanExtra("BOOL_MSG_IS_PLACE_SHARELET", false);

        setContentView(R.layout.layout_select_poi);

        // Title
        TextView tv = (TextView) findViewById(R.id.tv_title);
        // The title depends on isPlaceShare, so a place share shows the sign-in title instead of
        // the location question.
        tv.setText(isPlaceShare ? R.string.str_sign_in : R.string.str_at_where);
        Button btn = (Button) findViewById(R.id.btn_left);
        btn.setText(R.string.app_cancel);
        btn.setVisibility(View.VISIBLE);
        btn.setOnClickListener(new PoiCancelClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Visible from the start and hidden only in the id 32 branch of handleMessage, after a
        // search reply.
        progressBar.setVisibility(View.VISIBLE);

        pois = new ArrayList<ContentMarker>();
        poiListView = (ListView) findViewById(R.id.poi_list_view);
        poiListView.setDivider(null);
        poiListView.setSelector(R.drawable.transparent);

        header = (PoiHeader) LayoutInflater.from(this).inflate(R.layout.list_item_poi_header, poiListView, false);
        header.setSearchListener(new PoiKeywordListener(this));
        // Added before setAdapter and unselectable, so click positions count the header as
        // position 0.
        poiListView.addHeaderView(header, null, false);
        poiListView.setOnItemClickListener(new PoiItemClickListener(this));

        poiAdapter = new PoiListAdapter(this, poiListView);
        poiAdapter.setItems(pois);
        poiListView.setAdapter(poiAdapter);

        // Asked last, after the adapter and list exist, so the callback can work with a ready
        // list.
        LocationHelper.getInstance().requestLocation(new PoiLocationCallback(this));
    }
}
