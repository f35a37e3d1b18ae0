/*
 * Keyboard visibility callback for the login screen. It hides the logo and footer images while the
 * soft keyboard is shown and restores both when the keyboard is hidden.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.widget.ImageView;

import com.melmelia.sgl.view.ToggleCallback;

final class LoginKeyboardListener implements ToggleCallback {

    final LoginActivity activity;

    /**
     * Both images are supplied by the activity at construction; this class only changes their
     * visibility.
     */
    private final ImageView logoView;
    private final ImageView footerView;

    LoginKeyboardListener(LoginActivity activity, ImageView logoView,
            ImageView footerView) {
        this.activity = activity;
        this.logoView = logoView;
        this.footerView = footerView;
    }

    @Override
    public final void onToggle(boolean isShown) {
        String message = "onSoftKeyboardShown isShown=" + isShown;
        if (isShown) {
            // GONE rather than INVISIBLE releases their layout space, leaving more room for the
            // rest of the layout while the keyboard covers part of the screen.
            logoView.setVisibility(View.GONE);
            footerView.setVisibility(View.GONE);
        } else {
            logoView.setVisibility(View.VISIBLE);
            footerView.setVisibility(View.VISIBLE);
        }
    }
}
