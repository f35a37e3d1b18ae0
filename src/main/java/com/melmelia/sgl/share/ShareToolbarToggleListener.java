/*
 * Toolbar button that toggles the emoji keyboard. If the emoji keyboard is visible, it is hidden.
 * Otherwise the soft keyboard is hidden first, so the two are not shown together.
 */
package com.melmelia.sgl.share;

import android.view.View;

final class ShareToolbarToggleListener implements View.OnClickListener {
    final ShareActivity activity;

    ShareToolbarToggleListener(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (activity.emojiKeyboard.getVisibility() == View.VISIBLE) {
            // hide
            activity.emojiKeyboard.setVisibility(View.GONE);
        } else {
            // hide soft keyboard, then show emoji keyboard
            activity.hideKeyboard(activity.contentEdit);

            activity.emojiKeyboard.setVisibility(View.VISIBLE);
        }
    }

}
