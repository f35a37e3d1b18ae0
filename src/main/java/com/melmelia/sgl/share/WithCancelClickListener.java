/*
 * Cancel handler of the friend picker. It finishes SelectWithActivity without setting any result.
 */
package com.melmelia.sgl.share;

import android.view.View;

final class WithCancelClickListener implements View.OnClickListener {
    final SelectWithActivity activity;

    WithCancelClickListener(SelectWithActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onClick(View v) {
        // finish activity
        activity.finish();
    }

}
