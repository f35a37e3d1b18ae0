package com.melmelia.sgl.view;

import android.widget.FrameLayout;

/**
 * Frame layout with only a protected no-argument constructor, which passes a null context.
 */
public class TimeStreamView extends FrameLayout {

    protected TimeStreamView() {
        super(null);
    }

}
