/*
 * Click listener that returns BaseRootFakeActivity to its start page by calling showStartPage on
 * every click.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BaseRootFakeBackListener implements View.OnClickListener {

    final BaseRootFakeActivity activity;

    BaseRootFakeBackListener(BaseRootFakeActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showStartPage();
    }
}
