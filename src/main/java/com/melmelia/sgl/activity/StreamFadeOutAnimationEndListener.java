/*
 * At the end of the fade-out, hides the share ring as INVISIBLE, so it keeps its layout space,
 * removes the share cover as GONE and marks the share animation finished.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.view.animation.Animation;

final class StreamFadeOutAnimationEndListener implements Animation.AnimationListener{
    final StreamActivity activity;

    StreamFadeOutAnimationEndListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public void onAnimationStart(final Animation arg0) {

    }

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
