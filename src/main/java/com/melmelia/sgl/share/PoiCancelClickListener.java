/*
 * Click handler that closes the place selection screen by finishing its activity without setting a
 * result.
 */
package com.melmelia.sgl.share;

import android.view.View;

final class PoiCancelClickListener implements View.OnClickListener {
    final SelectPoiActivity activity;

    PoiCancelClickListener(SelectPoiActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onClick(View arg0) {
        activity.finish();
    }
}
