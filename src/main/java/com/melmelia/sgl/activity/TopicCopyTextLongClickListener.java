/*
 * On long click of a topic that has text, opens a one-item list dialog offering to copy that text,
 * with the choice returned under request code 28.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnLongClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class TopicCopyTextLongClickListener implements OnLongClickListener {

	final TopicDetailActivity activity;
	
	TopicCopyTextLongClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onLongClick(View v) {
		// Null or empty content returns false, so the long click is not consumed and the view's
		// other long-click handling can still run.
		if (activity.topicMessage.mTopicContent != null && activity.topicMessage.mTopicContent.length() != 0) {
			final Intent intent = new Intent(activity, ListDialogActivity.class);		
			intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT",
					new String[]{activity.getString(R.string.chat_copy_text)});
			activity.startActivityForResult(intent, 28);
		} else {
			return false;
		}
		return true;
	}

}
