/*
 * Click handler that only closes the keyboard and puts the name field back in its idle look. It
 * removes the background and cursor, and shows the hint when the field is empty.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class RegisterStep1NameFocusListener implements View.OnClickListener {
    
    final RegisterStep1Activity activity;
    
    RegisterStep1NameFocusListener(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard(activity.nameInput);
        activity.nameInput.setBackgroundDrawable(null);
        activity.nameInput.setCursorVisible(false);
        activity.nameHintView.setVisibility(
                (activity.nameInput.getText().length() > 0)
                        ? View.GONE : View.VISIBLE);
    }
}
