/*
 * Click handler that closes the second register step with finish(), returning to the screen below
 * it.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class RegisterStep2BackListener implements View.OnClickListener {

    final RegisterStep2Activity activity;

    RegisterStep2BackListener(RegisterStep2Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
