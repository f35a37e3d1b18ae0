/*
 * Lets the user pan and pinch-zoom a bitmap inside an ImageView that is drawn through its image
 * matrix, while stopping the image from uncovering the view. setImageBitmap seeds the matrix with
 * a centered placement that fills the crop area. On every move, onTouchEvent rebuilds matrix from
 * savedMatrix, so each drag or pinch is measured from where the gesture started. It then clamps
 * the offset or the shrink so that no image edge moves inside the view, and hands the result back
 * with setImageMatrix. The touchMode field carries the gesture state from one event to the next.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.melmelia.sgl.R;

public class StoryCoverCropView extends ImageView {
    /**
     * A pinch ratio at or below this counts as zooming out and goes through the edge checks; above
     * it, the image is scaled freely.
     */
    private final float minScale = 1.0f;
    /**
     * Working matrix, applied to the view after every event; savedMatrix is its snapshot at the
     * start of the current drag or pinch.
     */
    private Matrix matrix = new Matrix();
    private Matrix savedMatrix = new Matrix();
    /**
     * NONE, DRAG or ZOOM; set when a finger goes down and cleared when any finger lifts, so
     * lifting one of two fingers does not resume a drag.
     */
    private int touchMode = NONE;
    private PointF downPoint = new PointF();
    private PointF midPoint = new PointF();
    /**
     * Finger spacing when the pinch began; the pinch ratio is the current spacing divided by this.
     */
    private float oldDist = 1f;
    /**
     * Slack in the zoom-out cover test: an image edge may fall up to 5 percent short of the view
     * edge and still allow shrinking.
     */
    private final float scaleTolerance = 0.05f;

    private final static int NONE = 0;
    private final static int DRAG = 1;
    private final static int ZOOM = 2;

    public StoryCoverCropView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Required so that getImageMatrix and setImageMatrix control placement, instead of a
        // fitting scale type.
        setScaleType(ScaleType.MATRIX);
    }

    /**
     * Returns exactly 1 for values within 0.05 of 1, so the per-side ratios below can be tested
     * with == 1.0f to mean that side is flush. E.g. 0.97 becomes 1, while 0.9 stays 0.9.
     */
    private static float snapToOne(float x) {
        return (Math.abs(x - 1) <= 0.05f) ? 1 : x;
    }

    /** Determine the space between the first two fingers */
    private static float spacing(MotionEvent event) {
        // Needs at least two pointers in the event; callers only use it on a second-finger press
        // or in ZOOM mode.
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Masking drops the pointer index bits, so a second finger's press or lift matches the
        // POINTER cases whichever pointer it is.
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
            // Both matrices start from what is on screen, so a new gesture continues from the last
            // placement, including the one set by setImageBitmap.
            matrix.set(getImageMatrix());
            savedMatrix.set(getImageMatrix());
            downPoint.set(event.getX(), event.getY());
            touchMode = DRAG;
            break;
        case MotionEvent.ACTION_POINTER_DOWN:
            oldDist = spacing(event);
            // If the fingers are 10 px apart or less, the pinch is not started and the mode stays
            // DRAG.
            if (oldDist > 10.0f) {
                // The snapshot is the current matrix, which already holds any drag applied by the
                // first finger.
                savedMatrix.set(matrix);
                midPoint.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1))
                        / 2);
                touchMode = ZOOM;
            }
            break;
        case MotionEvent.ACTION_MOVE:
            if (touchMode == DRAG) {
                // A drag is applied only once the finger is more than 5 px from downPoint on either
                // axis.
                if (Math.abs(event.getX() - downPoint.x) > 5.0f
                        || Math.abs(event.getY() - downPoint.y) > 5.0f) {

                    // Restarting from the gesture-start matrix on each move makes delta the total
                    // offset from downPoint rather than an increment.
                    matrix.set(savedMatrix);
                    float[] androidDefaults = new float[9];
                    matrix.getValues(androidDefaults);

                    // Move image along X
                    float deltaX = event.getX() - downPoint.x;
                    int overlayWidth = getWidth();
                    Rect rect = getDrawable().getBounds();
                    float[] values = new float[9];
                    matrix.getValues(values);
                    // Moving left may go only as far as putting the image's right edge on the
                    // view's right edge; moving right stops once the image's left edge reaches x
                    // 0. E.g. a view 400 wide and an image 500 wide at scale 1 with MTRANS_X -50
                    // give minDeltaX = 400 - 500 + 50 = -50 and maxDeltaX = 50.
                    if (deltaX <= 0) {
                        // Moving towards left
                        float minDeltaX = overlayWidth - (values[Matrix.MSCALE_X]
                                * rect.width()) - values[Matrix.MTRANS_X];
                        if (deltaX < minDeltaX) {
                            deltaX = minDeltaX;
                        }
                    } else {
                        // Moving towards right
                        float maxDeltaX = -values[Matrix.MTRANS_X];
                        if (deltaX > maxDeltaX) {
                            deltaX = maxDeltaX;
                        }
                    }

                    // Move image along Y
                    float deltaY = event.getY() - downPoint.y;
                    int overlayHeight = getHeight();
                    rect = getDrawable().getBounds();
                    values = new float[9];
                    matrix.getValues(values);
                    // Same clamp vertically: the image's bottom edge stops at the view height and
                    // its top edge at y 0.
                    if (deltaY <= 0) {
                        // Moving upwards
                        float minDeltaY = overlayHeight
                                - (values[Matrix.MSCALE_Y] * rect.height()) - values[Matrix.MTRANS_Y];
                        if (deltaY < minDeltaY) {
                            deltaY = minDeltaY;
                        }
                    } else {
                        // Moving downwards
                        float maxDeltaY = -values[Matrix.MTRANS_Y];
                        if (deltaY > maxDeltaY) {
                            deltaY = maxDeltaY;
                        }
                    }

                    // Applied after the saved matrix's own scale and offset, so the clamped delta
                    // is in view pixels.
                    matrix.postTranslate(deltaX, deltaY);
                }
            } else if (touchMode == ZOOM) {
                float newDist = spacing(event);
                // Same 10 px guard as at pinch start; if the fingers are that close, the matrix is
                // not changed on this move.
                if (newDist > 10f) {
                    matrix.set(savedMatrix);
                    float scale = (newDist / oldDist);

                    if (scale > minScale) {
                        // Zooming in cannot uncover the view, so it scales about the finger
                        // midpoint with no checks.
                        matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                    } else { // Zooming out
                        int overlayWidth = getWidth();
                        int overlayHeight = getHeight();
                        Rect rect = getDrawable().getBounds();
                        float[] values = new float[9];
                        matrix.getValues(values);
                        // These are the distances in view pixels from the pivot to each image edge
                        // (left, top, right, bottom). They are paired below with the pivot's
                        // distances to the view's edges, and a side is covered when the image
                        // distance is at least the view distance.
                        float leftRectBound = midPoint.x - values[Matrix.MTRANS_X];
                        float topRectBound = midPoint.y - values[Matrix.MTRANS_Y];
                        float rightRectBound = (rect.width() * values[Matrix.MSCALE_X])
                                - leftRectBound;
                        float bottomRectBound = (rect.height() * values[Matrix.MSCALE_Y])
                                - topRectBound;
                        float leftOverlayBound = midPoint.x;
                        float topOverlayBound = midPoint.y;
                        float rightOverlayBound = overlayWidth - midPoint.x;
                        float bottomOverlayBound = overlayHeight - midPoint.y;

                        // Treat near-0 boundary as 0
                        if (leftRectBound < 1) {
                            leftRectBound = 0;
                        }
                        if (rightRectBound < 1) {
                            rightRectBound = 0;
                        }
                        if (topRectBound < 1) {
                            topRectBound = 0;
                        }
                        if (bottomRectBound < 1) {
                            bottomRectBound = 0;
                        }
                        // Allow some tolerance when comparing the boundaries.
                        float scaleAdjustment = 1.0f + scaleTolerance;
                        // The image only shrinks when every side still covers its view edge,
                        // within the tolerance. If any side already falls short, matrix stays at
                        // savedMatrix, the placement from when the pinch began.
                        if (!((scaleAdjustment * leftRectBound) < leftOverlayBound
                                || (scaleAdjustment * rightRectBound) < rightOverlayBound
                                || (scaleAdjustment * topRectBound) < topOverlayBound
                                || (scaleAdjustment * bottomRectBound) < bottomOverlayBound)) {
                            float pivotX = midPoint.x;
                            float pivotY = midPoint.y;
                            // Each ratio is view distance over image distance, which is the
                            // smallest scale about the midpoint that keeps that side covered. A
                            // side with no image beyond the pivot keeps the ratio 1, as does a
                            // side within 5 percent of flush, and both are treated as flush.
                            float currentScale = 1.0f;
                            if (leftRectBound != 0) {
                                currentScale = snapToOne(leftOverlayBound / leftRectBound);
                            }
                            float currentRightScale = 1.0f;
                            if (rightRectBound != 0) {
                                currentRightScale = snapToOne(rightOverlayBound / rightRectBound);
                            }
                            float currentTopScale = 1.0f;
                            if (topRectBound != 0) {
                                currentTopScale = snapToOne(topOverlayBound / topRectBound);
                            }
                            float currentBottomScale = 1.0f;
                            if (bottomRectBound != 0) {
                                currentBottomScale = snapToOne(bottomOverlayBound
                                        / bottomRectBound);
                            }

                            // Once a side is flush the scale is about that view edge instead; each
                            // ratio below keeps the opposite side covered from there.
                            float rightScaleFromLeft = overlayWidth / (values[Matrix.MTRANS_X]
                                    + rect.width() * values[Matrix.MSCALE_X]);
                            // View width over the distance from the right view edge to the image's
                            // left edge, which is the smallest scale about x = width that keeps
                            // the left edge at or left of 0. E.g. width 400 and MTRANS_X -100 give
                            // 400 / 500 = 0.8, which moves the left edge from -100 to 0.
                            float leftScaleFromRight = overlayWidth
                                    / (overlayWidth - values[Matrix.MTRANS_X]);
                            float bottomScaleFromTop = overlayHeight / (values[Matrix.MTRANS_Y]
                                    + rect.height() * values[Matrix.MSCALE_Y]);
                            float topScaleFromBottom = overlayHeight
                                    / (overlayHeight - values[Matrix.MTRANS_Y]);

                            // When opposite sides are both flush, any shrink would uncover one of
                            // them, so the scale stays 1.
                            if (currentScale == 1.0f && currentRightScale == 1.0f) {
                                scale = 1.0f;
                            } else if (currentTopScale == 1.0f && currentBottomScale == 1.0f) {
                                scale = 1.0f;
                            } else if (currentScale == 1.0f) {
                                // With the left side flush, the pivot moves to the left view edge
                                // so that side stays put, and the right side's limit is recomputed
                                // for that pivot. E.g. width 400, MTRANS_X 0 and an image 500 wide
                                // give rightScaleFromLeft = 0.8, so a pinch ratio of 0.7 is raised
                                // to 0.8 and the right edge lands on 400.
                                pivotX = 0;
                                currentRightScale = rightScaleFromLeft;
                                if (currentTopScale == 1.0f) {
                                    pivotY = 0;
                                    currentBottomScale = bottomScaleFromTop;
                                    scale = Math
                                            .max(currentRightScale, currentBottomScale);
                                } else if (currentBottomScale == 1.0f) {
                                    pivotY = overlayHeight;
                                    currentTopScale = topScaleFromBottom;
                                    scale = Math
                                            .max(currentRightScale, currentTopScale);
                                } else {
                                    scale = Math
                                            .max(currentRightScale, Math.max(
                                                    currentTopScale, currentBottomScale));
                                }
                            } else if (currentRightScale == 1.0f) {
                                pivotX = overlayWidth;
                                currentScale = leftScaleFromRight;
                                if (currentTopScale == 1.0f) {
                                    pivotY = 0;
                                    currentBottomScale = bottomScaleFromTop;
                                    scale = Math.max(currentScale, currentBottomScale);
                                } else if (currentBottomScale == 1.0f) {
                                    pivotY = overlayHeight;
                                    currentTopScale = topScaleFromBottom;
                                    scale = Math.max(currentScale, currentTopScale);
                                } else {
                                    scale = Math
                                            .max(currentScale, Math.max(currentTopScale,
                                                    currentBottomScale));
                                }
                            } else if (currentTopScale == 1.0f) {
                                pivotY = 0;
                                currentBottomScale = bottomScaleFromTop;
                                if (currentScale == 1.0f) {
                                    pivotX = 0;
                                    scale = Math
                                            .max(currentRightScale, currentBottomScale);
                                } else if (currentRightScale == 1.0f) {
                                    pivotX = overlayWidth;
                                    scale = Math.max(currentScale, currentBottomScale);
                                } else {
                                    scale = Math.max(currentScale, Math.max(currentRightScale,
                                            currentBottomScale));
                                }
                            } else if (currentBottomScale == 1.0f) {
                                pivotY = overlayHeight;
                                currentTopScale = topScaleFromBottom;
                                if (currentScale == 1.0f) {
                                    pivotX = 0;
                                    scale = Math.max(currentRightScale, currentTopScale);
                                } else if (currentRightScale == 1.0f) {
                                    pivotX = overlayWidth;
                                    scale = Math.max(currentScale, currentTopScale);
                                } else {
                                    scale = Math.max(currentScale, Math.max(currentRightScale,
                                            currentTopScale));
                                }
                            } else {
                                // With no side flush, the image scales about the midpoint by the
                                // largest limit, which belongs to the side that would uncover
                                // first.
                                scale = Math.max(Math.max(currentScale, currentRightScale), Math
                                        .max(currentTopScale, currentBottomScale));
                            }
                            // The limit is a floor: a pinch that shrinks less than the limit is
                            // used as it is, and the scale never goes below the limit.
                            if (newDist / oldDist > scale) {
                                scale = newDist / oldDist;
                            }
                            matrix.postScale(scale, scale, pivotX, pivotY);
                        }
                    }
                }
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_POINTER_UP:
            touchMode = NONE;
            break;
        }
        // This runs for every event, including finger lifts, and returning true claims the whole
        // gesture so that later moves keep arriving.
        setImageMatrix(matrix);
        return true;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        //this step doesn't affect original image at all

        int fixedWidth = bm.getWidth();
        int fixedHeight = bm.getHeight();

        int overlayWidth = getResources().getDimensionPixelSize(R.dimen.story_cover_crop_width);
        int overlayHeight = getResources().getDimensionPixelSize(R.dimen.story_cover_crop_height);

        // A bitmap that is relatively wider than the crop area is fitted to the crop height, and a
        // narrower one to the crop width, so the scaled bitmap fills the area and overflows on one
        // axis.
        float overlayRatio = overlayWidth/(float)overlayHeight;
        float srcRatio = fixedWidth/(float)fixedHeight;

        float resizeRatio = 1.0f;

        if(srcRatio >= overlayRatio) {
            resizeRatio = overlayHeight/(float)fixedHeight;
        } else if(srcRatio <= overlayRatio){
            resizeRatio = overlayWidth/(float)fixedWidth;
        }

        matrix.reset();

        // These offsets center the unscaled bitmap over a crop-sized frame at the view origin;
        // integer division can leave it half a pixel off center.
        int marginX = (fixedWidth - overlayWidth)/2;
        int marginY = (fixedHeight - overlayHeight)/2;
        matrix.postTranslate(-marginX, -marginY);

        // Scaling about the frame's center keeps the bitmap centered. E.g. a 1000x500 bitmap in a
        // 400x400 crop gives a ratio of 0.8 and a translation of -300, -50, after which the image
        // spans -200..600 across and 0..400 down. Ratios within 0.1 of 1 are skipped, which leaves
        // the bitmap unscaled.
        if(Math.abs(resizeRatio - 1.0f) > 0.1) {
            matrix.postScale(resizeRatio, resizeRatio, overlayWidth/2, overlayHeight/2);
        }

        // The matrix is set before super.setImageBitmap installs the drawable, so the bitmap is
        // placed with it from the start.
        setImageMatrix(matrix);

        //now we set the original into view
        super.setImageBitmap(bm);
    }
}
