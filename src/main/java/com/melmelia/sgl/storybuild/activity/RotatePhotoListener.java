/*
 * Turns the current step-3 photo a further 90 degrees. An unrotated copy is kept beside the
 * working file under the name plus "_ORIGIN", and the total angle is applied to that copy when it
 * exists. The result overwrites the working file. The image view and rotateDegree change only when
 * the save succeeds.
 */
package com.melmelia.sgl.storybuild.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melmelia.sgl.utils.FileUtil;
import com.melmelia.sgl.utils.ImageUtil;

import java.io.File;

final class RotatePhotoListener implements View.OnClickListener {
	final StoryBuilderStep3Activity activity;
	
	RotatePhotoListener(StoryBuilderStep3Activity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		int degree = activity.storyObjects.get(activity.currentIndex).rotateDegree;
		// Only quarter-turn angles are handled; any other stored angle makes the click do nothing.
		if (degree % 90 != 0) return;
		
		String fileName = activity.storyObjects.get(activity.currentIndex).fileName;
		String copy = fileName + "_ORIGIN";
		File f = new File(copy);
		if (!f.exists()) {
			// If the copy fails, fileName stays the working file and that file is decoded instead.
			if (FileUtil.copyFile(fileName, copy)) {
				fileName = copy;
			}
		} else {
			//the unrotated original is already saved
			fileName = copy;
		}
		Bitmap original = ImageUtil.decodeSampledBitmap(fileName);
		if (original == null) return;
		
		degree += 90;
		// The angle wraps at a full turn: 270 plus 90 gives 360, which becomes 0, so the photo is
		// upright again.
		degree %= 360;
		Bitmap final_ = ImageUtil.rotateBitmap(original, degree);
		if (final_ != null) {
			if (ImageUtil.saveBitmap(final_, activity.storyObjects.get(activity.currentIndex).fileName)) {
				((ImageView) activity.imageViews.get(activity.currentIndex)).setImageBitmap(final_);
				activity.storyObjects.get(activity.currentIndex).rotateDegree = degree;
			}
		}
	}
}
