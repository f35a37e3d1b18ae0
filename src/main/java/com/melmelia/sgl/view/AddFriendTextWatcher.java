/*
 * Text watcher that passes each finished edit of an add-friend header's input to the header's
 * listener as submitted text.
 */
package com.melmelia.sgl.view;

import android.text.Editable;
import android.text.TextWatcher;

final class AddFriendTextWatcher implements TextWatcher
{
    final AddFriendHeader header;

    AddFriendTextWatcher(AddFriendHeader header)
    {
        this.header = header;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Edits made while the header has no listener are dropped; nothing is kept for later
        // delivery.
        if (header.listener != null)
        {
            // Null or zero-length text is sent as null, so deleting the last character reports
            // null, not an empty string.
            if (s == null || s.toString().length() == 0)
            {
                header.listener.onTextSubmit(null);
            }
            else
            {
                header.listener.onTextSubmit(s.toString());
            }
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
                                        int after)
    {

    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
                                    int count)
    {

    }

}
