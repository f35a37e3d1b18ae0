/*
 * Posted to the step-2 handler when the copy loop ends. It dismisses the progress dialog and
 * starts step 3, passing storyObjects as an extra under the key the later steps read.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;
import android.content.Intent;

final class OpenStep3Runnable implements Runnable {
	final CopyPhotosRunnable copyTask;
	private final ProgressDialog dialog;
	
	OpenStep3Runnable(CopyPhotosRunnable copyTask, ProgressDialog dialog) {
		this.copyTask = copyTask;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		dialog.dismiss();
		Intent intent = new Intent(copyTask.listener.activity, StoryBuilderStep3Activity.class);
		intent.putExtra("SERIAL_MSG_STORY_BUILD_OBJ_LIST", copyTask.listener.activity.storyObjects);
		copyTask.listener.activity.startActivity(intent);
	}
}
