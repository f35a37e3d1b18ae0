/*
 * Connects the poi_search EditText inside this layout to a PoiHeaderTextWatcher built with this
 * header, and keeps the given listener in a package-visible field.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;

public class PoiHeader extends LinearLayout {
    private EditText et=null;
    StringSelectListener lsn=null;
    public PoiHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    /**
     * Must run once the children exist, since it looks up the EditText; each call adds one more
     * watcher to that field.
     */
    public  final void setSearchListener(StringSelectListener listener)
    {
        lsn=listener;
        et=(EditText)findViewById(R.id.poi_search);
        PoiHeaderTextWatcher textwatch=new PoiHeaderTextWatcher(this);
        et .addTextChangedListener(textwatch);
    }
}
