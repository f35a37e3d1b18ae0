/*
 * Applies a story chosen from the story list to the share screen. A non-null story switches the
 * input background and sets a cover: fixed art for music stories, a built-in cover when the image
 * id maps to one, otherwise a remote round thumbnail. It also shows the story's name and lock
 * icon, and forces friends-only visibility for owner-only stories. A null story clears the story
 * display and restores the visibility click handler. The story list is hidden in every case.
 */
package com.melmelia.sgl.share;

import android.view.View;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.StoryListener;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.RemoteImageView;

final class StoryPickerCallback implements StoryListener {
    final ShareActivity activity;

    StoryPickerCallback(ShareActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void onStoryClick(StoryObject storyObj) {
        activity.story = storyObj;
        // The background is chosen from whether a story is set. Null keeps the no-story drawable.
        int resid = R.drawable.publish_input_bg_nostory;

        if (activity.story != null) {
            resid = R.drawable.publish_input_bg_addstory;
        }

        activity.contentLayout.setBackgroundResource(resid);

        if (activity.story != null) {
            // set story cover
            if (activity.story.mType == Story.Type.MUSIC) {
                activity.storyCoverImage
                        .setImageResource(R.drawable.story_default_cover_10);
            } else {
                ImageId coverImg = activity.story.mCoverImageId;

                // A story with no cover id keeps whatever cover image was shown before.
                if (coverImg != null) {
                    int coverRes = StoryObject
                            .getDefaultStoryCoverResId(coverImg);

                    // A result of -1 from getDefaultStoryCoverResId means there is no built-in
                    // cover, so the image is loaded from a TB1_5 remote url built from the id.
                    if (coverRes != -1) {
                        activity.storyCoverImage.setImageResource(coverRes);
                    } else {
                        String url = RemoteImageView
                                .buildRemoteUrl(
                                                RemoteImageView.ImageType.TB1_5,
                                                coverImg.getId());

                        activity.storyCoverImage
                                .loadImage(
                                           url,
                                           RemoteItemManager.BitmapImageType.STORY_COVER_ROUND);
                    }
                }
            }

            activity.storyLockIcon
                    .setVisibility((activity.story.mVisibility
                            .equals(Visibility.OWNER) ? View.VISIBLE
                            : View.GONE));
            activity.storyBookIcon.setVisibility(View.GONE);
            activity.storyBookLayout.setVisibility(View.VISIBLE);
            activity.storyNameText.setText(activity.story.mName);
            activity.storyNameText.setVisibility(View.VISIBLE);
            // An owner-only story can't go to all friends. The visibility control is made inert,
            // isToAllFriends is forced to false, and the hint is refreshed to match.
            if (activity.story.mVisibility.equals(Visibility.OWNER)) {
                activity.visibilityLayout.setOnClickListener(null);
                activity.isToAllFriends = false;

                activity.updateVisibilityHint(
                                               activity.isToAllFriends,
                                               activity.withList);

            } else {
                // re-set the callback
                activity.visibilityLayout
                        .setOnClickListener(activity.visibilityClickListener);
            }
        } else {
            // Clearing the story restores the visibility click handler that an owner-only story
            // may have removed.
            activity.visibilityLayout
                    .setOnClickListener(activity.visibilityClickListener);

            activity.storyBookIcon.setVisibility(View.VISIBLE);
            activity.storyBookLayout.setVisibility(View.GONE);
            activity.storyNameText.setVisibility(View.GONE);
        }

        // hide list
        activity.hideStoryList();
    }

}
