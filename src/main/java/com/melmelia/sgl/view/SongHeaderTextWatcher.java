/*
 * Text watcher that passes each finished edit of a song header's input to its searchListener as
 * the changed text.
 */
package com.melmelia.sgl.view;

import android.text.Editable;
import android.text.TextWatcher;

final class SongHeaderTextWatcher implements TextWatcher
{
    final SongHeader header;

    SongHeaderTextWatcher(SongHeader header)
    {
        this.header = header;
    }

    @Override
    public final void afterTextChanged(Editable s)
    {
        // Edits made while no searchListener is set are dropped.
        if (header.searchListener != null)
        {
            // Null or zero-length input becomes null, so clearing the search field reports null
            // instead of an empty string.
            if (s == null || s.toString().length() == 0)
            {
                header.searchListener.onTextChanged(null);
            }
            else
            {
                header.searchListener.onTextChanged(s.toString());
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
