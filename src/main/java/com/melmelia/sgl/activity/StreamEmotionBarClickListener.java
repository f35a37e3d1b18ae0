package com.melmelia.sgl.activity;

import android.view.View;

final class StreamEmotionBarClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamEmotionBarClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    /**
     * The clicked view is handed over unchanged, and animateShareButton decides what it means.
     */
    @Override
    public final void onClick(final View view) {
        activity.animateShareButton(view);
    }
}
