/*
 * After each edit of the share text, re-applies emoji rendering to the edit field. The right
 * button is enabled only when there is something to share.
 */
package com.melmelia.sgl.share;

import android.text.Editable;
import android.text.TextWatcher;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.utils.EmojiHelper;

final class ShareTextWatcher implements TextWatcher {
    final ShareActivity activity;

    ShareTextWatcher(ShareActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        EmojiHelper.applyEmojis(activity.contentEdit.getText());

        // A null Editable counts as length zero.
        int length = s == null ? 0 : s.toString().length();

        // Any one of these suffices. Text, an image, a video, a place share or a song each enables
        // the button; for example, empty text with a song attached keeps it enabled.
        if (length > 0 || (activity.imageFile != null) || (activity.videoFile != null)
                || activity.contentType == TopicMessageObject.ContentType.PLACE || activity.song != null) {
            // enable right button
            activity.rightButton.setEnabled(true);
        } else {
            // disable right button
            activity.rightButton.setEnabled(false);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
