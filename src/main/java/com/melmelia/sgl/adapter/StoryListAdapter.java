/*
 * Lays out stories two per row: each list position shows items at indexes 2n and 2n+1. The left
 * slot can hold the shared fake story tile or a normal story; the right slot holds a normal story
 * or is hidden. A normal story shows a cover (fixed for music, a built-in resource, or a remote
 * image), its title, its count, a lock when visibility is OWNER, and a highlight when it matches
 * the selected story. Rows are reported disabled, so selection runs only through the cover and
 * tile click listeners, which call setSelectedStory and then the StoryListener.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.view.RemoteImageView;

public final class StoryListAdapter extends BaseListAdapter<StoryObject> {

    /**
     * Inflater made from the Activity passed to the constructor; getView uses it instead of the
     * activity's own.
     */
    private LayoutInflater inflater = null;

    /**
     * Read by the click listeners. setSelectedStory turns it back on, so a later selection change
     * re-enables the highlight.
     */
    boolean highlightEnabled = true;
    /**
     * Matched against bound stories by mId, so a different object with the same id still gets the
     * highlight.
     */
    private StoryObject selectedStory = null;
    /**
     * Affects only the fake tile's background, and setting it does not refresh the list by itself.
     */
    private boolean fakeStorySelected = false;
    /**
     * Read by the click listeners and getView: while false, music covers are dimmed and taps on
     * them are ignored.
     */
    boolean musicClickable = true;

    StoryListener listener = null;

    public StoryListAdapter(Activity mActivity, ListView mListView) {

        super(mActivity, mListView);

        inflater = LayoutInflater.from(mActivity);
    }

    public void setListener(StoryListener listener) {
        this.listener = listener;
    }

    public void setSelectedStory(StoryObject newSelectedStory) {
        // The comparison is by reference; passing the already selected object changes nothing and
        // does not refresh the list.
        if (selectedStory != newSelectedStory) {
            setHighlightEnabled(true);
            selectedStory = newSelectedStory;
            // Rebinding every row moves the highlight from the old story to the new one.
            notifyDataSetChanged();
        }
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }

    /**
     * Rows are disabled, so the ListView's own item clicks do not fire; taps arrive only through
     * the listeners on covers and the fake tile.
     */
    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    public void setFakeStorySelected(boolean selected) {
        fakeStorySelected = selected;
    }

    @Override
    public int getCount() {

        // Two stories share a row: 5 items give (5+1)/2 = 3 rows, and 4 items give 2.
        return items == null ? 0 : ((items.size() + 1) / 2);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        WallItemHolder holder = null;
        // The view is reused only when its tag is a WallItemHolder; otherwise a new row is
        // inflated and its views are cached.
        if (convertView == null || !(convertView.getTag() instanceof WallItemHolder)) {
            convertView = inflater.inflate(R.layout.list_item_story, parent, false);
            holder = new WallItemHolder();

            holder.leftCover = (RemoteImageView) convertView.findViewById(R.id.left_book);
            holder.leftTitle = (TextView) convertView.findViewById(R.id.left_book_title);
            // Shadows are applied once when the view is inflated and carry over when it is
            // recycled.
            holder.leftTitle.setShadowLayer(1, 0, -2, 0x35000000);

            holder.leftCount = (TextView) convertView.findViewById(R.id.left_book_story_count);
            holder.leftCount.setShadowLayer(1, 0, -2, 0x35000000);

            holder.leftFakeStory = (RelativeLayout) convertView.findViewById(R.id.left_fake_story);
            holder.leftNormalStory = (RelativeLayout) convertView.findViewById(R.id.left_normal_story);
            holder.leftLock = (ImageView) convertView.findViewById(R.id.left_lock);
            holder.rightItem = (FrameLayout) convertView.findViewById(R.id.right_story_item);

            holder.rightCover = (RemoteImageView) convertView.findViewById(R.id.right_book);
            holder.rightTitle = (TextView) convertView.findViewById(R.id.right_book_title);
            holder.rightTitle.setShadowLayer(1, 0, -2, 0x35000000);

            holder.rightCount = (TextView) convertView.findViewById(R.id.right_book_story_count);
            holder.rightCount.setShadowLayer(1, 0, -2, 0x35000000);

            holder.rightNormalStory = (RelativeLayout) convertView.findViewById(R.id.right_normal_story);
            holder.rightLock = (ImageView) convertView.findViewById(R.id.right_lock);

            convertView.setTag(holder);
        } else {
            holder = (WallItemHolder) convertView.getTag();
        }

        // The left slot reads index position*2; position 2 reads items 4 and 5.
        StoryObject so = items.get(position * 2);
        // The fake story is found by identity with the shared sFakeStoryObject, not by comparing
        // fields.
        if (so == StoryObject.sFakeStoryObject) {
            holder.leftFakeStory.setVisibility(View.VISIBLE);
            holder.leftNormalStory.setVisibility(View.GONE);
            holder.leftFakeStory.setOnClickListener(new FakeStoryClickListener(this, so));

            holder.leftTitle.setText(so.mName);
            IfriendCounter counter = PengYouQuanManager.getInstance().getCounter();
            // The tile count is the counter's post total, or 0 when the manager has no counter.
            long count = counter != null ? counter.getPosts() : 0;
            holder.leftCount.setText(String.valueOf(count));

            if (fakeStorySelected) {
                holder.leftFakeStory.setBackgroundResource(R.drawable.story_list_chosen_bg);
            } else {
                holder.leftFakeStory.setBackgroundDrawable(null);
            }
        } else {
            holder.leftFakeStory.setVisibility(View.GONE);
            holder.leftNormalStory.setVisibility(View.VISIBLE);

            if (!musicClickable && so.mType == Story.Type.MUSIC) {
                // Animating from 0.5 to 0.5 with fill before and after holds the cover at half
                // opacity. The else branch clears it, because a recycled view could still carry
                // the dimming.
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
                alphaAnimation.setDuration(1);
                alphaAnimation.setFillEnabled(true);
                alphaAnimation.setFillBefore(true);
                alphaAnimation.setFillAfter(true);
                holder.leftCover.startAnimation(alphaAnimation);
            } else {
                holder.leftCover.clearAnimation();
            }

            // Music stories always use a fixed cover. Other stories use a built-in cover when
            // getDefaultStoryCoverResId returns a resource id, and load a remote image when it
            // returns -1.
            if (so.mType == Story.Type.MUSIC) {
                holder.leftCover.setImageResource(R.drawable.story_default_cover_10);
            } else {
                int coverId = StoryObject.getDefaultStoryCoverResId(so.mCoverImageId);
                if (coverId != -1) {
                    holder.leftCover.setImageResource(coverId);
                } else {
                    String url = RemoteImageView.buildRemoteUrl(
                            RemoteImageView.ImageType.TB1_5, so.mCoverImageId.getId());
                    holder.leftCover.loadImage(url, RemoteItemManager.BitmapImageType.STORY_COVER_ROUND);
                }
            }

            // New listeners are made at each bind, because a recycled row may now show different
            // stories.
            holder.leftCover.setOnClickListener(new StoryClickListener(this, so));

            holder.leftTitle.setText(so.mName);
            holder.leftCount.setText(String.valueOf(so.mCount));

            // The highlight needs highlighting enabled, a selected story, and a matching mId.
            if (highlightEnabled && selectedStory != null && selectedStory.mId.equals(so.mId)) {
                holder.leftNormalStory.setBackgroundResource(R.drawable.story_list_chosen_bg);
            } else {
                holder.leftNormalStory.setBackgroundDrawable(null);
            }

            // The lock shows only when visibility is OWNER.
            if (so.mVisibility.equals(Visibility.OWNER)) {
                holder.leftLock.setVisibility(View.VISIBLE);
            } else {
                holder.leftLock.setVisibility(View.GONE);
            }
        }

        // The right slot exists only when index 2n+1 is in range. Otherwise it is INVISIBLE rather
        // than GONE, so the row keeps its width and the left tile stays in place.
        if (position * 2 + 1 < items.size()) {
            so = items.get(position * 2 + 1);
            holder.rightItem.setVisibility(View.VISIBLE);

            if (!musicClickable && so.mType == Story.Type.MUSIC) {
                AlphaAnimation alphaAnimation = new AlphaAnimation(0.5f, 0.5f);
                alphaAnimation.setDuration(1);
                alphaAnimation.setFillEnabled(true);
                alphaAnimation.setFillBefore(true);
                alphaAnimation.setFillAfter(true);
                holder.rightCover.startAnimation(alphaAnimation);
            } else {
                holder.rightCover.clearAnimation();
            }

            if (so.mType == Story.Type.MUSIC) {
                holder.rightCover.setImageResource(R.drawable.story_default_cover_10);
            } else {
                int coverId = StoryObject.getDefaultStoryCoverResId(so.mCoverImageId);
                if (coverId != -1) {
                    holder.rightCover.setImageResource(coverId);
                } else {
                    String url = RemoteImageView.buildRemoteUrl(
                            RemoteImageView.ImageType.TB1_5, so.mCoverImageId.getId());
                    holder.rightCover.loadImage(url, RemoteItemManager.BitmapImageType.STORY_COVER_ROUND);
                }
            }

            holder.rightCover.setOnClickListener(new StoryItemClickListener(this, so));

            holder.rightTitle.setText(so.mName);
            holder.rightCount.setText(String.valueOf(so.mCount));

            if (highlightEnabled && selectedStory != null && selectedStory.mId.equals(so.mId)) {
                holder.rightNormalStory.setBackgroundResource(R.drawable.story_list_chosen_bg);
            } else {
                holder.rightNormalStory.setBackgroundDrawable(null);
            }

            if (so.mVisibility.equals(Visibility.OWNER)) {
                holder.rightLock.setVisibility(View.VISIBLE);
            } else {
                holder.rightLock.setVisibility(View.GONE);
            }
        } else {
            holder.rightItem.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    /**
     * Returns immediately and releases nothing.
     */
    public static void releaseAll() {
        return;
    }
}
