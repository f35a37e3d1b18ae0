/*
 * When a topic action is reported, places the stream's emotion menu beside that message, gives it
 * the message, shows the menu cover behind it and opens the menu for owner or non-owner.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.TopicActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class StreamTopicLayoutCallback implements TopicActionListener {
    final StreamActivity activity;

    StreamTopicLayoutCallback(final StreamActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onMessageAction(final TopicMessageObject item, final int top, final int bottom, final boolean owner) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.emotionMenu.getLayoutParams();
        // The argument order puts top into the top margin and bottom into the right margin,
        // measured from the parent's right edge.
        params.setMargins(0, top, bottom, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.emotionMenu.setLayoutParams(params);
        activity.emotionMenu.setTopicMessage(item);
        activity.emotionMenuCover.setVisibility(View.VISIBLE);
        activity.emotionMenu.showMenu(owner);
    }
}
