/*
 * Handles the friend-selection screen: checking items on and off, and opening pickers for local
 * contacts, Sina Weibo, QQ Weibo and Renren. Chosen items are kept in the activity's
 * selectedFriends list of ContentMarker. Each picker is sent the already-chosen entries of its own
 * kind as a serialized extra, so it can restore them when the user edits again. Each weibo option
 * first checks its login and opens a bind-hint dialog when there is none. Each launch uses its own
 * request code: 49, 50, 51, 52 for the pickers and 9, 10, 11 for the hints.
 */
package com.melmelia.sgl.share;

import android.content.Intent;

import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.FriendSelectionListener;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.utils.AppUtil;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

final class SelectWithActivityOptionListener implements FriendSelectionListener {

	/**
	 * The activity whose selectedFriends, header and input text these callbacks read and update.
	 */
	final SelectWithActivity selectActivity;
	
	SelectWithActivityOptionListener(SelectWithActivity p) {
		
		this.selectActivity = p;
	}
	
	/**
	 * Opens the contact picker, sending it only the Contact entries found in selectedFriends.
	 */
	@Override
    public final void onLocalContactsClicked() {
    	
    	Intent gotoContacts = new Intent(this.selectActivity, SelectWithContactActivity.class);
    	
    	//三、再编辑进来的时候
    	//首先判断是否有已经选中的乐友，如果有，添加到"临时"的通讯录列表中
    	if (this.selectActivity.selectedFriends != null && !this.selectActivity.selectedFriends.isEmpty()) {
    		
    		// Created only when a Contact is found, so the extra is added only if there is one;
    		// e.g. two Sina friends plus one contact give a one-item list.
    		List<Contact> contacts = null;
    		for (ContentMarker cm : this.selectActivity.selectedFriends) {
    			
    			if (cm instanceof Contact) {
    				
    				Contact contact = (Contact)cm;
    				if (contacts == null) {
    					
    					contacts = new ArrayList<Contact>();
    				}
    				contacts.add(contact);
    			}
    		}
    		
    		if (contacts != null && contacts.size() != 0) {
    			
    			try {
    				
					// If serializing throws, the picker still opens, just with nothing
					// preselected.
					gotoContacts.putExtra("STR_MSG_WITH_CONTACT_LIST", AppUtil.serialize(contacts));
				} catch (Exception e) {
				}
    		}
    	}
    	
    	// The picker opens whether or not any contacts were passed.
    	selectActivity.startActivityForResult(gotoContacts, 49);
    }
    
    /**
     * Adds cm to selectedFriends or removes it, never storing it twice, then shows the updated
     * list in the header and the input text.
     */
    @Override
    public final void onItemChecked(ContentMarker cm, boolean checked) {
    	
    	//此处是联系人列表的check
    	if (selectActivity.selectedFriends == null) {
    		
    		// Created on the first check, so the list is not null for the rest of this method.
    		selectActivity.selectedFriends = new ArrayList<ContentMarker>();
    	}
    	
    	if (checked) {
    		
    		// The contains check stops the same item being added twice when it is checked again.
    		if (!selectActivity.selectedFriends.contains(cm)) {
    		
    			selectActivity.selectedFriends.add(cm);
    		}
    	} else {
    		
    		// Unchecking an item that is not in the list changes nothing, but the views below are
    		// still refreshed.
    		if (selectActivity.selectedFriends.contains(cm)) {
    		
    			selectActivity.selectedFriends.remove(cm);
    		}
    	}
    	
    	// The header and the input text are both given the same list as it stands after the
    	// change.
    	selectActivity.header.showSelectedFriends(selectActivity.selectedFriends);
        selectActivity.refreshInputText(selectActivity.selectedFriends);
    }
    
    @Override
    public final void onSinaWeiboClicked() {
    	
    	if (SinaSession.getInstance().isLoggedIn()) {
    		
    		Intent gotoWeibo = new Intent(this.selectActivity, SelectWithWeiboActivity.class);
    		// The vendor name tells SelectWithWeiboActivity which friend list to show; the same
    		// picker serves all three vendors.
    		gotoWeibo.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());
    		
    		//三、再编辑进来的时候
            //如果有已选择的乐友，并且是新浪的，把这些信息传递到选择乐友界面
            List<WeiboFriendObject> filtered = this.selectActivity.getFriendsByVendor(Vendor.SINA);
    		if (filtered != null && !filtered.isEmpty()) {

				try {

					// This key is also the one SelectWithWeiboConfirmListener uses for its result,
					// so selections go both ways in one format.
					gotoWeibo.putExtra("STR_MSG_WITH_WEIBO_USER_LIST", AppUtil.serialize(filtered));
				} catch (IOException e) {
				}
    		}    		
    		
    		this.selectActivity.startActivityForResult(gotoWeibo, 50);
    	} else {
    		
    		// Without a Sina login, a bind hint opens with request code 9, the same code used by
    		// SinaWeiboToggleListener.
    		Intent gotoDialog = new Intent(selectActivity, DialogActivity.class);
    		gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_sina_weibo_hint);
    		selectActivity.startActivityForResult(gotoDialog, 9);
    	}
    }
    
    /**
     * Same flow as the Sina option, using Vendor.QQ, request code 51 for the picker and 10 for the
     * hint.
     */
    @Override
    public final void onQqWeiboClicked() {
    	
    	if (WeiboAuthManager.getInstance().isQqLogin()) {
    		
    		Intent gotoWeibo = new Intent(this.selectActivity, SelectWithWeiboActivity.class);
    		gotoWeibo.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());
    		
    		//三、再编辑进来的时候
            //如果有已选择的乐友，并且是腾讯的，把这些信息传递到选择乐友界面
            List<WeiboFriendObject> filtered = this.selectActivity.getFriendsByVendor(Vendor.QQ);
            if (filtered != null && !filtered.isEmpty()) {

				try {

				    gotoWeibo.putExtra("STR_MSG_WITH_WEIBO_USER_LIST", AppUtil.serialize(filtered));
				} catch (IOException e) {
				}
			}    		
    		
    		this.selectActivity.startActivityForResult(gotoWeibo, 51);
    	} else {
    		
    		Intent gotoDialog = new Intent(selectActivity, DialogActivity.class);
    		gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_qq_weibo_hint);
    		selectActivity.startActivityForResult(gotoDialog, 10);    	}
    }
    
    /**
     * Same flow as the Sina option, using Vendor.RENREN, request code 52 for the picker and 11 for
     * the hint.
     */
    @Override
    public final void onRenrenClicked() {
    	
    	if (RenrenSession.getInstance().isLoggedIn()) {
    		
    		Intent gotoWeibo = new Intent(this.selectActivity, SelectWithWeiboActivity.class);
    		gotoWeibo.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
    		
    		//三、再编辑进来的时候
            //如果有已选择的乐友，并且是人人的，把这些信息传递到选择乐友界面
            List<WeiboFriendObject> filtered = this.selectActivity.getFriendsByVendor(Vendor.RENREN);
            if (filtered != null && !filtered.isEmpty()) {

				try {

				    gotoWeibo.putExtra("STR_MSG_WITH_WEIBO_USER_LIST", AppUtil.serialize(filtered));
				} catch (IOException e) {
				}
			}    		
    		
    		this.selectActivity.startActivityForResult(gotoWeibo, 52);
    	} else {
    		
    		Intent gotoDialog = new Intent(selectActivity, DialogActivity.class);
    		gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_renren_hint);
    		selectActivity.startActivityForResult(gotoDialog, 11);
    	}
    }
}
