/*
 * Click handler on the time stream picker. When the picker has a listener it only copies it to a
 * local, and TimeStreamPickerMarker declares no methods, so no callback is made.
 */
package com.melmelia.sgl.view;

import android.view.View;

final class TimeStreamPickerClickListener implements View.OnClickListener
{
    final TimeStreamPicker picker;

    TimeStreamPickerClickListener(TimeStreamPicker picker)
    {
        this.picker = picker;
    }

    @Override
    public final void onClick(View v)
    {
        if (picker.listener != null)
        {
            TimeStreamPickerMarker listener = picker.listener;
        }
    }

}
