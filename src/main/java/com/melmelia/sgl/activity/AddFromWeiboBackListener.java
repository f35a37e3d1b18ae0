/*
 * Click listener that forwards a tap to the owning AddFromWeiboActivity's onBackPressed, so the
 * view acts like the system back key.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class AddFromWeiboBackListener implements View.OnClickListener {

    final AddFromWeiboActivity activity;

    AddFromWeiboBackListener(AddFromWeiboActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
