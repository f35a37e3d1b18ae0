/*
 * Click handler that asks the story wall activity to scroll back to the top of its content.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class FakeStoryWallStartListener implements View.OnClickListener {

    final FakeStoryWallActivity activity;
    
    FakeStoryWallStartListener(FakeStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scrollToTop();
    }
}
