/*
 * Shows one or more remote images in a single view, cross-fading between them in turn and drawing
 * them rotated about the view centre. loadImage fills two index-aligned lists, urls and drawables,
 * using a bundled drawable, a bitmap RemoteItemManager returns at once, the placeholder, or null.
 * onItemEdited swaps in a decoded file for a matching url. onDraw sizes the drawables once per
 * load, then cycles through them by re-invalidating itself.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import com.google.common.collect.Lists;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;

import java.util.ArrayList;
import java.util.List;

public class MultiRemoteImageView extends RemoteImageView {

    /**
     * Length of one cross-fade in ms; also the divisor that turns elapsed time into alpha.
     */
    private static final long ANIM_DURATION = 500;
    /**
     * Pause in ms during which a fully shown image stays before the next fade begins.
     */
    private static final long ANIM_INTERVAL = 2000;

    private float rotationAngle = 0;
    /**
     * Entry i of drawables belongs to entry i of urls; a null drawable still keeps its slot so the
     * indexes stay aligned.
     */
    private List<String> urls = new ArrayList<String>();
    private List<Drawable> drawables = new ArrayList<Drawable>();

    public MultiRemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MultiRemoteImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public final void loadImage(String url, String thumb) {
        // Only the single url is put in the list; the thumb argument is not used here.
        List<String> loadUrls = Lists.newArrayList(url);
        urls.clear();
        drawables.clear();
        currentIndex = 0;
        // Clearing boundsApplied makes the next onDraw size the new drawables before drawing them.
        boundsApplied = false;
        if (loadUrls != null && !loadUrls.isEmpty()) {
            for (String item : loadUrls) {
                if (item == null) {
                    continue;
                }
                urls.add(item);
                // the default user image is shown from the bundled resource
                if (item.endsWith("ndnn_user_1")) {
                    Drawable dr = getContext().getResources().getDrawable(
                            R.drawable.default_user_big_bg);
                    drawables.add(dr);
                    continue;
                }
                final Bitmap bitmap = RemoteItemManager.getInstance().loadItem(
                        item, null, this, BitmapImageType.NORMAL);
                // A bitmap the manager returns now is used right away; otherwise the slot gets the
                // placeholder, or null when a negative id disables it.
                if (bitmap != null) {
                    final Drawable drawable = new BitmapDrawable(getResources(), bitmap);
                    drawables.add(drawable);
                } else if (placeholderResId >= 0) {
                    Drawable dr = getContext().getResources().getDrawable(placeholderResId);
                    drawables.add(dr);
                } else {
                    drawables.add(null);
                }
            }
            // Every url was null, so nothing was added and the base view's placeholder is shown.
            if (urls.isEmpty()) {
                showPlaceholder();
            }
        } else {
            showPlaceholder();
        }
        invalidate();
    }

    @Override
    public final void onItemEdited(final String url, final String filePath) {
        for (int i = 0; i < urls.size(); i++) {
            // Only the first slot with this url is replaced; later duplicates keep their old
            // drawable.
            if (urls.get(i).equals(url)) {
                if (filePath != null) {
                    Drawable drawable = new BitmapDrawable(getResources(), filePath);
                    // Bounds are set here because onDraw sizes drawables only once per load and
                    // boundsApplied may already be true.
                    drawable.setBounds(0, 0, getWidth() - getPaddingLeft() - getPaddingRight(),
                            getHeight() - getPaddingTop() - getPaddingBottom());
                    drawables.set(i, drawable);
                    postInvalidate();
                }
                if (loadListener != null) {
                    // The listener gets true whenever a file path arrived and false when it is
                    // null.
                    loadListener.onBooleanChanged(filePath != null);
                }
                break;
            }
        }
    }

    /**
     * needsTimerStart, currentIndex and startTime drive the fade cycle: the first frame after a
     * pause records the start time of a new fade.
     */
    private boolean needsTimerStart = true;
    private int currentIndex = 0;
    private long startTime = 0;
    private boolean boundsApplied = false;

    @Override
    protected void onDraw(Canvas canvas) {
        // Content size is the view size minus padding; a 200 px wide view with 10 px padding on
        // each side gives bounds 0..180.
        if (!boundsApplied) {
            int w = getWidth() - getPaddingLeft() - getPaddingRight();
            int h = getHeight() - getPaddingTop() - getPaddingBottom();
            for (Drawable drawable : drawables) {
                if (drawable != null) {
                    drawable.setBounds(0, 0, w, h);
                }
            }
            boundsApplied = true;
        }
        final int oldCount = canvas.getSaveCount();
        canvas.save();
        // Rotating about the centre and then moving the origin to the top-left padding corner lets
        // bounds that start at 0,0 fill the content area.
        canvas.translate(getWidth() / 2, getHeight() / 2);
        canvas.rotate(rotationAngle);
        canvas.translate(-getWidth() / 2 + getPaddingLeft(),
                -getHeight() / 2 + getPaddingTop());
        if (drawables.isEmpty()) {
            Drawable current = getDrawable();
            if (current != null) {
                current.setAlpha(0xFF);
                current.draw(canvas);
            }
        } else if (drawables.size() == 1) {
            Drawable drawable = drawables.get(0);
            if (drawable != null) {
                drawable.setAlpha(0xFF);
                drawable.draw(canvas);
            }
        } else {
            if (needsTimerStart) {
                needsTimerStart = false;
                startTime = System.currentTimeMillis();
            }
            final long time = System.currentTimeMillis() - startTime;
            // cross-fade from the current image to the next one
            if (time >= 0 && time < ANIM_DURATION) {
                final Drawable last = drawables.get(currentIndex);
                // The next image wraps around: with 3 drawables and currentIndex 2, index becomes
                // 0.
                final int index = currentIndex + 1 < drawables.size() ? currentIndex + 1 : 0;
                Drawable firstPart = drawables.get(index);
                if (firstPart != null) {
                    firstPart.setAlpha(0xFF);
                    firstPart.draw(canvas);
                }
                if (last != null) {
                    // The incoming image is drawn opaque underneath while the outgoing one fades
                    // out on top; at 250 ms its alpha is (500 - 250) * 255 / 500 = 127.
                    last.setAlpha((int) ((ANIM_DURATION - time) * 0xFF / ANIM_DURATION));
                    last.draw(canvas);
                }
                postInvalidate();
            } else {
                // Fade done: move to the image that just faded in, draw it fully, and wait
                // ANIM_INTERVAL; needsTimerStart makes that next frame start a new fade.
                currentIndex++;
                if (currentIndex >= drawables.size()) {
                    currentIndex = 0;
                }
                Drawable drawable = drawables.get(currentIndex);
                if (drawable != null) {
                    drawable.setAlpha(0xFF);
                    drawable.draw(canvas);
                }
                needsTimerStart = true;
                postInvalidateDelayed(ANIM_INTERVAL);
            }
        }
        canvas.restoreToCount(oldCount);
    }

}
