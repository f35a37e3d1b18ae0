/*
 * Returns the picker's userList to the caller as a serialized extra with RESULT_OK, then closes
 * the picker.
 */
package com.melmelia.sgl.share;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.utils.AppUtil;

final class SelectWithWeiboConfirmListener implements OnClickListener {
	
	final SelectWithWeiboActivity weiboActivity;
	
	SelectWithWeiboConfirmListener(SelectWithWeiboActivity p) {
		
		this.weiboActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		try {
			
			Intent i = new Intent();
			
			//四、返回的时候，返回乐友
			if (weiboActivity.userList != null && !weiboActivity.userList.isEmpty()) {				
					
				i.putExtra("STR_MSG_WITH_WEIBO_USER_LIST", AppUtil.serialize(weiboActivity.userList));
			}
			
			// With nothing selected, RESULT_OK is still sent, but the list extra is absent.
			weiboActivity.setResult(Activity.RESULT_OK, i);
		} catch (Exception e) {
			
			e.printStackTrace();
		}

		// Runs even if serializing throws, and then the picker closes without a result.
		weiboActivity.finish();
	}
}
