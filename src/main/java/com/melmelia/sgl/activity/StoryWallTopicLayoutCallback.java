/*
 * When an item action is reported, places the wait menu beside that message, gives it the message,
 * shows the wait cover behind it and shows the menu for owner or non-owner.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.ItemActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class StoryWallTopicLayoutCallback implements ItemActionListener{
    final StoryWallActivity activity;

    StoryWallTopicLayoutCallback(final StoryWallActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onItemAction(final TopicMessageObject item, final int top, final int bottom, final boolean owner) {
        final RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.waitMenu.getLayoutParams();
        // The argument order puts top into the top margin and bottom into the right margin,
        // measured from the parent's right edge.
        params.setMargins(0, top, bottom, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.waitMenu.setLayoutParams(params);
        activity.waitMenu.setMessage(item);
        activity.waitCover.setVisibility(View.VISIBLE);
        activity.waitMenu.show(owner);
    }
}
