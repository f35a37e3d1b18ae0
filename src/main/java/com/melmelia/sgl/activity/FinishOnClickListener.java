/*
 * Closes AddFromContactActivity on tap by calling finish, which returns to the screen that started
 * it.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class FinishOnClickListener implements View.OnClickListener {
    final AddFromContactActivity activity;

    FinishOnClickListener(final AddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        activity.finish();
    }
}
