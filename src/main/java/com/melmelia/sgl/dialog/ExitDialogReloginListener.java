/*
 * Relogin button handler for ExitDialogActivity: signs the user out through the application
 * object, asks it to return to login, then finishes the dialog.
 */
package com.melmelia.sgl.dialog;

import android.view.View;

import com.melmelia.sgl.YouquApplication;

final class ExitDialogReloginListener implements View.OnClickListener {
    final ExitDialogActivity activity;

    ExitDialogReloginListener(ExitDialogActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Sign-out runs before the login redirect, and the dialog is finished last.
        YouquApplication.getInstance().signOut();
        YouquApplication.getInstance().exitToLogin();
        activity.finish();
    }
}
