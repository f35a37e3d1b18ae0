/*
 * Turns a list row click into a ListDialogActivity result: an item row returns its position as
 * INT_MSG_LIST_DIALOG_SELECTED_INDEX with RESULT_OK.
 */
package com.melmelia.sgl.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

final class ListDialogItemClickListener implements AdapterView.OnItemClickListener {
    final ListDialogActivity activity;
    private final String[] items;

    ListDialogItemClickListener(ListDialogActivity activity, String[] items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A position equal to items.length is the appended cancel row; it sets 103 and ends
        // through onBackPressed.
        if (position < items.length) {
            Intent data = new Intent();
            data.putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", position);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        } else {
            activity.setResult(103);
            activity.onBackPressed();
        }
    }
}
