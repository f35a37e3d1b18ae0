package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.WeiboFriendObject;

import java.util.List;

/**
 * Notified when the selection of weibo friends changes.
 * 
 */
public interface WeiboSelectionListener {

	/**
	 * Called after every toggle with the adapter's own selection list, which later clicks keep
	 * changing.
	 */
	public void onSelectionChanged(List<WeiboFriendObject> selectedItems);

}
