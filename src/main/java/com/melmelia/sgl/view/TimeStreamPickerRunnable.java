/*
 * Self-reposting task that keeps the picker's toast on screen while toastShowing is set. Each run
 * shows the toast again and reposts itself 500 ms later. Once the flag clears, the picker is
 * hidden or the activity is finishing, it cancels the toast and clears hidePending, which ends the
 * loop.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.view.View;

final class TimeStreamPickerRunnable implements Runnable
{
    final TimeStreamPicker picker;

    TimeStreamPickerRunnable(TimeStreamPicker picker)
    {
        this.picker = picker;
    }

    /**
     * The byte argument is ignored; this only delegates to the one-argument constructor.
     */
    TimeStreamPickerRunnable(TimeStreamPicker picker, byte ignored)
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

        if (picker.toastShowing && picker.getVisibility() == View.VISIBLE && !isActivityFinishing)
        {
            picker.toast.show();
            picker.postDelayed(this, 500);
        }
        else
        {
            picker.toast.cancel();
            picker.hidePending = false;
        }
    }

}
