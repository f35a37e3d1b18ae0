package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalor.common.data.VendorKey;
import com.melmelia.sgl.R;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The adapter class for Weibo friend list
 *
 */
public final class WeiboFriendAdapter extends BaseListAdapter<ContentMarker> {
    /**
     * Items mix TextContentMarker headers (view type 0) and WeiboFriendObject rows (type 1). The
     * inflater is created once in the constructor from the host activity.
     */
    private LayoutInflater inflater = null;
    // Weibo friends whose invitation is ongoing
    Set<VendorKey> invitedKeys = new HashSet<VendorKey>();
    // Weibo friends who have been added
    private Set<VendorKey> addedKeys = new HashSet<VendorKey>();
    // Weibo friends selected for invitation
    List<VendorKey> selectedKeys = new ArrayList<VendorKey>();

    public WeiboFriendAdapter(
            final Activity hostActivity,
            final ListView l) {
        super(
                hostActivity,
                l);

        inflater = LayoutInflater.from(activity);
    }

    /**
     * Mark the added Weibo friends
     *
     * @param k the added Weibo friends
     */
    public final void markAdded(
            final List<VendorKey> k) {
        // null check
        if (k == null || k.isEmpty()) {
        } else {
            // remove from invited keys
            invitedKeys.removeAll(k);

            // add to added keys
            addedKeys.addAll(k);
            // update UI
            notifyDataSetChanged();
        }
    }

    /**
     * Together with isEnabled always returning false, no row is selectable. Clicks reach only the
     * avatar and add-button listeners.
     */
    @Override
    public final boolean areAllItemsEnabled() {
        // items are not selectable
        return false;
    }

    /**
     * get the selected keys
     *
     * @return the selected keys
     */
    public final List<VendorKey> getSelectedKeys() {
        // Returns the adapter's own list, so the caller's changes show here. It is a list, not a
        // set, so duplicate keys are not filtered.
        return selectedKeys;
    }

    /**
     * clear the given Weibo friends from invited status
     *
     * @param k the Weibo friends
     */
    public final void clearInvited(
            final List<VendorKey> k) {
        // null check
        if (k == null || k.isEmpty()) {
        } else {
            // remove from invited
            invitedKeys.removeAll(k);
            // update UI
            notifyDataSetChanged();
        }
    }

    @Override
    public final int getItemViewType(
            final int position) {
        // Null or empty items give type 0. So does any marker of neither class, the same as the
        // header type.
        int type = 0;

        // check if this is the text type
        if (items == null || items.isEmpty()) {
        } else {
            final ContentMarker m = items.get(position);
            if (m instanceof TextContentMarker) {
                type = 0;
            } else if (m instanceof WeiboFriendObject) {
                type = 1;
            }
        }

        return type;
    }

