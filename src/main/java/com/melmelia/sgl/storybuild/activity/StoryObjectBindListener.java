/*
 * Applies the story picked from the list to the step-four activity's header. A non-null story
 * shows its cover, lock icon and name and enables the right button. Null restores the empty look
 * and disables that button. Both paths end by returning to the main page.
 */
package com.melmelia.sgl.storybuild.activity;

import android.view.View;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.Story.Type;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.RemoteImageView;

final class StoryObjectBindListener implements StoryListener {
    final StoryBuilderStep4Activity activity;

    StoryObjectBindListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onStoryClick(StoryObject story) {
        // story object change.
        activity.story = story;
        // The input background follows the same null test as the branch below, switching between
        // the with-story and no-story drawables.
        activity.photosBackground.setBackgroundResource(activity.story != null
                ? R.drawable.publish_input_bg_addstory
                            : R.drawable.publish_input_bg_nostory);
        if (null != activity.story) {
            // Music stories always get the fixed default cover. Other types use their cover id;
            // with no cover id, the image keeps whatever it showed before.
            if (activity.story.mType == Type.MUSIC) {
                activity.storyCoverImage.setImageResource(
                        R.drawable.story_default_cover_10);
            } else {
                ImageId cover = activity.story.mCoverImageId;
                if (null != cover) {
                    int sysCover = StoryObject.getDefaultStoryCoverResId(cover);
                    // A -1 result means the id has no built-in cover, so a TB1_5 remote URL is
                    // built from the id and loaded with round story-cover styling.
                    if (sysCover != -1) {
                        activity.storyCoverImage.setImageResource(sysCover);
                    } else {
                        String coverUrl = RemoteImageView
                                .buildRemoteUrl(RemoteImageView.ImageType.TB1_5,
                                                cover.getId());
                        activity.storyCoverImage.loadImage(coverUrl,
                                                BitmapImageType.STORY_COVER_ROUND);
                    }
                }
            }
            // The lock icon appears only when the visibility is OWNER.
            activity.storyLockIcon.setVisibility(
                    activity.story.mVisibility.equals(Visibility.OWNER) ? View.VISIBLE : View.GONE);
            activity.storyBookImage.setVisibility(View.GONE);
            activity.storyBookLayout.setVisibility(View.VISIBLE);
            activity.storyNameText.setText(activity.story.mName);
            activity.storyNameText.setVisibility(View.VISIBLE);
            activity.rightButton.setEnabled(true);
        } else {
            activity.storyBookImage.setVisibility(View.VISIBLE);
            activity.storyBookLayout.setVisibility(View.GONE);
            activity.storyNameText.setVisibility(View.GONE);
            activity.rightButton.setEnabled(false);
        }
        StoryBuilderStep4Activity.showMainPage(activity);
    }
}
