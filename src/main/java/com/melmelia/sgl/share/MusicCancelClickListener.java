/*
 * Click handler that closes the music selection screen by finishing the activity it was built
 * with, without setting any result.
 */
package com.melmelia.sgl.share;

import android.view.View;

final class MusicCancelClickListener implements View.OnClickListener {
    final SelectMusicActivity activity;

    MusicCancelClickListener(SelectMusicActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onClick(View arg0) {
        // finish activity
        activity.finish();
    }

}
