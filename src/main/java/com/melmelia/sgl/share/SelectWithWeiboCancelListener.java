/*
 * Closes the weibo friend picker without calling setResult, so the caller gets RESULT_CANCELED and
 * no friend list.
 */
package com.melmelia.sgl.share;

import android.view.View;
import android.view.View.OnClickListener;

final class SelectWithWeiboCancelListener implements OnClickListener {
	
	final SelectWithWeiboActivity weiboActivity;
	
	SelectWithWeiboCancelListener(SelectWithWeiboActivity p) {
		
		this.weiboActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		weiboActivity.finish();
	}
}
