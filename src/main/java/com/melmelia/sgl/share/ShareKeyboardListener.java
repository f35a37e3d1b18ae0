/*
 * Records the keyboard toggle state on the share activity, storing the shown flag in its
 * isStoryListShown field.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.view.ToggleCallback;

final class ShareKeyboardListener implements ToggleCallback {
    final ShareActivity activity;

    ShareKeyboardListener(ShareActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onToggle(boolean shown) {
        activity.isStoryListShown = shown;

        String logStr = "mIsKeyboardShown=" + activity.isStoryListShown;
    }

}
