/*
 * Header holding a song search field; setSearchListener stores the listener and attaches a
 * SongHeaderTextWatcher built with this header.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;

public class SongHeader extends LinearLayout {

    TextChangeListener searchListener = null;
    private EditText searchInput = null;

    public SongHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public final void setSearchListener(TextChangeListener listener) {
        this.searchListener = listener;

        // The field is looked up on each call, so this must run after the header's children are
        // inflated; each call adds one more watcher to the same field.
        this.searchInput = ((EditText) findViewById(R.id.song_search));
        this.searchInput.addTextChangedListener(new SongHeaderTextWatcher(this));
    }
}
