/*
 * Runs off the UI thread to turn the step-2 selection into step-3 build objects. It compresses
 * each selected photo into a cache folder, reads its EXIF location and time, and posts a progress
 * update to the activity's handler after each photo it keeps. When the loop ends it posts
 * OpenStep3Runnable. Paths that are null or fail to compress are removed from selectedPaths, so
 * afterwards selectedPaths and storyObjects line up index by index.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.ProgressDialog;
import android.media.ExifInterface;

import com.melmelia.sgl.obj.StoryBuildObject;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;

final class CopyPhotosRunnable implements Runnable {
	final ProcessPhotosClickListener listener;
	private final ProgressDialog dialog;
	
	CopyPhotosRunnable(ProcessPhotosClickListener listener, ProgressDialog dialog) {
		this.listener = listener;
		this.dialog = dialog;
	}
	
	@Override
	public final void run() {
		String baseDir = AppUtil.getCacheDir() + "story_build/";
		File fBaseDir = new File(baseDir);
		if (!fBaseDir.exists()) {
			fBaseDir.mkdirs();
		}
		AppUtil.deleteDirectory(baseDir);
		listener.activity.storyObjects.clear();
		for (int i = 0; i < listener.activity.selectedPaths.size(); i++) {
			String src = listener.activity.selectedPaths.get(i);
			if (src == null) {
				// Removing shifts the next path into slot i, so i is stepped back to avoid
				// skipping it.
				listener.activity.selectedPaths.remove(i);
				i--;
				continue;
			}
			// The copy is named by the current index, so the files match the positions in
			// storyObjects even after earlier paths were dropped.
			String fileName = baseDir + Integer.toString(i);
			boolean copyOK = false;
			try {
				copyOK = AppUtil.compressImage(src, fileName, false, false);
			} catch (OutOfMemoryError e) {}
			if (copyOK) {
				StoryBuildObject buildObj = new StoryBuildObject();
				buildObj.fileName = fileName;
				try {
					ExifInterface exif = new ExifInterface(src);
					buildObj.geoPoint = AppUtil.getExifGeoPoint(exif);
					buildObj.timestamp = AppUtil.parseExifDateTime(exif);
				} catch (Exception e) {}
				// A timestamp of -1 marks a photo with no known time; the step-4 date picker
				// relies on this flag.
				buildObj.haveTime = (buildObj.timestamp != -1);
				buildObj.rotateDegree = 0;
				listener.activity.storyObjects.add(buildObj);
				// The progress value is i + 1, so after the third kept photo (i = 2) the bar shows
				// 3.
				listener.activity.handler.post(new ProgressUpdateRunnable(this, dialog, i));
			} else {
				listener.activity.selectedPaths.remove(i);
				i--;
			}
		}
		listener.activity.handler.post(new OpenStep3Runnable(this, dialog));
	}
}
