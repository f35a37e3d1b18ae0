/*
 * Click handler that opens the wall of the user on the held name card. For the current user it
 * opens their own wall; for anyone else it opens the friend wall and passes the card and message
 * id along. It always cancels notification 8 on the connection service first. User notifications
 * are cleared only after a wall has been opened.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.service.LongConnectionService;

final class StreamCoverWallClickListener implements View.OnClickListener
{
    final StreamCoverHeaderView headerView;

    private final NameCard nameCard;

    private final MessageId messageId;

    StreamCoverWallClickListener(StreamCoverHeaderView headerView, NameCard nameCard, MessageId messageId)
    {
        this.headerView = headerView;
        this.nameCard = nameCard;
        this.messageId = messageId;
    }

    @Override
    public final void onClick(View v)
    {
        // open the wall of the name card's owner
        LongConnectionService connectService = LongConnectionService.getInstance();
        // A null service instance is tolerated; the cancel is then skipped.
        if (connectService != null)
            connectService.cancelNotification(8);

        Intent intent = new Intent();

        // For this fixed id, user notifications are not cleared, although notification 8 has
        // already been cancelled above.
        if(nameCard.getId().getId().equals("888-1"))
        {
            // no wall is opened for this id
        }
        else if (PengYouQuanManager.getInstance().isMe(nameCard.getId().getId()))
        {
            intent.setClass(headerView.getContext(), MyWallActivity.class);
            headerView.getContext().startActivity(intent);
            LongConnectionService.clearUserNotification();
        }
        else
        {
            intent.setClass(headerView.getContext(), IFriendWallActivity.class);
            // The friend wall receives the card and message id under these keys. Both objects must
            // be storable as intent extras.
            intent.putExtra("SERIAL_MSG_NAMECARD", nameCard);
            intent.putExtra("MESSAGEID_USER_NOTIFICATION_MESSAGE_ID", messageId);


            headerView.getContext().startActivity(intent);
            // Notifications are cleared only after startActivity returns, and only on the two
            // branches that open a wall.
            LongConnectionService.clearUserNotification();
        }
    }

}
