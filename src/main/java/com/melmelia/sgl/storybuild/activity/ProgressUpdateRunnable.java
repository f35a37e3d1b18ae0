/*
 * Posted to the UI thread for each kept photo, it sets the copy dialog's bar to the index plus
 * one, so index 0 shows 1.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;

final class ProgressUpdateRunnable implements Runnable {
	final CopyPhotosRunnable copyTask;
	private final ProgressDialog dialog;
	private final int index;
	
	ProgressUpdateRunnable(CopyPhotosRunnable copyTask, ProgressDialog dialog, int index) {
		this.copyTask = copyTask;
		this.dialog = dialog;
		this.index = index;
	}
	
	@Override
	public final void run() {
		dialog.setProgress(index + 1);
	}
}
