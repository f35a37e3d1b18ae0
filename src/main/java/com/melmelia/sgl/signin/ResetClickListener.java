/*
 * Handles the reset-password button. It reads the typed user name, rejects account types that
 * cannot be reset with a toast, and otherwise sends a ResetPasswordParam carrying that name
 * through the activity.
 */
package com.melmelia.sgl.signin;

import android.view.View;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.ResetPasswordParam;
import com.melmelia.sgl.utils.AppUtil;

final class ResetClickListener implements View.OnClickListener
{
    final ResetPasswordActivity activity;
    
    ResetClickListener(ResetPasswordActivity activity)
    {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v)
    {
        String userName = activity.userNameInput.getText().toString();
        // An empty field returns silently, with no toast.
        if (activity.userNameInput.length() == 0)
            return;

        switch (AppUtil.getAccountType(userName))
        {
        // TYPE_UNKOWN and TYPE_PYQ_ID both fall through to the same error toast; every other
        // account type goes on to the request.
        case TYPE_UNKOWN:
        case TYPE_PYQ_ID:
            Toast.makeText(activity, R.string.toast_wrong_account_type, Toast.LENGTH_SHORT).show();
            break;
        default:
            ResetPasswordParam param = RequestFactory.createRequestParam(ResetPasswordParam.class);
            param.mUserName = userName;                
            activity.startRequest(param, true);
            break;
        }
    }
}
