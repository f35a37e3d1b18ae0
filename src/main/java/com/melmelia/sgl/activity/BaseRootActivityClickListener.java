/*
 * Click listener that returns the root activity to its start page by calling showStartPage when
 * the attached view is tapped.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class BaseRootActivityClickListener implements View.OnClickListener {
    
    final BaseRootActivity activity;
    
    BaseRootActivityClickListener(BaseRootActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.showStartPage();
    }
}
