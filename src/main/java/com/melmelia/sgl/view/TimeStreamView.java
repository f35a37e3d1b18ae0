package com.melmelia.sgl.view;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Frame layout with only a protected constructor, which passes on the subclass's context.
 */
public class TimeStreamView extends FrameLayout {

    protected TimeStreamView(Context context) {
        super(context);
    }

}
