/*
 * Opens the wall of the author of a topic's last reply when a row is tapped. The row is found from
 * the clicked view through adapter.positionOf, so one instance serves every row. Items that are
 * not topics, and topics with a null or empty reply list, are ignored. The user's own id goes to
 * MyWallActivity, and other authors go to IFriendWallActivity with their name card as an extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;

final class LastReplyAuthorClickListener implements View.OnClickListener {
    final StreamAdapter adapter;

    LastReplyAuthorClickListener(
            final StreamAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(
            final View v) {
        final int p = adapter.positionOf(v);
        final StreamListable o = adapter.items
                .get(p);
        if (o instanceof TopicMessageObject) {
            final TopicMessageObject m = (TopicMessageObject) o;
            if (m.mReplyMessageObjects != null
                    && !m.mReplyMessageObjects.isEmpty()) {
                // The last element of the reply list is taken as the latest reply; the emptiness
                // check above keeps size() - 1 from being -1.
                final ReplyMessageObject r = m.mReplyMessageObjects
                        .get(m.mReplyMessageObjects.size() - 1);
                // get the author id
                final IfriendId fid = r.mNameCard
                        .getId();
                // if the author is the friend whose wall is shown, do nothing
                if (adapter.friendId != null && adapter.friendId
                        .equals(fid)) {
                    return;
                }

                final Intent i = new Intent();
                // the special id "888-1" has no wall to open
                if (fid.getId()
                        .equals("888-1")) {
                    return;
                } else {
                    // isMe is given the raw id string; for the own wall no name card extra is
                    // added, so MyWallActivity starts from an intent without extras.
                    if (PengYouQuanManager.getInstance().isMe(
                            fid.getId())) {
                        // open me
                        i.setClass(
                                adapter.activity,
                                MyWallActivity.class);
                    } else {
                        i.putExtra(
                                "SERIAL_MSG_NAMECARD",
                                r.mNameCard);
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
}
