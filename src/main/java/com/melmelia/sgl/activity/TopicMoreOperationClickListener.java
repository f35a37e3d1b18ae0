/*
 * Opens a titled list dialog of further topic operations, whose chosen entry returns to the topic
 * detail activity under request code 39.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.ListDialogActivity;

final class TopicMoreOperationClickListener implements OnClickListener {

	final TopicDetailActivity activity;
	
	TopicMoreOperationClickListener(TopicDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		final Intent intent = new Intent(activity, ListDialogActivity.class);
		intent.putExtra("INT_DLG_NORMAL_TITLE", R.string.str_more_operation);
		// The title goes as a string resource id, while the four entries are resolved strings in a
		// fixed order: three share entries, then delete topic.
		intent.putExtra("STR_ARRAY_DLG_LIST_CONTENT",
				new String[]{activity.getString(R.string.str_share_to_sina_weibo), activity.getString(R.string.str_share_to_qq_weibo),
				activity.getString(R.string.str_share_to_renren), activity.getString(R.string.str_delete_topic)});
		activity.startActivityForResult(intent, 39);
	}

}
