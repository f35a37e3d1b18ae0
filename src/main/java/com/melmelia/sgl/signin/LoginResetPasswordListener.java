/*
 * Click handler that opens ResetPasswordActivity above the login screen, leaving the login
 * activity in place for when the user comes back.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

final class LoginResetPasswordListener implements View.OnClickListener {

    final LoginActivity activity;
    
    LoginResetPasswordListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ResetPasswordActivity.class);
        activity.startActivity(intent);
    }
}
