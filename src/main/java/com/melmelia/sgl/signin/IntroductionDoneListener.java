/*
 * Click handler that ends the introduction. It stores false for the show-introduction flag in the
 * app's shared preferences, hands LoginActivity to openAndFinish, and sets a custom enter
 * animation for that change.
 */
package com.melmelia.sgl.signin;

import android.content.SharedPreferences;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.AppPreferences;

final class IntroductionDoneListener implements View.OnClickListener {

    final IntroductionActivity activity;

    IntroductionDoneListener(IntroductionActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        SharedPreferences preferences = AppPreferences
                .getPreferences(activity);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("BOOL_SHOW_SGL_INTRODUCTION", false);
        // commit() writes synchronously, so the flag is saved before the screen changes.
        editor.commit();
        activity.openAndFinish(LoginActivity.class);
        // overridePendingTransition applies to the transition of the activity just started, so it
        // must come after openAndFinish.
        activity.overridePendingTransition(R.anim.activity_down_enter,
                R.anim.activity_keep);
    }
}
