package com.melmelia.sgl.activity;

import android.view.View;

final class StreamToggleClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamToggleClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    /**
     * While the share cover is visible, a click hides the share menu. Otherwise it shows it.
     */
    @Override
    public final void onClick(final View view) {
        if(activity.shareCoverView.getVisibility() == View.VISIBLE){
            activity.hideShareMenu();
        }else{
            activity.showShareMenu();
        }
    }
}
