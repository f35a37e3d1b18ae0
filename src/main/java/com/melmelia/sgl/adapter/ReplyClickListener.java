/*
 * Handles taps on a reply row's avatar. One instance is shared by all rows, so it finds the row
 * from the tapped view. It then opens the user's own wall, or the author's wall with the name card
 * attached as an extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.IfriendId;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.ReplyMessageObject;

final class ReplyClickListener implements View.OnClickListener {

    final ReplyListAdapter adapter;

    /*package*/ReplyClickListener(ReplyListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // positionOf maps the tapped view back to its list position, because the shared listener
        // cannot store one.
        int pos = adapter.positionOf(v);
        ReplyMessageObject ro = adapter.items.get(pos);
        IfriendId id = ro.mNameCard.getId();
        // A name card without an id, or with an id whose value is null, opens nothing.
        if (id != null && id.getId() != null) {
            Intent intent = new Intent();
            if (PengYouQuanManager.getInstance().isMe(id.getId())) {
                intent.setClass(adapter.activity, MyWallActivity.class);
            } else {
                intent.putExtra("SERIAL_MSG_NAMECARD", ro.mNameCard);
                intent.setClass(adapter.activity, IFriendWallActivity.class);
            }

            adapter.activity.startActivity(intent);
        }
    }
}
