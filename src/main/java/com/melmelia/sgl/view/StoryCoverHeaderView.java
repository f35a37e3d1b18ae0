/*
 * Builds a square header, one screen width on each side, that shows a story's cover, name, author
 * and entry count, plus a lock icon for stories visible only to their owner. The constructor
 * inflates the cover layout and fills every field, while bind refreshes those fields for another
 * story without inflating again. A cover comes from a bundled drawable when its id maps to one;
 * otherwise it is loaded from a remote thumbnail URL into RemoteImageView.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.Story.Type;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

public class StoryCoverHeaderView extends RelativeLayout {
    private RemoteImageView mCoverImage;
    private TextView mNameText;
    private TextView mStatisticsText;
    private ImageView mLockImage;

    public StoryCoverHeaderView(Activity activity, ViewGroup parent, StoryObject story) {
        super(activity);

        int width = YouquApplication.getInstance().getScreenWidth();
        // AbsListView params fit a list parent, and the screen width is used for both sides to
        // make the header square.
        AbsListView.LayoutParams layoutParams = new AbsListView.LayoutParams(width, width);
        setLayoutParams(layoutParams);

        LayoutInflater inflater = LayoutInflater.from(activity);
        // Inflated against parent to get its layout params but not attached; it is added to this
        // layout at the end.
        View coverView = inflater.inflate(R.layout.list_item_story_cover, parent, false);
        mCoverImage = (RemoteImageView) coverView.findViewById(R.id.story_cover);

        // Music stories always get the fixed default cover and ignore any cover id.
        if (story.mType == Type.MUSIC) {
            mCoverImage.setImageResource(R.drawable.story_default_cover_10);
        } else {
            ImageId coverId = story.mCoverImageId;
            if (coverId != null) {
                int resId = StoryObject.getDefaultStoryCoverResId(coverId);
                // A result of -1 means the id has no bundled drawable, so the thumbnail is fetched
                // remotely; a null id leaves whatever image the layout sets.
                if (resId != -1) {
                    mCoverImage.setImageResource(resId);
                } else {
                    String url = RemoteImageView.buildRemoteUrl(ImageType.TB1_5, coverId.getId());
                    mCoverImage.loadImage(url, BitmapImageType.STORY_COVER_ROUND);
                }
            }
        }

        mNameText = (TextView) coverView.findViewById(R.id.story_name);
        mNameText.setText(story.mName);

        TextView authorName = (TextView) coverView.findViewById(R.id.author_name);
        authorName.setText(story.mOwner.getName());

        mStatisticsText = (TextView) coverView.findViewById(R.id.statistics);
        mStatisticsText.setText(activity.getString(R.string.str_story_time_count, story.mCount));

        mLockImage = (ImageView) coverView.findViewById(R.id.lock);
        // The lock is shown only for OWNER visibility; for any other value it is GONE and takes no
        // space.
        mLockImage.setVisibility(story.mVisibility.equals(com.soldalor.common.data.Visibility.OWNER) ? VISIBLE : GONE);

        addView(coverView);
    }

    public final void setOnCoverClickListener(OnClickListener listener) {
        mCoverImage.setOnClickListener(listener);
    }

    /**
     * Unlike the constructor, bind leaves the author name unchanged and has no music branch, so
     * the cover here always follows the cover id; a null id keeps the previous story's cover.
     */
    public final void bind(StoryObject story) {
        mNameText.setText(story.mName);
        mStatisticsText.setText(getContext().getString(R.string.str_story_time_count, story.mCount));
        mLockImage.setVisibility(story.mVisibility.equals(com.soldalor.common.data.Visibility.OWNER) ? VISIBLE : GONE);

        ImageId coverId = story.mCoverImageId;
        if (coverId != null) {
            int defaultCoverResId = StoryObject.getDefaultStoryCoverResId(coverId);
            if (defaultCoverResId != -1) {
                mCoverImage.setImageResource(defaultCoverResId);
            } else {
                String url = RemoteImageView.buildRemoteUrl(ImageType.TB1_5, coverId.getId());
                mCoverImage.loadImage(url, BitmapImageType.STORY_COVER_ROUND);
            }
        }
    }
}
