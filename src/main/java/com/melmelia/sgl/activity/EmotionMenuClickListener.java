/*
 * Positions and opens TopicDetailActivity's emotion menu next to a given row layout for one topic
 * message. It reads the layout's window position and uses the screen height left below it to
 * choose whether the menu opens downward. It then computes margins that right-align the menu near
 * the layout's horizontal centre, binds the message, shows the cover and opens the menu.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.TopicMessageObject;

final class EmotionMenuClickListener implements View.OnClickListener {
    final TopicDetailActivity activity;
    private final LinearLayout layout;
    private final TopicMessageObject message;

    EmotionMenuClickListener(final TopicDetailActivity activity,
            final LinearLayout reference,
            final TopicMessageObject message) {
        this.activity = activity;
        layout = reference;
        this.message = message;
    }

    @Override
    public final void onClick(final View view) {
        final int[] location = new int[2];
        // getLocationInWindow fills location with the layout's left and top edges in window
        // pixels.
        layout.getLocationInWindow(location);
        final int w = layout.getWidth();
        final int x = location[0];
        int y = location[1];
        final int screenHeight = YouquApplication.getInstance().getScreenHeight();
        final int margin = activity.getResources().getDimensionPixelSize(R.dimen.emotion_menu_offset_x);
        final int offsetDown = activity.getResources().getDimensionPixelSize(R.dimen.emotion_menu_dir_down_offset_y);
        final int offsetUp = activity.getResources().getDimensionPixelSize(R.dimen.emotion_menu_dir_up_offset_y_only_emotion);
        boolean dir = false;
        // When more than the threshold remains below the layout's top, the menu opens downward and
        // is lifted by offsetDown; otherwise it is lifted by offsetUp. Example: screenHeight 1920,
        // y 600, threshold 800 gives 1320 > 800, so it opens downward.
        if (screenHeight - y > activity.getResources().getDimensionPixelSize(
                R.dimen.emotion_menu_direction_change_bottom_margin)) {
            y = y - offsetDown;
            dir = true;
        } else
            y = y - offsetUp;
        // Example: screen width 1080, x 100, w 400, margin 30 gives 1080 - 100 - 200 - 30 = 750,
        // which places the menu's right edge 330 pixels from the left.
        final int rightMargin = YouquApplication.getInstance().getScreenWidth() - x - w / 2 - margin;
        final RelativeLayout.LayoutParams params =
                (RelativeLayout.LayoutParams) activity.emotionMenu.getLayoutParams();
        params.setMargins(0, y, rightMargin, 0);
        // ALIGN_PARENT_RIGHT makes the right margin count from the parent's right edge; the rule
        // is added again on each tap to the same params object.
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.emotionMenu.setLayoutParams(params);
        // The message is set before the menu opens, and showMenu receives the direction chosen
        // above.
        activity.emotionMenu.setTopicMessage(message);
        activity.emotionMenuCover.setVisibility(View.VISIBLE);
        activity.emotionMenu.showMenu(dir);
    }
}
