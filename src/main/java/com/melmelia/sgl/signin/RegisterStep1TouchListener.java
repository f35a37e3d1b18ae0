/*
 * Touch listener for the first register step. On each finger-down it gives the name field its
 * active background and cursor and hides the hint.
 */
package com.melmelia.sgl.signin;

import android.view.MotionEvent;
import android.view.View;

import com.melmelia.sgl.R;

final class RegisterStep1TouchListener implements View.OnTouchListener {

    final RegisterStep1Activity activity;

    RegisterStep1TouchListener(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            activity.nameInput.setBackgroundResource(
                    R.drawable.signup_name_input_bg);
            activity.nameInput.setCursorVisible(true);
            activity.nameHintView.setVisibility(View.GONE);
        }
        // Returning false leaves the event unconsumed, so the view's normal touch handling still
        // runs after this.
        return false;
    }
}
