/*
 * Turns the typed feedback into a topic send request and hands it to the shared send manager. It
 * then shows a confirmation, hides the keyboard and closes the screen. A click with an empty text
 * box does nothing.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.Toast;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.SendTopicParam;

final class FeedbackSendListener implements View.OnClickListener {
        final FeedbackActivity activity;

        FeedbackSendListener(final FeedbackActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onClick(final View v) {
                // Guards against a click while the box is null or empty, even though the text
                // watcher normally keeps the button disabled then.
                if (activity.contentEdit.getText() == null || activity.contentEdit.getText().toString().length() == 0) {
                        return;
                }
                final SendTopicParam param = RequestFactory.createRequestParam(SendTopicParam.class);
                param.mTimestamp = System.currentTimeMillis();
                // The wall owner is a fixed id rather than the current user's.
                param.mWallOwner = new IfriendId("888-1");
                param.mIsToAllFriends = false;
                param.mContent = activity.contentEdit.getText().toString();
                param.mIsFeedBack = true;
                SendTopicManager.getInstance().enqueue(param);

                Toast.makeText(activity, R.string.str_feedback_sent_toast, Toast.LENGTH_SHORT).show();
                // The keyboard is hidden before finish, while the edit view is still attached to
                // this screen.
                activity.hideKeyboard(activity.contentEdit);
                activity.finish();
        }
}
