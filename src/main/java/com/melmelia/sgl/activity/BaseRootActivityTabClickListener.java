/*
 * Tab click listener for the root activities: tapping the current tab calls showCenterPage, and
 * tapping another tab starts that tab's activity and finishes this one.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

/**
 * Root tab selection.
 */
final class BaseRootActivityTabClickListener implements View.OnClickListener {

    final BaseRootActivity activity;

    BaseRootActivityTabClickListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The view's tag must be an Integer index into BaseRootActivity.tabActivities, and a
        // missing tag fails when it is unboxed.
        int index = (Integer) v.getTag();
        if (index == activity.currentPage) {
            activity.showCenterPage();
        } else {
            Intent intent = new Intent(activity, BaseRootActivity.tabActivities[index]);
            // Only tab 0 is started with the root-level flag.
            if (index == 0) {
                intent.putExtra("BOOL_MSG_AMYWALL_IS_ROOT_LEVEL", true);
            }
            activity.startActivity(intent);
            activity.finish();
        }
    }
}
