/*
 * A FrameLayout that wires up a friend list from child views found by id. bindFriends attaches the
 * add and edit buttons, fills the count text, and sets up a ListView with a footer and an
 * EditableFriendListAdapter over the given list. performAddClick, updateFriendCount and
 * getSelectedFriend use what bindFriends stored, so it has to run first. Until
 * setTouchEnabled(true) is called, every touch is refused.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.adapter.EditableFriendListAdapter;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;

import java.util.List;

public class FriendList extends FrameLayout {

    private boolean touchEnabled = false;

    List<IFriendData> friends = null;

    private LinearLayout addFriendButton = null;

    private ListView friendListView = null;

    EditableFriendListAdapter adapter = null;

    private TextView friendCountView = null;

    public FriendList(final Context context, final AttributeSet attrs,
            final int defStyle) {
        super(context, attrs, defStyle);
    }

    public FriendList(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public final void performAddClick() {
        addFriendButton.performClick();
    }

    /**
     * Children are looked up by id, so the layout's children must already be attached. add decides
     * whether the add and edit buttons are wired or hidden, and add || forStory picks which count
     * suffix is used.
     */
    public final void bindFriends(List<IFriendData> fs,
            boolean add, boolean forStory) {
        friends = fs;
        addFriendButton = (LinearLayout) findViewById(R.id.friend_list_add);
        if (add) {
            addFriendButton
                    .setOnClickListener(new FriendListAddClickListener(this));
        } else {
            addFriendButton.setVisibility(View.GONE);
        }

        friendCountView = (TextView) findViewById(R.id.friend_count);
        // The count text is the list size followed by a string resource, for example 12 followed
        // by str_friend_count.
        friendCountView.setText(new StringBuilder().append(friends.size()).append(
                add || forStory ? getContext().getString(
                        R.string.str_friend_count) : getContext().getString(
                        R.string.str_common_friend_count)).toString());

        Button editButton = (Button) findViewById(R.id.edit_friend_button);
        if (add) {
            editButton.setShadowLayer(1f, 0, -2f, 0x35000000);
            editButton.setOnClickListener(new FriendListEditClickListener(this,
                    editButton));
        } else {
            editButton.setVisibility(View.GONE);
        }

        friendListView = (ListView) findViewById(R.id.friend_list_view);
        friendListView.setDivider(null);
        friendListView
                .setSelector(R.drawable.transparent);
        friendListView.setOnItemClickListener(new FriendListItemClickListener(
                this));

        TextView footer = (TextView) LayoutInflater.from(getContext()).inflate(
                R.layout.list_item_friend_footer, friendListView, false);
        // The footer is added as not selectable and before setAdapter, which older platform
        // releases require.
        friendListView.addFooterView(footer, null, false);

        // The context is cast to Activity, so this view must sit in an Activity context or the
        // cast throws.
        adapter = new EditableFriendListAdapter((Activity) getContext(), friendListView);
        adapter.setItems(friends);
        friendListView.setAdapter(adapter);
    }

    public final void setTouchEnabled(final boolean enabled) {
        touchEnabled = enabled;
    }

    public final IFriendData getSelectedFriend() {
        return adapter != null ? adapter.getPendingDeleteData() : null;
    }
    
    /**
     * friends.size() is read again, so changes made to the bound list elsewhere show up in the
     * count before the adapter is told to redraw.
     */
    public final void updateFriendCount(boolean isAddButtonVisiable) {
        friendCountView.setText(new StringBuilder().append(friends.size()).append(
                isAddButtonVisiable ? getContext().getString(
                        R.string.str_friend_count) : getContext().getString(
                        R.string.str_common_friend_count)).toString());
        adapter.notifyDataSetChanged();
    }

    public final void refreshList() {
        if (adapter != null) {
            adapter.clearPendingDelete();
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Returning false without dispatching means neither the children nor this view receive any
        // part of a gesture while touch is off.
        return !touchEnabled ? false : super
                .dispatchTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !touchEnabled ? false
                : super.onTouchEvent(event);
    }

}
