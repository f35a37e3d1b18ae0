/*
 * A LinearLayout with no behaviour of its own; only the XML-inflation constructor that takes
 * attributes exists.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class NavigationBarHeader extends LinearLayout {

    public NavigationBarHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

}
