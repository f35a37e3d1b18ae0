/*
 * Closes the pending-send bubble menu and opens a confirmation dialog for deleting a topic; the
 * answer returns to the stream activity's onActivityResult under request code 38.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;

final class StreamDeleteTopicClickListener implements OnClickListener {

	final StreamActivity activity;
	
	StreamDeleteTopicClickListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.waitForSendCover.setVisibility(View.GONE);
		activity.waitForSendMenu.playHideAnimation();
		
		Intent intent = new Intent(activity, DialogActivity.class);
		// The dialog content is passed as a string resource id, not as resolved text.
		intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_delete_topic_confirm);
		activity.startActivityForResult(intent, 38);
	}

}
