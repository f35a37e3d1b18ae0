/*
 * Copies the adapter's current weibo friend selection into the activity's userList, which the
 * confirm listener later serializes and returns.
 */
package com.melmelia.sgl.share;

import com.google.common.collect.Lists;
import com.melmelia.sgl.adapter.WeiboSelectionListener;
import com.melmelia.sgl.obj.WeiboFriendObject;

import java.util.List;

final class WeiboFriendSelectionCallback implements WeiboSelectionListener {

	final SelectWithWeiboActivity weiboActivity;
	
	WeiboFriendSelectionCallback(SelectWithWeiboActivity selectWithContactActivity) {
		
		this.weiboActivity = selectWithContactActivity;
	}
	
	@Override
	public final void onSelectionChanged(List<WeiboFriendObject> selection) {
		
		if (selection == null || selection.isEmpty()) {
			
			// An empty selection is stored as null, not as an empty list, so readers must check
			// for null.
			weiboActivity.userList = null;
		} else {
			
			if (weiboActivity.userList == null) {				
					
				// Guava builds a new list here, so later changes to selection do not reach it.
				weiboActivity.userList = Lists.newArrayList(selection);
			} else {
				
				// Later selections replace the old contents in place.
				weiboActivity.userList.clear();
				weiboActivity.userList.addAll(selection);
			}
		}
	}
}
