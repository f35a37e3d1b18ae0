/*
 * Places the emotion menu at the right edge beside the tapped topic, attaches that topic, and
 * shows the menu with its cover.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.TopicActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class MyWallStoryLayoutListener implements TopicActionListener {
        final MyWallActivity activity;

        MyWallStoryLayoutListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onMessageAction(final TopicMessageObject obj, final int paddingTop, final int rightMargin,
                        final boolean below) {
                // The cast assumes the menu's parent is a RelativeLayout. The params object is
                // changed in place and then set back on the menu.
                final RelativeLayout.LayoutParams params = (android.widget.RelativeLayout.LayoutParams) activity.emotionMenu
                                .getLayoutParams();
                params.setMargins(0, paddingTop, rightMargin, 0);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                activity.emotionMenu.setLayoutParams(params);
                activity.emotionMenu.setTopicMessage(obj);
                // The cover is shown before the menu; the hide-story listener reverses both.
                activity.emotionCover.setVisibility(View.VISIBLE);
                activity.emotionMenu.showMenu(below);
        }
}
