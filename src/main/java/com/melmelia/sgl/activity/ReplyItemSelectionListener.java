/*
 * Reacts to taps on replies in TopicDetailActivity; both handlers store the index in
 * selectedReplyIndex first. A tap on another user's non-local reply with a message id fills the
 * reply box with a header naming that user and focuses it. A long press on such a reply offers a
 * delete dialog, but only when the user wrote it or owns the topic.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.text.Selection;

import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.ReplyActionListener;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.ReplyMessageObject;

final class ReplyItemSelectionListener implements
ReplyActionListener {
    final TopicDetailActivity activity;

    ReplyItemSelectionListener(final TopicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(int index) {
        // The index is stored before the bounds check, so an out-of-range value is still kept in
        // selectedReplyIndex.
        activity.selectedReplyIndex = index;
        // The valid range is 0 through replies.size() - 1; an empty list admits no index.
        if (activity.selectedReplyIndex >= 0
                && activity.selectedReplyIndex <= activity.replies
                .size() - 1) {
            final ReplyMessageObject reply = 
                    activity.replies.get(activity.selectedReplyIndex);
            // Local replies, replies without a message id and the user's own replies are skipped.
            if (!reply.mIsLocal && reply.mMessageId != null
                    && !PengYouQuanManager.getInstance().isMe(
                            reply.mNameCard.getId().getId())) {
                final String name = reply.mNameCard.getName();
                if (name != null) {
                    final String replyStr = activity
                            .getString(R.string.str_reply);
                    // Example: for a card named N, the box reads ">> ", then the str_reply text, a
                    // space, "N:" and a newline.
                    activity.replyEditText.setText(">> " + replyStr
                            + " " + name + ":\n");
                } else
                    activity.replyEditText.setText("");
                // The caret moves to the end so typing continues after the header.
                Selection.setSelection(
                        activity.replyEditText.getText(),
                        activity.replyEditText.getText().length());
                activity.replyEditText.requestFocus();
                // pendingSlideBack holds the keyboard state last reported to
                // TopicKeyboardListener; toggleKeyboard is called only while that state is false.
                if (!activity.pendingSlideBack) {
                    activity.toggleKeyboard();
                }
            }
        }
    }

    @Override
    public final void onItemLongClick(int index) {
        activity.selectedReplyIndex = index;
        if (activity.selectedReplyIndex >= 0
                && activity.selectedReplyIndex <= activity.replies
                        .size() - 1) {
            final ReplyMessageObject reply = activity.replies.get(activity.selectedReplyIndex);
            // Deletion is offered for a non-local reply with an id when the user wrote it or owns
            // the topic.
            if (!reply.mIsLocal
                    && reply.mMessageId != null
                    && (PengYouQuanManager.getInstance()
                            .isMe(reply.mNameCard
                                    .getId().getId()) || PengYouQuanManager
                            .getInstance().isMe(
                                    activity.topicMessage.mTopicNameCard
                                            .getId().getId()))) {
                final Intent intent = new Intent(
                        activity,
                        ListDialogActivity.class);
                intent.putExtra(
                        "STR_ARRAY_DLG_LIST_CONTENT",
                        new String[] { activity
                                .getString(R.string.chat_delete) });
                // The reply itself is not passed to the dialog; selectedReplyIndex identifies it
                // when the result for code 29 comes back.
                activity.startActivityForResult(
                        intent,
                        29);
            }
        }
    }
}
