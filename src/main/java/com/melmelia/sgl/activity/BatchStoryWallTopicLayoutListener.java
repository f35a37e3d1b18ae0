/*
 * Item action callback that places the pending-send menu beside a tapped topic message and opens
 * it: the offsets become margins aligned to the parent's right edge, then the message is attached,
 * the cover shown and the menu opened with ownedByMe.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.ItemActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class BatchStoryWallTopicLayoutListener implements ItemActionListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallTopicLayoutListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemAction(TopicMessageObject object, int top, int right, boolean ownedByMe) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.waitForSendMenu.getLayoutParams();
        // Left and bottom margins are 0, so only the vertical and right-edge position follow the
        // tapped item.
        params.setMargins(0, top, right, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.waitForSendMenu.setLayoutParams(params);
        activity.waitForSendMenu.setMessage(object);
        activity.waitForSendCover.setVisibility(View.VISIBLE);
        activity.waitForSendMenu.show(ownedByMe);
    }
}
