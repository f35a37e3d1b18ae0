/*
 * Opens the story settings screen for a result with request code 32, which the host activity's
 * result handler can use to recognise the reply.
 */
package com.melmelia.sgl.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.activity.StorySettingActivity;

final class StoryListSettingClickListener implements View.OnClickListener
{
    final StoryList owner;

    StoryListSettingClickListener(StoryList owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v)
    {
        // The owner's context must be an Activity; with any other context the cast throws.
        Intent intent = new Intent(owner.getContext(), StorySettingActivity.class);
        ((Activity)owner.getContext()).startActivityForResult(intent, 32);
    }

}
