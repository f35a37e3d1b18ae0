/*
 * Frame layout whose touch handling stays off until setTouchEnabled(true) is called, because
 * touchEnabled starts false.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * This navigation bar can disable touch event.
 */
public class NavigationBar extends FrameLayout {

    private boolean touchEnabled = false;

    public NavigationBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NavigationBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means neither this layout nor its children see the
        // event, and the parent treats it as unhandled.
        return touchEnabled ? super.dispatchTouchEvent(ev) : false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return touchEnabled ? super.onTouchEvent(ev) : false;
    }

}
