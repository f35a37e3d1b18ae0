/*
 * Animation listener whose three callbacks do nothing, so any animation it is attached to runs
 * without end, repeat or start handling.
 */
package com.melmelia.sgl.view;

import android.view.animation.Animation;

final class StreamCoverNoopListener implements Animation.AnimationListener
{
    final StreamCoverHeaderView headerView;

    StreamCoverNoopListener(StreamCoverHeaderView headerView)
    {
        this.headerView = headerView;
    }

    @Override
    public final void onAnimationEnd(Animation animation)
    {
    }

    @Override
    public final void onAnimationRepeat(Animation animation)
    {

    }

    @Override
    public final void onAnimationStart(Animation animation)
    {

    }

}
