/*
 * Opens FeedbackActivity on tap as a plain start, with no extras and no result expected back.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

final class SettingFeedbackClickListener implements View.OnClickListener {

    final SettingActivity activity;

    SettingFeedbackClickListener(final SettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View view) {
        final Intent intent = new Intent(activity, FeedbackActivity.class);
        activity.startActivity(intent);
    }
}
