package com.melmelia.sgl.activity;

import android.view.View;

final class StreamToggleClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamToggleClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    /**
     * While the share cover is visible, a click calls showShareMenu. Otherwise it shows the cover.
     */
    @Override
    public final void onClick(final View view) {
        if(activity.shareCoverView.getVisibility() == View.VISIBLE){
            activity.showShareMenu();
        }else{
            activity.showShareCover();
        }
    }
}
