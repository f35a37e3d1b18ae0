/*
 * Handles a tap in the texture list: it marks the item selected, clears the color selection, and
 * finishes the cover screen, returning the chosen image id with result code 106.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.IndexClickListener;

final class StoryCoverTextureSelectedListener implements IndexClickListener {

    final StoryCoverSettingActivity activity;

    StoryCoverTextureSelectedListener(final StoryCoverSettingActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onIndexClicked(int index) {
        activity.textureListView.selectItem(index);
        activity.colorListView.clearSelection();
        // let it finish here
        final Intent intent = new Intent();
        // Indices cover the textures first and then the story images; with four textures, for
        // example, index 5 gives DEFAULT_STORY_IMAGE_IDS[1].
        if (index < StoryObject.DEFAULT_TEXTURE_IMAGE_IDS.length) {
            intent.putExtra("OBJ_MESSAGE_STORY_COVER_ID",
              StoryObject.DEFAULT_TEXTURE_IMAGE_IDS[index]);
        } else {
            intent.putExtra("OBJ_MESSAGE_STORY_COVER_ID",
              StoryObject.DEFAULT_STORY_IMAGE_IDS[index - StoryObject.DEFAULT_TEXTURE_IMAGE_IDS.length]);
        }
        activity.setResult(106, intent);
        activity.finish();
    }
}
