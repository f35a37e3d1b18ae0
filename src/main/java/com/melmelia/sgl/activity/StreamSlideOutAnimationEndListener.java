package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.Animation;

final class StreamSlideOutAnimationEndListener implements Animation.AnimationListener{
    final StreamActivity activity;

    StreamSlideOutAnimationEndListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {

    }

    /**
     * Reaches the same end state as the fade-out listener: ring INVISIBLE, cover GONE, share animation
     * finished. Both exits leave the screen alike.
     */
    @Override
    public final void onAnimationEnd(final Animation arg0) {
        activity.shareRing.setVisibility(View.INVISIBLE);
        activity.shareCoverView.setVisibility(View.GONE);
        activity.finishShareAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {

    }

}
