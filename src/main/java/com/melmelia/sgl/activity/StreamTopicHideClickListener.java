/*
 * Closes the stream's emotion menu on click. The menu cover goes GONE and the menu hides, which
 * undoes what StreamTopicLayoutCallback opened.
 */
package com.melmelia.sgl.activity;

import android.view.View;

final class StreamTopicHideClickListener implements View.OnClickListener{
    final StreamActivity activity;

    StreamTopicHideClickListener(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        activity.emotionMenuCover.setVisibility(View.GONE);
        activity.emotionMenu.hideMenu();
    }
}
