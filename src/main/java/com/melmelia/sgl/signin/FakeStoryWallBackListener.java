/*
 * Click handler that sends a tap on its view to the story wall activity's onBackPressed, the same
 * path as the system back key.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class FakeStoryWallBackListener implements View.OnClickListener {

    final FakeStoryWallActivity activity;
    
    FakeStoryWallBackListener(FakeStoryWallActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.onBackPressed();
    }
}
