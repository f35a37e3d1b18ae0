/*
 * Forwards a tap on the reset-password screen's back button to the activity's back handling, so it
 * acts like the system Back key.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class BackClickListener implements View.OnClickListener
{
    final ResetPasswordActivity activity;
    
    BackClickListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        activity.onBackPressed();
    }
}
