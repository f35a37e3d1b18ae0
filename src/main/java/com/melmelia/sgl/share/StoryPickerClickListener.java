/*
 * Handles a tap on the story area of the share screen. With no story set, it shows the edit page
 * for choosing one. Otherwise it opens a list dialog offering delete or modify, started for a
 * result with request code 21.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class StoryPickerClickListener implements View.OnClickListener {
    final ShareActivity activity;

    StoryPickerClickListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // if no story exists, display to select one
        if (activity.story == null) {
            activity.showEditPage();
        } else {
            Intent intent = new Intent(activity, ListDialogActivity.class);

            intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT", new String[] {
                    activity.getString(R.string.str_delete_story),
                    activity.getString(R.string.str_modify_story) });

            activity.startActivityForResult(intent, 21);
        }
    }

}
