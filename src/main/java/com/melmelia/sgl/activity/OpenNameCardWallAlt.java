/*
 * Opens a name card's wall when its coloured span is triggered: MyWallActivity for the current
 * user, IFriendWallActivity with the card for anyone else. A card whose id is "888-1" opens
 * nothing.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.utils.ColorSpecClickListener;

final class OpenNameCardWallAlt implements ColorSpecClickListener {
    final TopicDetailActivity activity;
    private final NameCard nameCard;

    OpenNameCardWallAlt(final TopicDetailActivity activity,
            final NameCard nameCard) {
        this.activity = activity;
        this.nameCard = nameCard;
    }

    @Override
    public final void onTriggered() {
        // The intent is created without a target class, and setClass sets one in whichever branch
        // runs.
        final Intent intent = new Intent();
        final IfriendId id = nameCard.getId();
        if (!id.getId().equals("888-1")) {
            if (PengYouQuanManager.getInstance().isMe(id.getId()))
                intent.setClass(activity, MyWallActivity.class);
            else {
                // The card is attached only for another user's wall, keyed SERIAL_MSG_NAMECARD;
                // the own-wall intent has no extras.
                intent.putExtra("SERIAL_MSG_NAMECARD",
                        nameCard);
                intent.setClass(activity, IFriendWallActivity.class);
            }
            activity.startActivity(intent);
        }
    }
}