    @Override
    public final View getView(
            final int position,
            final View view,
            final ViewGroup parent) {
        View v = view;

        // Unlike getItemViewType, there is no null or empty guard here: position must lie within
        // items.
        final ContentMarker m = items.get(position);

        // test if this is a text header
        if (m instanceof TextContentMarker) {
            // A recycled view is reused only if its tag is a LetterHolder; otherwise a fresh
            // header row is inflated.
            if (v == null
                    || !(v.getTag() instanceof LetterHolder)) {
                v = inflater.inflate(
                        R.layout.list_item_separator,
                        parent,
                        false);
                final LetterHolder h = new LetterHolder();
                h.text = (TextView) v.findViewById(R.id.tv_letter);
                // The shadow has radius 1 and is offset 2px down. Its colour is ARGB white with
                // alpha 0x65, about 40% opaque.
                h.text.setShadowLayer(
                        1.0f,
                        0.0f,
                        2.0f,
                        0x65FFFFFF);

                v.setTag(h);
            }

            final LetterHolder h = (LetterHolder) v.getTag();
            // update UI
            h.text.setText(((TextContentMarker)m).text);
        } else if (m instanceof WeiboFriendObject) {
            // A recycled view is reused only if its tag is a WeiboFriendHolder, so a header view
            // is never reused as a friend row.
            if (v == null
                    || !(v.getTag() instanceof WeiboFriendHolder)) {
                v = inflater.inflate(
                        R.layout.list_item_weibo_friend,
                        parent,
                        false);

                final WeiboFriendHolder h = new WeiboFriendHolder();
                h.avatar = (RemoteImageView) v.findViewById(R.id.friend_photo);
                h.nameText = (TextView) v.findViewById(R.id.friend_name);
                h.addButton = (Button) v.findViewById(R.id.add_button);
                h.progressBar = (ProgressBar) v.findViewById(R.id.add_progress_bar);
                h.addedIcon = (ImageView) v.findViewById(R.id.added_image);
                h.waitButton = (Button) v.findViewById(R.id.wait_button);
                h.divider = v.findViewById(R.id.divider);

                v.setTag(h);
            }
            final WeiboFriendHolder h = (WeiboFriendHolder) v.getTag();
            final WeiboFriendObject w = (WeiboFriendObject) m;

            // set avatar
            h.avatar.setPlaceholderResId(R.drawable.default_user_big_bg);
            // The placeholder and click listener are reset on every bind because the view may be
            // recycled from another friend. The new listener replaces the old one, so the avatar
            // opens this row's friend.
            h.avatar.loadImage(w.mPhotoUrl, "CHAT_ID_3RD_PARTY");
            // set avatar listener
            h.avatar.setOnClickListener(new WeiboFriendClickListener(
                    this,
                    w));

            // set name
            h.nameText.setText(w.mName);

            // Covers three cases: already a friend, already invited, or marked added here. All
            // four controls are hidden first, then exactly one is shown. A name card without
            // friendship shows the wait button; no name card shows the added icon.
            if (w.mIsMyFriend
                    || w.mInvited
                    || addedKeys.contains(w.mVendorKey)) {
                // mark added
                h.addButton.setVisibility(View.GONE);
                h.progressBar.setVisibility(View.GONE);
                h.addedIcon.setVisibility(View.GONE);
                h.waitButton.setVisibility(View.GONE);

                // if this is a YouQu friend
                if (w.mNameCard != null) {
                    // if this is already a friend
                    if (w.mIsMyFriend) {
                        // in a following state
                        h.addedIcon.setVisibility(View.VISIBLE);
                    } else {
                        // in waiting state
                        h.waitButton.setVisibility(View.VISIBLE);
                    }
                } else {
                    // in a following state
                    h.addedIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // While an invitation is ongoing, only the progress bar is visible.
                if (invitedKeys.contains(w.mVendorKey)) {
                    // set ongoing invitation
                    h.addButton.setVisibility(View.GONE);
                    h.progressBar.setVisibility(View.VISIBLE);
                    h.addedIcon.setVisibility(View.GONE);
                    h.waitButton.setVisibility(View.GONE);
                } else {
                    // set free to invite
                    h.addButton.setVisibility(View.VISIBLE);
                    // Every branch sets all four controls because a recycled row may carry any
                    // earlier state. A new InviteClickListener is bound to this holder on each
                    // bind.
                    h.progressBar.setVisibility(View.GONE);
                    h.addedIcon.setVisibility(View.GONE);
                    h.waitButton.setVisibility(View.GONE);

                    // if this is a YouQu friend or not
                    if (w.mNameCard != null) {
                        // set add text
                        h.addButton.setText(R.string.str_add_friend);
                    } else {
                        // set invite text
                        h.addButton.setText(R.string.common_button_invite);
                    }

                    // listen to button click
                    h.addButton.setOnClickListener(new InviteClickListener(
                            this,
                            w,
                            h));
                }
            }

            // set the divider based on whether the next marker is header or not
            if (position < items.size() - 1
                    && items.get(position + 1) instanceof TextContentMarker) {
                // hide divider before a section header
                h.divider.setVisibility(View.INVISIBLE);
            } else {
                // show divider
                h.divider.setVisibility(View.VISIBLE);
            }
        }

        // For a marker of neither class, the incoming view is returned unchanged.
        return v;
    }

    /**
     * Must exceed the largest getItemViewType value: types are 0 and 1.
     */
    @Override
    public final int getViewTypeCount() {
        // one for separator one for friend item
        return 2;
    }

    /**
     * Every row is disabled, matching areAllItemsEnabled.
     */
    @Override
    public final boolean isEnabled(
            final int position) {
        return false;
    }
}
