/*
 * Rotates the picture at the app's temporary image path by a further 90 degrees on each tap. A
 * copy with an _ORIGIN suffix is made once, and later taps decode that copy, rotate it by the
 * running total angle and save the result back over the temporary path. This way turns are not
 * applied on top of an already rotated file, and the activity's rotation field holds the total.
 */
package com.melmelia.sgl.activity;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.FileUtil;
import com.melmelia.sgl.utils.ImageUtil;

import java.io.File;

final class PictureRotateClickListener implements View.OnClickListener {

    final PictureRotateActivity activity;
    private final ImageView imageView;

    PictureRotateClickListener(final PictureRotateActivity _activity, final ImageView _imageView) {
        activity = _activity;
        imageView = _imageView;
    }

    @Override
    public void onClick(View view) {
        // Only a multiple of 90 is accepted as the current angle; any other value makes the tap do
        // nothing.
        if (activity.rotation % 90 == 0) {
            final String tmpImagePath = AppUtil.getTmpImagePath();
            final String tmpImagePathOrigin = tmpImagePath + "_ORIGIN";
            final File originFile = new File(tmpImagePathOrigin);
            boolean hasOriginImage = false;
            // The copy is made only if it does not exist yet; if copying fails, the temporary file
            // itself is decoded instead.
            if (!originFile.exists()) {
                if (FileUtil.copyFile(tmpImagePath, tmpImagePathOrigin)) {
                    hasOriginImage = true;
                }
            } else {
                hasOriginImage = true;
            }
            final Bitmap bitmap =
              ImageUtil.decodeSampledBitmap(hasOriginImage ? tmpImagePathOrigin : tmpImagePath);
            if (bitmap != null) {
                // Advances the total and wraps it: 270 becomes (270 + 90) % 360 = 0, so the fourth
                // tap brings back the upright image.
                final int rotation = (activity.rotation + 90) % 360;
                final Bitmap rotateBitmap = ImageUtil.rotateBitmap(bitmap, rotation);
                if (rotateBitmap != null) {
                    final boolean saved = ImageUtil.saveBitmap(rotateBitmap, tmpImagePath);
                    // The view and the stored angle change only after the save succeeds, so they
                    // stay in step with the file on disk; a failed decode, rotate or save leaves
                    // them untouched.
                    if (saved) {
                        imageView.setImageBitmap(rotateBitmap);
                        activity.rotation = rotation;
                    }
                }
            }
        }
    }
}
