/*
 * Animation listener that, when the animation on the header's photonImage ends, removes that
 * animation and leaves the image invisible.
 */
package com.melmelia.sgl.view;

import android.view.View;
import android.view.animation.Animation;

final class StreamCoverClearListener implements Animation.AnimationListener
{
    final StreamCoverHeaderView headerView;

    StreamCoverClearListener(StreamCoverHeaderView headerView)
    {
        this.headerView = headerView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
        // The animation is removed before the visibility change, so the view no longer carries it.
        headerView.photonImage.clearAnimation();
        headerView.photonImage.setVisibility(View.INVISIBLE);
    }

    /**
     * Repeat and start events need no handling here.
     */
    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }

}
