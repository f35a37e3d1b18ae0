/*
 * Background task that scans the storage root through the step-1 activity's collectImages. It then
 * posts UpdatePhotosRunnable to a handler on the application's main looper, so the dialog and list
 * are updated on the UI thread.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;
import android.os.Handler;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.utils.AppUtil;

final class LoadPhotosRunnable implements Runnable {
	final StoryBuilderStep1Activity activity;
	private final ProgressDialog dialog;
	
	LoadPhotosRunnable(StoryBuilderStep1Activity activity, ProgressDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		activity.collectImages(AppUtil.getStorageRoot());
		Handler h = new Handler(YouquApplication.getInstance().getMainLooper());
		h.post(new UpdatePhotosRunnable(this, dialog));
	}
}
