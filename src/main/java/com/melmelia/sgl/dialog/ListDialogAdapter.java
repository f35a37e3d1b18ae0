/*
 * Feeds ListDialogActivity's list with one row per given string plus a final cancel row. Item rows
 * show the string and an arrow; the cancel row shows the app's cancel label with the arrow
 * removed.
 */
package com.melmelia.sgl.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.R;

final class ListDialogAdapter extends BaseAdapter {
    final ListDialogActivity activity;
    private final String[] items;

    ListDialogAdapter(ListDialogActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    /**
     * For example, 3 items give 4 rows, and position 3 is the cancel row.
     */
    @Override
    public final int getCount() {
        // The last one is cancel.
        return items.length + 1;
    }

    /**
     * No item object is exposed; the click listener works from the position alone.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are, so both branches below must reset the text and the
        // arrow each time.
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.list_item_dialog,
                    parent, false);
        }
        TextView itemTextView = (TextView) convertView.findViewById(R.id.item_name);
        ImageView arrow = (ImageView) convertView.findViewById(R.id.arrow);
        // Positions 0 to length-1 map to items; the one extra position is cancel, and GONE removes
        // the arrow from layout.
        if (position < items.length) {
            itemTextView.setText(items[position]);
            arrow.setVisibility(View.VISIBLE);
        } else {
            itemTextView.setText(R.string.app_cancel);
            arrow.setVisibility(View.GONE);
        }
        return convertView;
    }
}
