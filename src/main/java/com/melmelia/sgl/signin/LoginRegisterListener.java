/*
 * Click handler that starts RegisterStep1Activity on top of the login screen; it does not finish
 * the login activity, so back returns to it.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

final class LoginRegisterListener implements View.OnClickListener {

    final LoginActivity activity;
    
    LoginRegisterListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, RegisterStep1Activity.class);
        activity.startActivity(intent);
    }
    
}
