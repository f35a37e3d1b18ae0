/*
 * Click handler that opens ListDialogActivity with three sign-in choices: a new account, sign-in
 * with an existing account, and third-party login. It then waits for the user's pick under request
 * code 13.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class FakeStreamLoginOptionsListener implements View.OnClickListener {

    final FakeStreamActivity activity;

    FakeStreamLoginOptionsListener(FakeStreamActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(
                activity, ListDialogActivity.class);
        intent.putExtra(
                "STR_ARRAY_DLG_LIST_CONTENT",
                new String[] {
                activity.getString(R.string.str_new_sgl),
                activity.getString(
                        R.string.str_login_with_sgl_account),
                activity.getString(R.string.str_third_party_login) });
        // Request code 13 lets the stream activity's result handling tell this dialog's answer
        // apart from other screens it starts for a result.
        activity.startActivityForResult(intent, 13);
    }
}
