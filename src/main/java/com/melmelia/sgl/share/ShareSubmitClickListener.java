/*
 * Checks a post before calling publishTopic. Text over 3000 characters, or a post with nothing in
 * it, shows a toast and stops.
 */
package com.melmelia.sgl.share;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Toast;

import com.melmelia.sgl.R;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;

final class ShareSubmitClickListener implements OnClickListener {

	final ShareActivity shareActivity;
	
	ShareSubmitClickListener(ShareActivity p) {
		
		shareActivity = p;
	}
	
	@Override
	public final void onClick(View v) {
		
		//验证发表的内容不超过长度限制
		if (shareActivity.contentEdit.getText().length() > 3000) {
			
			// Text of 3001 characters is rejected; exactly 3000 passes.
			Toast.makeText(shareActivity, R.string.exceed_warning, Toast.LENGTH_SHORT).show();
			return;
		} 
		
		//验证发表的内容不是空, 如果是空的, 提醒用户
		if (shareActivity.contentEdit.getText().length() <= 0 
				&& shareActivity.imageFile == null
				&& shareActivity.videoFile == null
				&& shareActivity.contentType != ContentType.PLACE
				&& shareActivity.song == null) {
			
			// Rejected only when there is no text, image, video or song and the type is not PLACE;
			// e.g. empty text with a photo attached passes.
			Toast.makeText(shareActivity, R.string.empty_warning, Toast.LENGTH_SHORT).show();
			return;
		}
					
		// Reached only after both checks pass.
		shareActivity.publishTopic();
	}
}
