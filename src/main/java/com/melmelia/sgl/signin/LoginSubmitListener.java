/*
 * Submit handler for the login form. It reads the account and password fields, checks the account
 * format through AppUtil.getAccountType, then checks the password length, and shows a short toast
 * for the first check that fails. When both pass, it builds a LoginParam from RequestFactory and
 * hands it to the activity's startRequest.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.request.LoginParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.AppUtil.AccountType;

final class LoginSubmitListener implements View.OnClickListener {

    final LoginActivity activity;
    
    LoginSubmitListener(LoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // Text is read as typed, without trimming, so leading or trailing spaces reach
        // getAccountType and count toward the password length.
        String account = activity.userNameEdit.getText().toString();
        String password = activity.passwordEdit.getText().toString();
        AccountType type = AppUtil.getAccountType(account);
        // Only TYPE_UNKOWN is rejected; every other account type falls to the default branch and
        // is validated the same way.
        switch (type) {
            case TYPE_UNKOWN:
                Toast.makeText(activity, R.string.toast_wrong_account_type,
                        Toast.LENGTH_SHORT).show();
                break;
            default:
                // Passwords shorter than six characters are refused: "abcde" (5) shows the toast,
                // while "abcdef" (6) goes on to the request.
                if (password.length() < 6) {
                    Toast.makeText(activity,
                            R.string.error_register_password_to_short,
                            Toast.LENGTH_SHORT).show();
                } else {
                    LoginParam param = RequestFactory
                            .createRequestParam(LoginParam.class);
                    // country code 86
                    param.login(86, account, password);
                    activity.startRequest(param, true);
                }
                break;
        }
    }
}
