/*
 * Starts the copy step when the step-2 next button is pressed. It shows a horizontal progress
 * dialog sized to the selection and runs CopyPhotosRunnable on a new thread. That thread reports
 * back through the activity's handler.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;
import android.view.View;

import com.melmelia.sgl.R;

final class ProcessPhotosClickListener implements View.OnClickListener {
	final StoryBuilderStep2Activity activity;
	
	ProcessPhotosClickListener(StoryBuilderStep2Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		// With nothing selected there is nothing to copy, so no dialog or thread is started.
		if (activity.selectedPaths == null || activity.selectedPaths.size() == 0) return;
		
		ProgressDialog dialog = new ProgressDialog(activity);
		dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		dialog.setProgress(0);
		dialog.setTitle(R.string.app_name);
		dialog.setMessage(activity.getString(R.string.str_loading));
		dialog.setProgress(0);
		// The maximum is the count at click time; photos dropped during the copy leave the bar
		// short of its maximum.
		dialog.setMax(activity.selectedPaths.size());
		dialog.show();
		
		new Thread(new CopyPhotosRunnable(this, dialog)).start();
	}
}
