/*
 * Click handler that cycles through the built-in covers. It resets the name field, advances
 * coverIndex with wrap-around and drops any custom cover file. It then fades in the next default
 * cover. DEFAULT_COVER_IDS and DEFAULT_COVER_RES_IDS are read with the same coverIndex, so they
 * must keep the same length and order.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class RegisterStep1CoverSwitchListener implements View.OnClickListener {
    
    final RegisterStep1Activity activity;

    RegisterStep1CoverSwitchListener(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard(activity.nameInput);
        activity.nameInput.setBackgroundDrawable(null);
        activity.nameInput.setCursorVisible(false);
        activity.nameHintView.setVisibility(
                (activity.nameInput.getText().length() > 0)
                        ? View.GONE : View.VISIBLE);
        // With three covers the index runs 0, 1, 2, 0: the step after 2 gives 3, which is not
        // below the length and resets to 0.
        activity.coverIndex++;
        if (activity.coverIndex >= RegisterStep1Activity.DEFAULT_COVER_IDS.length) {
            activity.coverIndex = 0;
        }
        // Clearing the custom path makes selectedCoverId the cover that RegisterStep1NextListener
        // sends, since it falls back to the id only when the path is null.
        activity.registerCoverPath = null;
        activity.selectedCoverId = RegisterStep1Activity.DEFAULT_COVER_IDS[activity.coverIndex];
        
        // The fade is built once on first use and reused afterwards, going from transparent to
        // opaque over 500 ms; fill-before applies the start state, so the new image begins
        // transparent.
        if (activity.animation == null) {
            activity.animation = new AlphaAnimation(0, 1);
            activity.animation.setDuration(500);
            activity.animation.setFillEnabled(true);
            activity.animation.setFillBefore(true);
            activity.animation.setFillAfter(false);
        }
        // The current image is copied to coverAnimationView before coverView changes, keeping the
        // old cover on screen while the new one fades in.
        activity.coverAnimationView.setImageDrawable(
                activity.coverView.getDrawable());
        // Clearing first stops a fade still running from an earlier tap before the new one starts.
        activity.coverView.clearAnimation();
        activity.coverView.setImageResource(
                RegisterStep1Activity.DEFAULT_COVER_RES_IDS[activity.coverIndex]);
        activity.coverView.startAnimation(activity.animation);
    }
}
