/*
 * Computes where to pop up the emotion menu for a stream message and hands that position to the
 * adapter's TopicActionListener. A click reads the reply button's window location, the screen size
 * from YouquApplication and four dimension resources. It then picks a direction from the space
 * below the button and reports y, x and that direction. The clicked view itself is not used.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.TopicMessageObject;

final class EmotionMenuClickListener implements View.OnClickListener {
    private final LinearLayout replyButton;
    private final TopicMessageObject message;
    final StreamAdapter adapter;

    EmotionMenuClickListener(
            final StreamAdapter adapter,
            final LinearLayout replyButton,
            final TopicMessageObject message) {
        this.adapter = adapter;
        this.replyButton = replyButton;
        this.message = message;
    }

    @Override
    public final void onClick(
            final View v) {
        boolean down = false;
        final int[] pos = new int[2];
        replyButton.getLocationInWindow(pos);
        final int w = replyButton.getWidth();
        final int x = pos[0];
        final int y = pos[1];
        final int h = YouquApplication.getInstance().getScreenHeight();
        final int offsetX = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.emotion_menu_offset_x);
        final int offsetYDown = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.emotion_menu_dir_down_offset_y);
        final int offsetYUp = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.emotion_menu_dir_up_offset_y);
        final int margin = adapter.activity.getResources()
                .getDimensionPixelSize(R.dimen.emotion_menu_direction_change_bottom_margin);

        // set the menu direction
        if (h - y > margin) {
            // The menu opens downward when more than margin pixels remain between the button's top
            // and the screen bottom; for example, h 1920, y 1500 and margin 300 leave 420, so down
            // is true.
            down = true;
        }

        // compute the vertical menu position
        final int posY = down ? y - offsetYDown : y - offsetYUp;
        // compute the horizontal menu position
        final int posX = YouquApplication.getInstance().getScreenWidth() - x - w / 2 - offsetX;

        // notify the listener
        if (adapter.listener != null) {
            // posX is measured back from the screen's right edge; for example, width 1080, x 800,
            // w 100 and offsetX 20 give 1080 - 800 - 50 - 20 = 210. Nothing is sent when the
            // adapter has no listener.
            adapter.listener.onMessageAction(
                    message,
                    posY,
                    posX,
                    down);
        }
    }
}
