/*
 * Closes the emotion menu on click by hiding its cover with GONE and asking the menu to hide; the
 * story layout listener shows both.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class MyWallHideStoryListener implements View.OnClickListener {
        final MyWallActivity activity;

        MyWallHideStoryListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View view) {
                activity.emotionCover.setVisibility(View.GONE);
                activity.emotionMenu.hideMenu();
        }
}
