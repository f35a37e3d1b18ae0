/*
 * Receives the date chosen in the picker, stores its parts on the activity, shows it as text and
 * applies it as the default timestamp.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

import com.melmelia.sgl.utils.AppUtil;

final class StoryDateSetListener implements DatePickerDialog.OnDateSetListener {
    final StoryBuilderStep4Activity activity;

    StoryDateSetListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
        activity.pickerYear = year;
        activity.pickerMonth = monthOfYear;
        activity.pickerDay = dayOfMonth;
        // DatePicker months start at 0, so one is added. Parts are not zero-padded, so month index
        // 0 and day 5 give year-1-5.
        String dateString = String.valueOf(activity.pickerYear) + "-"
                + (activity.pickerMonth + 1) + "-" + activity.pickerDay;
        StoryBuilderStep4Activity.setDateText(activity, dateString);
        StoryBuilderStep4Activity.applyDefaultTimestamp(activity, AppUtil.parseIsoDate(dateString));
    }
}
