/*
 * Done handler of the friend picker. It returns RESULT_OK with the selected friends serialized
 * into STR_MSG_WITH_LIST, then finishes.
 */
package com.melmelia.sgl.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.utils.AppUtil;

final class WithDoneClickListener implements View.OnClickListener {
    final SelectWithActivity activity;

    WithDoneClickListener(SelectWithActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // return selected friends
        try {
            Intent intent = new Intent();

            // A null or empty selection still returns RESULT_OK, but with no list extra.
            if (activity.selectedFriends != null
                    && !activity.selectedFriends.isEmpty()) {
                intent.putExtra(
                                "STR_MSG_WITH_LIST",
                                AppUtil.serialize(activity.selectedFriends));

            }

            // If serializing throws, this line is skipped, so no result is set. The finish call
            // below still runs.
            activity.setResult(Activity.RESULT_OK, intent);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // finish
        activity.finish();
    }

}
