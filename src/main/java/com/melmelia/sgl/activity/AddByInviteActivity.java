/*
 * Collects an email address or phone number for an invitation, with the phone field optionally
 * filled from a picked contact. In onCreate the invite button in the title bar starts disabled and
 * is handed to both text watchers. A result for request code 33 is looked up in the phone content
 * provider, and the chosen number is written into the phone field. handleMessage reacts only to
 * action 14: it shows a toast when the result is OK and finishes the activity in every case.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.request.RequestMsg;

/**
 * The activity will enable user to input necessary information to help him/her
 * continue add friend task
 */
public class AddByInviteActivity extends BaseCollectRequestActivity implements MessageHandler
{

	/** The email input **/
	EditText emailInput = null;
	/** The phone number input **/
	EditText phoneInput = null;

	@Override
	public final void handleMessage(final int action, final Message msg)
	{
		// Both branches end in finish(), so a failed action 14 result also closes the screen, just
		// without the success toast.
		if (14 == action)
		{
			if (RequestMsg.MSG_WHAT_OK == msg.what)
			{
				Toast.makeText(this, R.string.str_invite_hint_invite_success, Toast.LENGTH_SHORT).show();
			}
			this.finish();
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		switch (requestCode)
		{
			case 33:
			{
				// Each level of the picker result is checked for null, so a cancelled pick or a
				// URI with no path segment leaves the phone field unchanged.
				if (RESULT_OK == resultCode && null != data)
				{
					final Uri uri = data.getData();
					if (null != uri)
					{
						// The last path segment of the picked URI is used as the contact id and
						// bound through the "?" placeholder in the query below.
						final String lastPartOfUri = uri.getLastPathSegment();
						if (null != lastPartOfUri)
						{
							String number = null;
							final String selection = "contactId=" + lastPartOfUri;
							Cursor cursor = null;
							try
							{
								// The projection order fixes the cursor columns: index 0 is
								// CONTACT_ID and index 1 is NUMBER, which getString(1) reads.
								cursor = this.getContentResolver().query(Phone.CONTENT_URI, new String[] { Phone.CONTACT_ID, Phone.NUMBER },
									Phone.CONTACT_ID + "=?", new String[] { lastPartOfUri }, null);
								while (cursor.moveToNext())
								{
									final String phoneNumber = cursor.getString(1);
									final String selectionArgs = "phoneNumber=" + phoneNumber;
									// prefer the first number with at least 11 digits
									if (null != phoneNumber)
									{
										// Keeps the first non-null number, then replaces it only
										// while the kept one has fewer than 11 characters and the
										// new one has at least 11. For lengths 8, 13, 12 in that
										// order, the 13-character number wins and the 12-character
										// one is ignored. Length counts all characters, including
										// spaces and dashes.
										if (null == number ||
											(number.length() < 11 && phoneNumber.length() >= 11))
										{
											number = phoneNumber;
										}
									}
								}
							}
							catch (Exception e)
							{
								// keep whatever number was found before the failure
							}
							finally
							{
								// The cursor is closed in finally, so it is released even when
								// reading a row throws.
								if (null != cursor)
								{
									cursor.close();
								}
							}

							if (null != number)
							{
								this.phoneInput.setText(number);
								// Moves the caret to the end of the inserted number.
								this.phoneInput.setSelection(number.length());
							}
						}
					}
				}
				break;
			}
			default:
			{
			}
		}
	}

	@Override
	public void onBackPressed()
	{
		// The email field is passed to hideKeyboard before the default back handling finishes the
		// activity.
		this.hideKeyboard(this.emailInput);
		super.onBackPressed();
	}

	@Override
	public void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		// When a splash redirect is needed, the activity finishes and returns before any layout or
		// callback is set up.
		if (this.needsSplashRedirect())
		{
			this.finish();
			return;
		}
		else
		{
			// Registers this activity with setCallback; handleMessage is its MessageHandler entry
			// point for request results.
			this.setCallback(this);

			this.setContentView(R.layout.layout_add_by_invite);

			final TextView titleView = (TextView) this.findViewById(R.id.tv_title);
			titleView.setText(R.string.invite);

			final Button backButton = (Button) this.findViewById(R.id.btn_back);
			backButton.setVisibility(View.VISIBLE);
			backButton.setOnClickListener(new AddByInviteBackListener(this));

			final Button rightButton = (Button) this.findViewById(R.id.btn_right);
			rightButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
			rightButton.setTextColor(this.getResources().getColor(R.color.solid_white));
			rightButton.setText(R.string.invite);
			rightButton.setVisibility(View.VISIBLE);
			// The button starts disabled; its enabled state is left to the two text watchers it is
			// handed below.
			rightButton.setEnabled(false);
			rightButton.setOnClickListener(new InviteSubmitListener(this));

			this.emailInput = (EditText) this.findViewById(R.id.email);
			this.phoneInput = (EditText) this.findViewById(R.id.phone_number);

			// Email and phone use different watcher classes, each given the same invite button.
			final InviteTextWatcher emailListener = new InviteTextWatcher(this, rightButton);
			this.emailInput.addTextChangedListener(emailListener);
			final AddByInviteTextWatcher phoneListener = new AddByInviteTextWatcher(this, rightButton);
			this.phoneInput.addTextChangedListener(phoneListener);

			final ImageView contact = (ImageView) this.findViewById(R.id.contact);
			contact.setOnClickListener(new ContactPickListener(this));
		}
	}

}
