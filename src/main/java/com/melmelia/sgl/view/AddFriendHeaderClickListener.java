/*
 * Click handler that starts the add-from-contacts screen, using the header view's context both to
 * build the explicit intent and to launch it.
 */
package com.melmelia.sgl.view;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.AddFromContactActivity;

final class AddFriendHeaderClickListener implements View.OnClickListener {

    final AddFriendHeader header;

    AddFriendHeaderClickListener(AddFriendHeader header)
    {
        this.header = header;
    }

    @Override
    public final void onClick(View v)
    {
        Intent intent = new Intent(header.getContext(), AddFromContactActivity.class);

        header.getContext().startActivity(intent);
    }

}
