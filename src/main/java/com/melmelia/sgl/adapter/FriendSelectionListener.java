package com.melmelia.sgl.adapter;

import com.melmelia.sgl.manager.ContentMarker;

/**
 * Notified when a friend is checked or unchecked, or when one of the
 * other contact sources is clicked.
 * 
 */
public interface FriendSelectionListener {

	/**
	 * Called after the item was added to or removed from the selection; checked is its new state.
	 */
	public void onItemChecked(ContentMarker item, boolean checked);
	
	public void onLocalContactsClicked();

	public void onSinaWeiboClicked();
	
	public void onQqWeiboClicked();
	
	public void onRenrenClicked();
}
