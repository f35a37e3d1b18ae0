/*
 * When a topic action is reported, places the emotion menu beside that message, gives it the
 * message, shows the emotion cover behind it and opens the menu for owner or non-owner.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.TopicActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class StoryWallSideTopicLayoutCallback implements TopicActionListener {
    final StoryWallActivity activity;

    StoryWallSideTopicLayoutCallback(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onMessageAction(final TopicMessageObject item, final int top, final int bottom, final boolean owner) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.emotionMenu.getLayoutParams();
        // setMargins takes left, top, right and bottom in that order, so top becomes the top
        // margin and bottom becomes the right margin from the parent's right edge.
        params.setMargins(0, top, bottom, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.emotionMenu.setLayoutParams(params);
        activity.emotionMenu.setTopicMessage(item);
        activity.emotionCover.setVisibility(View.VISIBLE);
        activity.emotionMenu.showMenu(owner);
    }
}
