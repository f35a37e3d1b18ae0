/*
 * Collects a name and password for login and handles the outcome. On success it saves the sign-in,
 * records the account name, opens StreamActivity and broadcasts an exit that closes the other
 * sign-in screens. onCreate wires the form, prefills the last signed-in account and attaches
 * listener objects for back, reset password, submit, register and third-party login; the last two
 * are on hidden views. Event 12 carries the login outcome in data.what. onActivityResult with
 * request code 46 turns a selected index into a WeiboAuthBrowserActivity login for the Sina, QQ or
 * Renren vendor.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.api.user.LoginReturnCode;
import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.view.DetectSoftKeyBoardLinearLayout;

/**
 * Login activity.
 */
public class LoginActivity extends BaseRequestActivity implements MessageHandler {

	/**
	 * Whatever this field holds when event 12 reports success is stored as the last account.
	 */
	EditText userNameEdit = null;
	EditText passwordEdit = null;

	/**
	 * Handle message.
	 * 
	 * @param event
	 *            message event
	 * @param data
	 *            message data
	 */
	@Override
	public final void handleMessage(final int event, final Message data) {
		switch (event) {
		case 12:
			// data.what is compared with LoginReturnCode ordinals, so reordering that enum changes
			// which code matches. Codes other than these two are ignored.
			if (data.what == LoginReturnCode.SUCCESS.ordinal()) {
				// Login succeeded, dismiss this activity.
				YouquApplication.getInstance().saveSignIn();

				// commit writes the preference synchronously before the activity is replaced.
				SharedPreferences.Editor e = AppPreferences.getPreferences(this).edit();
				e.putString("STR_LAST_SIGN_IN_ACCOUNT", userNameEdit.getText().toString());
				e.commit();
				openAndFinish(StreamActivity.class);
				// The broadcast follows openAndFinish. It closes the other sign-in screens, such
				// as the introduction and the fake stream, and this activity also receives it in
				// handleBroadcast.
				this.sendBroadcast(new Intent("BROADCAST_EXIT_SIGNIN_ACTIVITY"));
			} else if (data.what == LoginReturnCode.WRONG_USER_OR_PASSWORD.ordinal()) {
				// Login failed invalid account or password.
				Toast.makeText(this, R.string.error_invalid_account_or_pwd, Toast.LENGTH_SHORT).show();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Handle broadcast.
	 * 
	 * @param intent
	 *            received broadcast
	 */
	@Override
	public final void handleBroadcast(final Intent intent) {
		super.handleBroadcast(intent);
		if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Any result code is accepted here. Only request code 46 with a non-null data intent leads
		// on.
		if (requestCode == 46) {

			// Launch the WeiboAuthBrowserActivity for the selected vendor.
			if (data == null) {
				return;
			}
			// Index 0, 1 and 2 pick Sina, QQ and Renren, and -1 or any other value starts nothing.
			// Each branch passes the vendor's enum name and the login flag as extras.
			int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
			if (index == 0) {
				// Sina auth.
				Intent intent = new Intent(this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());
				intent.putExtra("BOOL_MSG_IS_WEIBO_LOGIN", true);
				this.startActivity(intent);
			} else if (index == 1) {
				// QQ auth.
				Intent intent = new Intent(this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());
				intent.putExtra("BOOL_MSG_IS_WEIBO_LOGIN", true);
				this.startActivity(intent);
			} else if (index == 2) {
				// Renren auth.
				Intent intent = new Intent(this, WeiboAuthBrowserActivity.class);
				intent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
				intent.putExtra("BOOL_MSG_IS_WEIBO_LOGIN", true);
				this.startActivity(intent);
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The keyboard is hidden through the name field before super handles the back press.
		hideKeyboard(userNameEdit);
		super.onBackPressed();
	}

	/**
	 * Callback for creating the activity. Initialize the content views and set
	 * event listeners.
	 * 
	 * @param savedInstanceState
	 *            same as super.
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (needsSplashRedirect()) {
			this.finish();
			return;
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);

		setCallback(this);
		setContentView(R.layout.layout_new_login);

		final ImageView logo = (ImageView) findViewById(R.id.logo);
		final ImageView upLine = (ImageView) findViewById(R.id.up_line);

		DetectSoftKeyBoardLinearLayout main = (DetectSoftKeyBoardLinearLayout) findViewById(R.id.main);
		main.setKeyboardListener(new LoginKeyboardListener(this, logo, upLine));

		ImageView back = (ImageView) findViewById(R.id.close);
		back.setOnClickListener(new LoginBackListener(this));

		userNameEdit = (EditText) findViewById(R.id.user_name);
		passwordEdit = (EditText) findViewById(R.id.password);
		// A stored non-empty account is prefilled and focus moves to the password field. A null or
		// empty value leaves the name field empty and focus where the layout puts it.
		String user = AppPreferences.getPreferences(this).getString("STR_LAST_SIGN_IN_ACCOUNT", null);
		if (user != null && user.length() > 0) {
			userNameEdit.setText(user);
			passwordEdit.requestFocus();
		}

		ImageView forgotPassword = (ImageView) findViewById(R.id.reset_password);
		forgotPassword.setOnClickListener(new LoginResetPasswordListener(this));

		ImageView submit = (ImageView) findViewById(R.id.next_step);
		submit.setOnClickListener(new LoginSubmitListener(this));

		TextView register = (TextView) findViewById(R.id.register);
		register.setOnClickListener(new LoginRegisterListener(this));
		// Register and third-party login get their listeners but are hidden with GONE, so neither
		// can be tapped.
		register.setVisibility(View.GONE);
		
		TextView thirdParty = (TextView) findViewById(R.id.third_party_login);
		thirdParty.setOnClickListener(new LoginThirdPartyListener(this));
		thirdParty.setVisibility(View.GONE);
	}
}
