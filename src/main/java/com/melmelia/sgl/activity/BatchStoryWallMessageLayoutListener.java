/*
 * Topic action callback that opens the emotion menu beside a tapped message: the top and right
 * offsets become margins against the parent's right edge, then the message is attached, the cover
 * shown and the menu opened with the ownership flag.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.TopicActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class BatchStoryWallMessageLayoutListener implements TopicActionListener {

    final BatchStoryWallActivity activity;

    BatchStoryWallMessageLayoutListener(BatchStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMessageAction(TopicMessageObject object, int top, int right, boolean ownedByMe) {
        // The cast requires the menu to sit in a RelativeLayout; its existing params are reused so
        // other rules stay.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) activity.emotionMenu.getLayoutParams();
        params.setMargins(0, top, right, 0);
        params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        activity.emotionMenu.setLayoutParams(params);
        activity.emotionMenu.setTopicMessage(object);
        activity.emotionCover.setVisibility(View.VISIBLE);
        activity.emotionMenu.showMenu(ownedByMe);
    }
}
