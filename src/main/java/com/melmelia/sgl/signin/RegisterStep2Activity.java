/*
 * Second registration screen: it collects email, password, phone number and gender for an account
 * whose name, avatar and cover come from intent extras. onCreate reads those extras and closes at
 * once unless a name, an avatar source (file or remote URL) and a cover source (file or cover id)
 * are all present. When request 3 succeeds, handleMessage saves the sign-in, records the email as
 * the last account, closes the other sign-in screens by broadcast and opens
 * SelectDefaultStoryActivity in its from-register mode.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.VendorAccount;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;

public class RegisterStep2Activity extends BaseRequestActivity implements MessageHandler {
    String registerName = null;

    String photoFilePath = null;

    String weiboPhotoUrl = null;

    String coverFilePath = null;

    ImageId coverId = null;

    EditText emailInput = null;

    EditText passwordInput = null;

    EditText phoneNumberInput = null;

    /**
     * Gender choice, male by default; each gender listener receives both layouts.
     */
    boolean isMaleSelected = true;

    VendorAccount vendorAccount = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setCallback(this);

        registerName = getIntent().getStringExtra("STRING_MESSAGE_REGISTER_NAME");
        photoFilePath = getIntent().getStringExtra("STRING_MESSAGE_REGISTER_PHOTO_FILE");
        coverFilePath = getIntent().getStringExtra("STRING_MESSAGE_REGISTER_COVER_FILE");
        coverId = (ImageId) getIntent().getSerializableExtra("OBJ_MESSAGE_REGISTER_COVER_ID");
        vendorAccount = (VendorAccount) getIntent().getSerializableExtra(
                "OBJ_MESSAGE_VENDOR_ACCOUNT");
        weiboPhotoUrl = getIntent().getStringExtra("STR_MSG_WEIBO_PHOTO_URL");

        // Each pair is an either-or source, mirroring the avatar and cover fields of
        // RegisterStep1Activity; without a name or either source the screen finishes before
        // inflating any view.
        if (registerName == null || (photoFilePath == null && weiboPhotoUrl == null)
                || (coverFilePath == null && coverId == null)) {
            finish();
            return;
        }

        setContentView(R.layout.layout_register_step2);

        TextView titleView = (TextView) findViewById(R.id.tv_title);
        titleView.setText(R.string.str_set_sgl_account);

        Button button = (Button) findViewById(R.id.btn_left);
        button.setText(R.string.app_cancel);
        button.setVisibility(View.VISIBLE);
        button.setOnClickListener(new RegisterStep2BackListener(this));

        LinearLayout upperLayout = (LinearLayout) findViewById(R.id.up);
        ViewGroup.LayoutParams params = upperLayout.getLayoutParams();
        if (params != null) {
            // Square upper area: its height is the screen width.
            params.height = YouquApplication.getInstance().getScreenWidth();
        } else {
            params = new LinearLayout.LayoutParams(//
                    ViewGroup.LayoutParams.MATCH_PARENT, YouquApplication.getInstance().getScreenWidth()//
            );
        }
        upperLayout.setLayoutParams(params);

        emailInput = (EditText) findViewById(R.id.email);
        passwordInput = (EditText) findViewById(R.id.password);
        phoneNumberInput = (EditText) findViewById(R.id.phone_number);

        FrameLayout maleLayout = (FrameLayout) findViewById(R.id.male);
        FrameLayout femaleLayout = (FrameLayout) findViewById(R.id.female);
        maleLayout.setOnClickListener(new MaleClickListener(this, maleLayout, femaleLayout));
        femaleLayout.setOnClickListener(new FemaleClickListener(this, maleLayout, femaleLayout));

        ImageView nextStepButton = (ImageView) findViewById(R.id.next_step);
        nextStepButton.setOnClickListener(new RegisterClickListener(this));
    }

    @Override
    public final void handleMessage(int requestId, Message msg) {
        // Only success of request 3 is acted on here; failures and other request ids are ignored.
        if (requestId == 3) {
            if (msg.what == RequestMsg.MSG_WHAT_OK) {
                YouquApplication.getInstance().saveSignIn();
                // remember the last sign-in account.
                SharedPreferences settings = AppPreferences.getPreferences(this);
                SharedPreferences.Editor editor = settings.edit();
                // The email text is stored as the last sign-in account; commit writes it
                // synchronously before the activity moves on.
                editor.putString("STR_LAST_SIGN_IN_ACCOUNT", emailInput.getText().toString());
                editor.commit();

                // Broadcasting before the next screen starts lets RegisterStep1Activity and
                // ResetPasswordActivity finish through their handleBroadcast.
                sendBroadcast(new Intent("BROADCAST_EXIT_SIGNIN_ACTIVITY"));
                RequestResult result = (RequestResult) msg.obj;
                TopicMessageObject msgObj = (TopicMessageObject) result.mAttachment;

                Intent intent = new Intent(RegisterStep2Activity.this, SelectDefaultStoryActivity.class);
                // The welcome message from the request attachment is passed on only when present;
                // SelectDefaultStoryActivity forwards it to the stream screen.
                if (msgObj != null)
                    intent.putExtra("SERIAL_MSG_WELCOME_MESSAGE", msgObj);
                intent.putExtra("BOOL_MSG_IS_FROM_REGISTER", true);
                startActivity(intent);
                finish();
            }
        }
    }
}
