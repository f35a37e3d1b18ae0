/*
 * Next button of the first register step. After resetting the name field, it checks the photo
 * first and the name second. When both are present, it starts RegisterStep2Activity with the
 * photo, cover, optional vendor account and name as extras.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;

/**
 * Asks for a photo, then for a name, and opens the second register step once
 * both are given.
 */
final class RegisterStep1NextListener implements View.OnClickListener {

    final RegisterStep1Activity activity;
    
    RegisterStep1NextListener(RegisterStep1Activity activity) {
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
        // A photo counts as given when either a local file path or a Weibo photo URL is set; only
        // when both are null is the user sent to the photo step.
        if (activity.registerPhotoPath == null
                && activity.weiboPhotoUrl == null) {
            // performClick runs takePhotoView's own click listener as if tapped, so the photo
            // choice opens through the same path as a direct tap.
            activity.takePhotoView.performClick();
        } else {
            if (activity.nameInput.getText().length() == 0) {
                // Restores the active look that the reset above removed, focuses the field and
                // calls toggleKeyboard, so an empty name is pointed out without any message.
                activity.nameInput.setBackgroundResource(
                        R.drawable.signup_name_input_bg);
                activity.nameInput.setCursorVisible(true);
                activity.nameHintView.setVisibility(View.GONE);
                activity.nameInput.requestFocus();
                activity.toggleKeyboard();
            } else {
                Intent intent = new Intent(activity,
                        RegisterStep2Activity.class);
                // Both photo extras are always put, one of them possibly null, so the next step
                // receives whichever source was set.
                intent.putExtra(
                        "STRING_MESSAGE_REGISTER_PHOTO_FILE",
                        activity.registerPhotoPath);
                intent.putExtra(
                        "STR_MSG_WEIBO_PHOTO_URL",
                        activity.weiboPhotoUrl);
                // The cover goes as exactly one of two extras: the file path when a custom cover
                // was picked, otherwise the default cover id. Because the cover switch handler
                // clears the path, cycling defaults after picking a photo sends the id.
                if (activity.registerCoverPath != null) {
                    intent.putExtra(
                            "STRING_MESSAGE_REGISTER_COVER_FILE",
                            activity.registerCoverPath);
                } else {
                    intent.putExtra(
                            "OBJ_MESSAGE_REGISTER_COVER_ID",
                            activity.selectedCoverId);
                }
                // The vendor account extra is left out entirely when null, unlike the photo
                // extras.
                if (activity.vendorAccount != null) {
                    intent.putExtra(
                            "OBJ_MESSAGE_VENDOR_ACCOUNT",
                            activity.vendorAccount);
                }
                intent.putExtra(
                        "STRING_MESSAGE_REGISTER_NAME",
                        activity.nameInput.getText().toString());
                activity.startActivity(intent);
            }
        }
    }

}
