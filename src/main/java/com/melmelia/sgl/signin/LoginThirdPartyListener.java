/*
 * Click handler that opens ListDialogActivity titled with the third-party login string. The dialog
 * lists Sina Weibo, QQ Weibo and Renren, and the handler waits for the pick under request code 46.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class LoginThirdPartyListener implements View.OnClickListener {

    final LoginActivity activity;
    
    LoginThirdPartyListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, ListDialogActivity.class);
        intent.putExtra(
                "INT_DLG_NORMAL_TITLE",
                R.string.str_third_party_login);
        intent.putExtra(
                "STR_ARRAY_DLG_LIST_CONTENT",
                new String[] {
                activity.getString(R.string.str_weibo_sina),
                activity.getString(R.string.str_weibo_qq),
                activity.getString(R.string.str_renren) });
        // Request code 46 lets the login activity's result handling tell this vendor choice apart
        // from other screens it starts for a result.
        activity.startActivityForResult(intent, 46);
    }
}
