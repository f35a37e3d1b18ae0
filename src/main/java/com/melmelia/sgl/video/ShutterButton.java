/*
 * Image button that follows its own pressed state across drawable state changes and acts only on
 * transitions. A press calls notifyListener at once, while a release posts a ShutterPressTask to
 * the view's queue, which calls it later.
 */
package com.melmelia.sgl.video;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageButton;

/**
 * 快门按钮
 * <p>
 */
public class ShutterButton extends ImageButton {
    private ShutterListener listener;
    /**
     * Last seen pressed state, compared with isPressed so that state updates without a change are
     * ignored.
     */
    private boolean pressed;

    public ShutterButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ShutterButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
    final void notifyListener() {
        if(listener != null) {
        }
    }
    
    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
    
        boolean is_pressed = isPressed();
        if(is_pressed != pressed) {
            if(!is_pressed) {
                this.post(new ShutterPressTask(this, is_pressed));
            } else {
                notifyListener();
            }
    
            pressed = is_pressed;
        }
    }

    @Override
    public boolean performClick() {
        boolean result = super.performClick();
        
        if(listener != null) {
        }

        return result;
    }
}
