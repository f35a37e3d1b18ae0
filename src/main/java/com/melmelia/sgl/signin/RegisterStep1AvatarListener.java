/*
 * Click handler for the avatar area of the first register step. It closes the keyboard and returns
 * the name field to its idle look, then marks the coming image as the avatar. Last, it opens
 * ListDialogActivity offering camera or albums under request code 30.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class RegisterStep1AvatarListener implements View.OnClickListener {

    final RegisterStep1Activity activity;
    
    RegisterStep1AvatarListener(RegisterStep1Activity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        activity.hideKeyboard(activity.nameInput);
        // Removing the background and cursor makes the name field look inactive; the hint returns
        // only when the field is empty, so typed text is never covered.
        activity.nameInput.setBackgroundDrawable(null);
        activity.nameInput.setCursorVisible(false);
        activity.nameHintView.setVisibility(
                (activity.nameInput.getText().length() > 0)
                        ? View.GONE : View.VISIBLE);
        // Set to true before the dialog opens, while the cover pick handler sets it to false, so
        // the flag records which kind of image the picker was started for.
        activity.usePhotoAvatar = true;
        Intent intent = new Intent(activity, ListDialogActivity.class);
        intent.putExtra(
                "INT_DLG_NORMAL_TITLE",
                R.string.str_set_photo);
        intent.putExtra(
                "STR_ARRAY_DLG_LIST_CONTENT",
                new String[] {
                activity.getString(R.string.select_from_camera),
                activity.getString(R.string.select_from_albums) });
        // Request code 30 is shared with the cover photo handler, while the cover pick handler
        // uses 31.
        activity.startActivityForResult(intent, 30);
    }
}
