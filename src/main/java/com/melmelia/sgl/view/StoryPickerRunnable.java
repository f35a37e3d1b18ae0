/*
 * Self-reposting task that keeps the picker's toast on screen during a drag. Each run shows the
 * toast again and reposts itself 500 ms later. Once the drag ends, the picker is hidden or the
 * activity is finishing, it cancels the toast and clears hideToastScheduled, which ends the loop.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.view.View;

final class StoryPickerRunnable implements Runnable
{
    final StoryPicker picker;

    StoryPickerRunnable(StoryPicker picker)
    {
        this.picker = picker;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    StoryPickerRunnable(StoryPicker picker, byte ignored)
    {
        this(picker);
    }

    @Override
    public final void run()
    {
        // A finishing activity also stops the loop, so the toast is not shown again over a closing
        // screen.
        boolean isActivityFinishing = false;
        if (picker.getContext() instanceof Activity)
            isActivityFinishing = ((Activity)picker.getContext()).isFinishing();

        if (picker.dragging && picker.getVisibility() == View.VISIBLE && !isActivityFinishing)
        {
            picker.toast.show();
            picker.postDelayed(this, 500);
        }
        else
        {
            picker.toast.cancel();
            picker.hideToastScheduled = false;
        }
    }

}
