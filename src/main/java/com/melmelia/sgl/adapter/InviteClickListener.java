package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.activity.BaseCollectRequestActivity;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.WeiboInvitationParam;

/**
 * Handles the add/invite button. Name-card friends get a request through the collector activity,
 * with the spinner shown. Others are only queued in selectedKeys and shown as added at once.
 */
final class InviteClickListener implements View.OnClickListener {
    final WeiboFriendAdapter adapter;
    private final WeiboFriendObject friend;
    private final WeiboFriendHolder holder;

    InviteClickListener(
            final WeiboFriendAdapter adapter,
            final WeiboFriendObject o,
            final WeiboFriendHolder h) {
        // The holder is the one bound to this row when the listener was made. A recycled row gets
        // a fresh listener on its next bind.
        this.adapter = adapter;
        friend = o;
        holder = h;
    }

    /**
     * With a non-collector host, a click on a name-card friend changes nothing, not even the UI.
     */
    @Override
    public final void onClick(
            final View v) {
        // if this is a YouQu friend or not
        if (friend.mNameCard != null) {
            // if the activity is collector or not
            if (adapter.activity instanceof BaseCollectRequestActivity) {
                // set ongoing invitation
                adapter.invitedKeys.add(friend.mVendorKey);
                holder.addButton.setVisibility(View.GONE);
                // The key in invitedKeys keeps the progress bar after a rebind.
                holder.progressBar.setVisibility(View.VISIBLE);
                holder.addedIcon.setVisibility(View.GONE);
                holder.waitButton.setVisibility(View.GONE);

                // call the activity
                final BaseCollectRequestActivity collector = (BaseCollectRequestActivity) adapter.activity;
                // set request object
                final WeiboInvitationParam p = RequestFactory
                        .createRequestParam(WeiboInvitationParam.class);

                // set vendor info
                p.inviteSGLFriends(
                        friend.mVendorKey);

                // invite the friend
                collector.startOrCollectRequest(
                        p,
                        false,
                        true);
            }
        } else {
            // set done invitation
            holder.addButton.setVisibility(View.GONE);
            // Shown as added before anything is sent. getView does not read selectedKeys, so a
            // rebind redraws from the other state.
            holder.progressBar.setVisibility(View.GONE);
            holder.addedIcon.setVisibility(View.VISIBLE);
            holder.waitButton.setVisibility(View.GONE);

            // add to selected keys
            adapter.selectedKeys.add(friend.mVendorKey);
        }
    }
}
