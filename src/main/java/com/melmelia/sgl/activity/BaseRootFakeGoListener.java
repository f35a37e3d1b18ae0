/*
 * Click listener that moves BaseRootFakeActivity to its center page by calling showCenterPage on
 * every click.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BaseRootFakeGoListener implements View.OnClickListener {

    final BaseRootFakeActivity activity;

    BaseRootFakeGoListener(BaseRootFakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showCenterPage();
    }
}
