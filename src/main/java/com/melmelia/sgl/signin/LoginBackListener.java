/*
 * Click handler that forwards a tap to the login activity's onBackPressed, the same path as the
 * system back key.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class LoginBackListener implements View.OnClickListener {

    final LoginActivity activity;
    
    LoginBackListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
