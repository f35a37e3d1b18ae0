/*
 * Places waitSendMenu next to the item that reported the action, attaches that item's message, and
 * shows the menu over its cover view.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.ItemActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class MyWallTopicLayoutListener implements ItemActionListener {
        final MyWallActivity activity;

        MyWallTopicLayoutListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onItemAction(final TopicMessageObject obj, final int paddingTop, final int rightMargin,
                        final boolean below) {
                // The top margin comes from paddingTop and the right margin from rightMargin,
                // measured from the parent's right edge because of ALIGN_PARENT_RIGHT.
                final RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) activity.waitSendMenu
                                .getLayoutParams();
                params.setMargins(0, paddingTop, rightMargin, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                activity.waitSendMenu.setLayoutParams(params);
                activity.waitSendMenu.setMessage(obj);
                activity.waitSendCover.setVisibility(View.VISIBLE);
                // The delete and hide listeners undo this by hiding the cover and playing the hide
                // animation.
                activity.waitSendMenu.show(below);
        }
}
