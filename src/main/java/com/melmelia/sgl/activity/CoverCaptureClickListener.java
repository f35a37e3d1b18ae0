/*
 * Ends crop mode on click and turns the crop view's current drawing into the story cover. The edit
 * controls come back and the crop view is captured into an RGB_565 bitmap, which is saved to the
 * story-cover edit path. If the save succeeds, the activity's cover fields and Done button are
 * updated. If it fails, the cover is reset.
 */
package com.melmelia.sgl.activity;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ImageUtil;

final class CoverCaptureClickListener implements View.OnClickListener{
    final StorySettingActivity activity;

    CoverCaptureClickListener(final StorySettingActivity pActivity) {
        activity = pActivity;
    }

    @Override
    public final void onClick(final View view) {
        // Switch the screen from crop mode back to edit mode and clear the cropped flag before the
        // capture below.
        activity.editBottom.setVisibility(View.VISIBLE);
        activity.cropBottom.setVisibility(View.GONE);
        activity.coverView.setVisibility(View.VISIBLE);
        activity.cropView.setVisibility(View.GONE);
        activity.cropped = false;
        // Render the crop area into a bitmap and save it as the new cover
        final Bitmap result = Bitmap.createBitmap(activity.cropView.getWidth(), activity.cropView.getHeight(), Bitmap.Config.RGB_565);
        Canvas mCanvas = new Canvas(result);
        activity.cropView.draw(mCanvas);

        if (result != null) {
            if (ImageUtil.saveBitmap(result, AppUtil.getStoryCoverEditPath())) {
                BitmapDrawable coverDrawable=new BitmapDrawable(result);
                activity.coverView.setImageDrawable(coverDrawable);
                activity.imageHint.setVisibility(View.INVISIBLE);
                // A saved file replaces any chosen image: coverPath is set and coverImageId is
                // cleared, so SaveStoryClickListener sends the file name with a null image id.
                activity.coverPath = AppUtil.getStoryCoverEditPath();
                activity.coverImageId = null;
                // When editing an existing story, Done is enabled only if hasChanges reports a
                // change. For a new story, canSave decides.
                if (activity.editMode) {
                    activity.doneButton.setEnabled(activity.hasChanges());
                } else {
                    activity.doneButton.setEnabled(activity.canSave());
                }
                activity.originalCoverId = activity.formAlbumCoverId;

            } else {
                activity.resetCover();
            }
        } else {
            activity.resetCover();
        }

    }
}
