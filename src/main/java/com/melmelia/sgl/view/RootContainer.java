/*
 * FrameLayout that changes only the drawing order of its children, so the first child is painted
 * last, on top of the rest.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class RootContainer extends FrameLayout {

    public RootContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setChildrenDrawingOrderEnabled(true);
    }

    public RootContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setChildrenDrawingOrderEnabled(true);
    }

    public RootContainer(Context context) {
        super(context);
        setChildrenDrawingOrderEnabled(true);
    }

    // Draws the last child first, then the others in their order.
    @Override
    protected int getChildDrawingOrder(int childCount, int drawingPosition) {
        // With three children, drawing positions 0, 1, 2 map to children 1, 2, 0, so child 0 ends
        // up above the others.
        return drawingPosition == childCount - 1 ? 0 : drawingPosition + 1;
    }
}
