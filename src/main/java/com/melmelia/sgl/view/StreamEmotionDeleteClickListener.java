/*
 * Click handler that asks to confirm deleting the menu's topic. It hides the menu and anchor view,
 * then opens a dialog for a result with request code 19.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.dialog.DialogActivity;

final class StreamEmotionDeleteClickListener implements View.OnClickListener
{
    final StreamEmotionMenuView menuView;

    StreamEmotionDeleteClickListener(StreamEmotionMenuView menuView)
    {
        this.menuView = menuView;
    }

    @Override
    public final void onClick(View v)
    {
        // A missing topic, or one marked mIsLocal, is ignored and no dialog opens.
        if (menuView.topicMessage != null && !menuView.topicMessage.mIsLocal)
        {
            menuView.hideMenu();

            if (menuView.anchorView != null)
                menuView.anchorView.setVisibility(View.GONE);

            // The dialog text is passed as a string resource id. The menu's context must be a
            // BaseActivity, or the cast below throws.
            Intent intent = new Intent(menuView.getContext(), DialogActivity.class);
            intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_delete_topic_confirm);
            ((BaseActivity)menuView.getContext()).startActivityForResult(intent, 19);
        }
    }

}
