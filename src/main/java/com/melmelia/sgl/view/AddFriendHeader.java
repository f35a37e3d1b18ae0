/*
 * Header layout for adding friends. Once its children exist, bind connects the search field's text
 * changes and the clicks on three button rows to helper objects, and each helper is given this
 * header. setButtonsVisible then shows or collapses the button frame. bind must run first, because
 * buttonsFrame stays null until it does.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;

public class AddFriendHeader extends LinearLayout{

	private LinearLayout buttonsFrame = null;
	/**
	 * Package-private so that the helper listeners, which hold this header, can reach the callback
	 * stored by bind.
	 */
	SearchTextCallbackOther listener = null;

	public AddFriendHeader(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Looks up children by id, so call it only after the layout's children exist, for example
	 * after inflation has finished.
	 */
	public final void bind(SearchTextCallbackOther listener){
		this.listener = listener;
		
		EditText editText = (EditText)findViewById(R.id.add_friend_search);
		editText.addTextChangedListener(new AddFriendTextWatcher(this));
		buttonsFrame = (LinearLayout)findViewById(R.id.buttons_frame);
		
		LinearLayout addFromContactBtn = (LinearLayout)findViewById(R.id.add_from_contact);
		addFromContactBtn.setOnClickListener(new AddFriendHeaderClickListener(this));
		LinearLayout addFromWeiboBtn = (LinearLayout)findViewById(R.id.add_from_social_netwrok);
		addFromWeiboBtn.setOnClickListener(new AddFriendSocialClickListener(this));
		LinearLayout inviteBtn = (LinearLayout)findViewById(R.id.add_by_invite);
		inviteBtn.setOnClickListener(new AddFriendInviteClickListener(this));
		
	}
	
	public final void setButtonsVisible(boolean visible){
		if(visible){
			buttonsFrame.setVisibility(View.VISIBLE);
			
		}else{
			// GONE rather than INVISIBLE, so the hidden frame takes up no space in the header.
			buttonsFrame.setVisibility(View.GONE);
		}
	}
}
