/*
 * Click listener that returns BaseRootActivity to its center page through showCenterPage on every
 * click.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BaseRootHideClickListener implements View.OnClickListener {

    final BaseRootActivity activity;

    BaseRootHideClickListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showCenterPage();
    }
}
