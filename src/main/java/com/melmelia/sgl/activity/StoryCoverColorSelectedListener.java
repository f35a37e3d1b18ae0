/*
 * Handles a tap on a color swatch: it marks the swatch selected, clears the texture selection, and
 * finishes the cover screen, returning the color's image id with result code 105.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.IndexClickListener;

final class StoryCoverColorSelectedListener implements IndexClickListener {

    final StoryCoverSettingActivity activity;

    StoryCoverColorSelectedListener(final StoryCoverSettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onIndexClicked(int index) {
        activity.colorListView.selectItem(index);
        activity.textureListView.clearSelection();
        // let it finish here
        final Intent intent = new Intent();
        // The index must fall within DEFAULT_COLOR_IMAGE_IDS; a larger index throws.
        intent.putExtra("OBJ_MESSAGE_STORY_COVER_ID",
          StoryObject.DEFAULT_COLOR_IMAGE_IDS[index]);
        activity.setResult(105, intent);
        activity.finish();
    }
}
