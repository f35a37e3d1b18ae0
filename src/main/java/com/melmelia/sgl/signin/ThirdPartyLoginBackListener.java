/*
 * Click handler that forwards a tap to the third-party login activity's onBackPressed, the same
 * path as the system back key.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class ThirdPartyLoginBackListener implements View.OnClickListener {

    final ThirdPartyLoginActivity activity;
    
    ThirdPartyLoginBackListener(ThirdPartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
