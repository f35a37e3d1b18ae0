/*
 * Page-change callback that passes each selected page position straight to the activity's
 * updatePageScales.
 */
package com.melmelia.sgl.signin;

import com.melmelia.sgl.view.SlidePageSelectCallback;

final class SelectDefaultStoryPageChangeListener
        implements SlidePageSelectCallback {

    final SelectDefaultStoryActivity activity;

    SelectDefaultStoryPageChangeListener(SelectDefaultStoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageSelected(int position) {
        activity.updatePageScales(position);
    }
}
