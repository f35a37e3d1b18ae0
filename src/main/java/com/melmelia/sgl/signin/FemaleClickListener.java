/*
 * Handles a tap on the female gender button in the second registration step. It clears the
 * activity's shared isMaleSelected flag and then repaints both gender buttons from that flag, so
 * only the female button shows its active drawable.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.widget.FrameLayout;

import com.melmelia.sgl.R;

final class FemaleClickListener implements View.OnClickListener
{
    final RegisterStep2Activity activity;
    private final FrameLayout maleButton;
    private final FrameLayout femaleButton;
    
    FemaleClickListener(RegisterStep2Activity activity, FrameLayout maleButton, FrameLayout femaleButton)
    {
        this.activity     = activity;
        this.maleButton   = maleButton;
        this.femaleButton = femaleButton;
    }
    
    @Override
    public final void onClick(View v)
    {
        this.activity.isMaleSelected = false;
        // Because the flag was just set to false, the male button gets its inactive drawable and
        // the female button gets its active one.
        this.maleButton.setBackgroundResource(this.activity.isMaleSelected? R.drawable.signup_button_gender_male_active : R.drawable.signup_button_gender_male);
        this.femaleButton.setBackgroundResource(this.activity.isMaleSelected? R.drawable.signup_button_gender_female : R.drawable.signup_button_gender_female_active);
    }
}
