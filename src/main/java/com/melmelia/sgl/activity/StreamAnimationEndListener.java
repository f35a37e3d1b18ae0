package com.melmelia.sgl.activity;

import android.view.animation.Animation;

final class StreamAnimationEndListener implements Animation.AnimationListener{
    final StreamActivity activity;

    StreamAnimationEndListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {

    }

    /**
     * Only the end of the animation matters: the share animation is marked finished.
     */
    @Override
    public final void onAnimationEnd(final Animation arg0) {
        activity.finishShareAnimation();
    }

    @Override
    public void onAnimationRepeat(final Animation arg0) {

    }

}
