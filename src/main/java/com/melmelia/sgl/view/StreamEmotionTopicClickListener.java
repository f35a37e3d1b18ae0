/*
 * Click handler that opens the detail screen for the menu's topic message. It first hides the menu
 * and its anchor view.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.TopicDetailActivity;

final class StreamEmotionTopicClickListener implements View.OnClickListener
{
    final StreamEmotionMenuView menuView;

    StreamEmotionTopicClickListener(StreamEmotionMenuView menuView)
    {
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View v)
    {
        // A missing topic, or one marked mIsLocal, leaves the menu open and starts nothing.
        if (menuView.topicMessage != null && !menuView.topicMessage.mIsLocal)
        {
            menuView.hideMenu();

            if (menuView.anchorView != null)
                menuView.anchorView.setVisibility(View.GONE);

            Intent intent = new Intent();

            intent.setClass(menuView.getContext(), TopicDetailActivity.class);

            // The topic message itself is placed in the intent, so its type must be storable as an
            // intent extra.
            intent.putExtra("OBJ_MSG_TOPIC_MSG", menuView.topicMessage);

            menuView.getContext().startActivity(intent);
        }
    }

}
