package com.melmelia.sgl.activity;

import android.view.View;

final class StreamHideClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamHideClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    /**
     * Hiding goes through hideShareMenu, the same call the toggle makes when the cover is visible.
     */
    @Override
    public final void onClick(final View view) {
        activity.hideShareMenu();
    }
}
