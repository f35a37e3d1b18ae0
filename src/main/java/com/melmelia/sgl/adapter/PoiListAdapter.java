/*
 * Lists a mix of point rows and add-point rows, choosing the layout and holder for each item by
 * the marker's runtime type. getItemViewType and getViewTypeCount tell the ListView to keep two
 * recycle pools, and getView binds a PoiItem's name or an AddPoiItem's formatted hint. Every row
 * is reported enabled, so the ListView's own item clicks fire for both kinds.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalor.common.data.Poi;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.ContentMarker;

public final class PoiListAdapter extends BaseListAdapter<ContentMarker> {

    /**
     * The same Activity that is passed to super, kept here to resolve the formatted string
     * resource in getView.
     */
    private Activity hostActivity = null;

    public PoiListAdapter(Activity mActivity, ListView mListView) {

        super(mActivity, mListView);

        hostActivity = mActivity;

    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public int getItemViewType(int position) {

        // A null or empty list reports type 0 instead of calling get on it.
        if (items == null || items.isEmpty())
            return 0;

        ContentMarker marker = items.get(position);
        // Type numbers must stay below getViewTypeCount (2): PoiItem maps to 0, AddPoiItem to 1,
        // and any other marker falls back to 0.
        if (marker instanceof PoiItem)
            return 0;
        else if (marker instanceof AddPoiItem)
            return 1;
        else
            return 0;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ContentMarker marker = items.get(position);
        if (marker instanceof PoiItem) {

            PoiViewHolder holder = null;
            // A recycled view can carry the other row kind's holder, so the tag type is checked
            // before reuse; without this check the cast below would fail.
            if (convertView == null || !(convertView.getTag() instanceof PoiViewHolder)) {
                convertView = activity.getLayoutInflater().inflate(R.layout.list_item_poi, parent,
                        false);
                holder = new PoiViewHolder();
                holder.name = (TextView) convertView.findViewById(R.id.poi_name);

                convertView.setTag(holder);
            } else {
                holder = (PoiViewHolder) convertView.getTag();
            }

            PoiItem poiitem = (PoiItem) items.get(position);
            Poi poi = poiitem.poi;

            holder.name.setText(poi.getName());
        }
        else if(marker instanceof AddPoiItem){

            AddPoiViewHolder holder = null;
            if (convertView == null || !(convertView.getTag() instanceof AddPoiViewHolder)) {
                convertView = activity.getLayoutInflater().inflate(R.layout.list_item_add_custom_poi, parent,
                        false);
                holder = new AddPoiViewHolder();
                holder.hint = (TextView) convertView.findViewById(R.id.add_poi_hint);

                convertView.setTag(holder);
            } else {
                holder = (AddPoiViewHolder) convertView.getTag();
            }

            AddPoiItem addpoiitem = (AddPoiItem) items.get(position);
            // The item's hint is passed as the format argument of the str_add_new_poi string
            // resource.
            String str_hint = hostActivity.getString(R.string.str_add_new_poi, addpoiitem.hint);

            holder.hint.setText(str_hint);

        }

        // A marker of neither type leaves convertView exactly as it was passed in.
        return convertView;
    }
}
