/*
 * Dismisses the emotion menu on click by hiding the mask view with GONE, which frees its layout
 * space, and telling the menu to hide. This undoes what the topic layout listener shows.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class IFriendWallCloseBarListener implements View.OnClickListener {
        final IFriendWallActivity activity;

        IFriendWallCloseBarListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                activity.emotionMaskView.setVisibility(View.GONE);
                activity.emotionMenu.hideMenu();
        }
}
