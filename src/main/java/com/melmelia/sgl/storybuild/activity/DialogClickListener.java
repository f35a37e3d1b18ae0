/*
 * Click handler that asks the owning step-four activity to show its managed dialog with id 1 on
 * each click.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

final class DialogClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    DialogClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        activity.showDialog(1);
    }
}
