/*
 * ImageView that draws itself rotated about its centre by a settable whole number of degrees,
 * leaving measure and layout untouched.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RotateView extends ImageView {

    private int rotationDegrees;

    public RotateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.rotationDegrees = 0;
    }

    public RotateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.rotationDegrees = 0;
    }

    public final void setRotationDegrees(int rotationDegrees) {
        this.rotationDegrees = rotationDegrees;
        // invalidate makes the new angle show on the next frame; the value is stored as given, so
        // 450 draws the same as 90.
        invalidate();
    }

    public final int getRotationDegrees() {
        return this.rotationDegrees;
    }

    @Override
    public void draw(Canvas canvas) {
        int count = canvas.save();
        // At 0 degrees no rotation is applied, but restoreToCount still undoes the save.
        if (this.rotationDegrees != 0) {
            int centerX = getWidth() / 2;
            int centerY = getHeight() / 2;
            canvas.rotate(this.rotationDegrees, centerX, centerY);
        }
        super.draw(canvas);
        canvas.restoreToCount(count);
    }
}
