/*
 * Opens the wall of a Weibo friend who is also an app user when the avatar is tapped. Friends
 * without a name card, and the id "888-1", are ignored. The user's own id opens MyWallActivity,
 * and anyone else opens IFriendWallActivity with the name card as an extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.WeiboFriendObject;

final class WeiboFriendClickListener implements View.OnClickListener {
    final WeiboFriendAdapter adapter;
    private final WeiboFriendObject friend;

    WeiboFriendClickListener(
            final WeiboFriendAdapter adapter,
            final WeiboFriendObject o) {
        this.adapter = adapter;
        friend = o;
    }

    @Override
    public final void onClick(
            final View v) {
        // check if this is a IFriend user
        if (friend.mNameCard != null) {
            // build the intent
            final Intent i = new Intent();
            // the special id "888-1" has no wall to open
            if (friend.mNameCard.getId()
                    .getId()
                    .equals("888-1")) {
                return;
            } else {
                // The intent is built before the checks but started only on this branch; for the
                // own wall no extra is added.
                if (PengYouQuanManager.getInstance().isMe(
                        friend.mNameCard.getId().getId())) {
                    // open me
                    i.setClass(
                            adapter.activity,
                            MyWallActivity.class);
                } else {
                    i.putExtra(
                            "SERIAL_MSG_NAMECARD",
                            friend.mNameCard);
                    // open the friend
                    i.setClass(
                            adapter.activity,
                            IFriendWallActivity.class);
                }
                adapter.activity
                        .startActivity(i);
            }
        }
    }
}
