/*
 * Click handler that closes the first register step with finish(), returning to whatever screen
 * started it.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class RegisterStep1BackListener implements View.OnClickListener {

    final RegisterStep1Activity activity;

    RegisterStep1BackListener(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.finish();
    }
}
