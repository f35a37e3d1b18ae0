/*
 * Tap handler for a suggested friend entry. It returns without opening anything when the entry's
 * id is "888-1". Otherwise it opens the user's own wall when the id is the user's, or the friend's
 * wall with the name card attached as an extra.
 */
package com.melmelia.sgl.adapter;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.activity.MyWallActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData.SuggestedIFriendData;

final class SuggestedIFriendClickListener implements View.OnClickListener {

    final FriendSuggestionAdapter adapter;
    private final SuggestedIFriendData data;

    /* package */SuggestedIFriendClickListener(FriendSuggestionAdapter adapter,
            SuggestedIFriendData data) {
        this.adapter = adapter;
        this.data = data;
    }

    @Override
    public void onClick(View view) {

        // The Intent is created before the checks, so it is built even for the id that returns
        // early.
        Intent intent = new Intent();
        if (data.mNameCard.getId().getId().equals("888-1")) {
            return;
        } else if (PengYouQuanManager.getInstance().isMe(data.mNameCard.getId().getId())) {
            intent.setClass(adapter.activity, MyWallActivity.class);
        } else {
            intent.putExtra("SERIAL_MSG_NAMECARD", data.mNameCard);
            intent.setClass(adapter.activity, IFriendWallActivity.class);
        }

        adapter.activity.startActivity(intent);
    }
}
