/*
 * Edits the share text from the emoji keyboard. Delete removes the emoji, or else the single
 * character, just before the cursor. An emoji tap inserts that emoji's text at the cursor.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.adapter.EmojiItem;
import com.melmelia.sgl.adapter.EmojiSelectionListener;
import com.melmelia.sgl.utils.EmojiHelper;

final class ShareInputCallback implements EmojiSelectionListener {
    final ShareActivity activity;

    ShareInputCallback(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onDeleteClick() {
        int cursorPos = activity.contentEdit.getSelectionStart();
        String fullText = activity.contentEdit.getText().toString();
        String content = fullText.substring(0, cursorPos);
        // Only the text before the cursor is examined. With the cursor at 5 after a two-char
        // emoji, chars 3 to 5 are deleted; with no emoji there, only chars 4 to 5 are.
        int wildcardLen = EmojiHelper.lastEmojiLength(content);
        int signLen = 1;

        if (wildcardLen != 0) {
            signLen = wildcardLen;
        }

        // At cursor 0, delPos becomes -1 and is clamped, so delete(0, 0) removes nothing.
        int delPos = cursorPos - signLen;
        // ensure delete position not less than 0
        delPos = (delPos >= 0 ? delPos : 0);

        activity.contentEdit.getText().delete(delPos, cursorPos);
    }

    @Override
    public final void onEmojiClick(EmojiItem emoji) {
        int selPos = activity.contentEdit.getSelectionStart();
        String sign = EmojiHelper.codePointToString(emoji.code);

        // An emoji whose code converts to a null or empty string inserts nothing.
        if (sign != null && sign.length() != 0) {

            activity.contentEdit.getText().insert(selPos, sign);
            activity.contentEdit.requestFocus();
        }
    }

}
