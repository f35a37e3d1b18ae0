/*
 * Screen for requesting a password reset by user name. The send button starts disabled, and a text
 * watcher is attached to the name field. When request 24 succeeds, its result says whether the
 * reset went out by email or by SMS, and either one closes the screen with a matching toast.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.api.user.ResetPasswordResponse;
import com.melmelia.sgl.R;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;

public class ResetPasswordActivity extends BaseRequestActivity implements MessageHandler {

    Button sendButton = null;

    EditText userNameInput = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setCallback(this);
        setContentView(R.layout.layout_reset_password);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_reset_password);

        Button backButton = (Button) findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new BackClickListener(this));

        sendButton = (Button) findViewById(R.id.btn_right);
        sendButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
        sendButton.setTextColor(getResources().getColor(R.color.solid_white));
        sendButton.setVisibility(View.VISIBLE);
        sendButton.setEnabled(false);
        sendButton.setText(R.string.common_button_send);
        sendButton.setOnClickListener(new ResetClickListener(this));

        userNameInput = (EditText) findViewById(R.id.user_name);
        userNameInput.addTextChangedListener(new ResetPasswordTextWatcher(this));
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // Finishes together with the other sign-in screens when RegisterStep2Activity completes.
        if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
            finish();
        }
    }

    @Override
    public final void handleMessage(int requestId, Message msg) {
        if (requestId == 24) {
            if (msg.what == RequestMsg.MSG_WHAT_OK) {
                RequestResult result = (RequestResult) msg.obj;
                // The attachment carries the reset channel; any value other than the two known
                // codes, null included, keeps the screen open with a wrong-account-type toast so
                // the user can change the name.
                ResetPasswordResponse.ReturnCode returnCode = (ResetPasswordResponse.ReturnCode) result.mAttachment;
                if (returnCode == ResetPasswordResponse.ReturnCode.RESET_BY_EMAIL) {
                    Toast.makeText(ResetPasswordActivity.this, R.string.str_reset_password_by_email,
                            Toast.LENGTH_SHORT).show();
                    // The keyboard is hidden while the input view still exists, before finish.
                    hideKeyboard(userNameInput);
                    finish();
                }
                else if (returnCode == ResetPasswordResponse.ReturnCode.RESET_BY_SMS) {
                    Toast.makeText(ResetPasswordActivity.this, R.string.str_reset_password_by_sms,
                            Toast.LENGTH_SHORT).show();
                    hideKeyboard(userNameInput);
                    finish();
                }
                else {
                    Toast.makeText(ResetPasswordActivity.this, R.string.toast_wrong_account_type,
                            Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the keyboard before the inherited back handling runs.
        hideKeyboard(userNameInput);
        super.onBackPressed();
    }
}
