/*
 * Lets the user type feedback, with a cancel button and a send button that starts disabled. A
 * FeedbackTextWatcher watches the text field, and listener classes handle the button taps. Leaving
 * with unsent text first asks for confirmation through DialogActivity under request code 13. A
 * result of 102 then hides the keyboard and closes the screen. handleMessage ignores every
 * message.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

public class FeedbackActivity extends BaseRequestActivity implements
MessageHandler {
	Button sendButton = null;
	EditText contentEdit = null;

	@Override
	public final void handleMessage(int what, Message msg) {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a 102 result on the confirmation closes the screen. Any other result leaves the
		// text in place for further editing.
		if (requestCode == 13) {
			if (resultCode == 102) {
				hideKeyboard(contentEdit);
				finish();
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Non-empty text needs confirmation before being thrown away. Empty text closes at once,
		// after hiding the keyboard.
		if (contentEdit.getText() != null && contentEdit.getText().toString().length() > 0) {
			Intent confirmIntent = new Intent(FeedbackActivity.this,
					DialogActivity.class);
			confirmIntent.putExtra("INT_DLG_NORMAL_CONTENT",
					R.string.abandon_edit_content_warning);
			startActivityForResult(confirmIntent,
					13);
		} else {
			hideKeyboard(contentEdit);
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if (needsSplashRedirect()) {
			finish();
			return;
		}

		this.setCallback(this);

		setContentView(R.layout.layout_feedback);

		TextView title = (TextView) findViewById(R.id.tv_title);
		title.setText(R.string.str_feedback);
		Button cancel = (Button) findViewById(R.id.btn_left);
		cancel.setText(R.string.app_cancel);
		cancel.setVisibility(View.VISIBLE);
		cancel.setOnClickListener(new FeedbackBackListener(this));
		sendButton = (Button) findViewById(R.id.btn_right);
		sendButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
		sendButton.setTextColor(getResources().getColor(R.color.solid_white));
		sendButton.setVisibility(View.VISIBLE);
		// Starts disabled while the field is empty.
		sendButton.setEnabled(false);
		sendButton.setText(R.string.common_button_send);
		sendButton.setOnClickListener(new FeedbackSendListener(this));
		contentEdit = (EditText) findViewById(R.id.et_feedback);

		contentEdit.addTextChangedListener(new FeedbackTextWatcher(this));
	}
}
