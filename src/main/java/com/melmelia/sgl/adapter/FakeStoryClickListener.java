/*
 * Click handler for the fake story tile in StoryListAdapter. It passes its story to the adapter's
 * listener and does nothing when no listener is set; unlike StoryClickListener it skips the music
 * and highlight checks.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.obj.StoryObject;

final class FakeStoryClickListener implements View.OnClickListener {

    final StoryListAdapter adapter;
    private final StoryObject story;

    /*package*/FakeStoryClickListener(StoryListAdapter adapter, StoryObject story) {

        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (adapter.listener != null) {
            adapter.listener.onStoryClick(story);
        }
    }
}
