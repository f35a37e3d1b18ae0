/*
 * Click handler that asks the stream activity to scroll back to its top; it reloads nothing
 * itself.
 */
package com.melmelia.sgl.signin;

import android.view.View;

final class FakeStreamRefreshListener implements View.OnClickListener {

    final FakeStreamActivity activity;
    
    FakeStreamRefreshListener(FakeStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.scrollToTop();
    }
}
