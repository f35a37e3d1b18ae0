/*
 * Runs on the main thread after LoadPhotosRunnable's scan. It dismisses the dialog and, unless the
 * step-1 activity is finishing, appends the found photoSets to displayedSets and refreshes the
 * adapter.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;

final class UpdatePhotosRunnable implements Runnable {
	final LoadPhotosRunnable loadTask;
	private final ProgressDialog dialog;
	
	UpdatePhotosRunnable(LoadPhotosRunnable loadTask, ProgressDialog dialog) {
		this.loadTask = loadTask;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		dialog.dismiss();
		if (loadTask.activity.isFinishing()) return;
		loadTask.activity.displayedSets.addAll(loadTask.activity.photoSets);
		loadTask.activity.adapter.notifyDataSetChanged();
	}
}
