/*
 * BroadcastReceiver that passes each received Intent to BaseActivity.handleBroadcast and uses the
 * shared active flag to check that the override chain reached the base implementation.
 */
package com.melmelia.sgl.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

final class BaseActivityReceiver extends BroadcastReceiver {
    
    final BaseActivity activity;

    BaseActivityReceiver(BaseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onReceive(Context context, Intent intent) {
        // The flag is cleared before dispatch; the base handleBroadcast sets it again.
        activity.active = false;
        activity.handleBroadcast(intent);
        // A false flag means an override of handleBroadcast skipped super, and the exception makes
        // that fail on the first broadcast.
        if (!activity.active) {
            throw new RuntimeException("onBroadcastReceived(): super not called!");
        }
    }
}
