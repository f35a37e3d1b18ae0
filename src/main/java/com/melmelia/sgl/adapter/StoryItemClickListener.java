/*
 * Tap handler bound to the right cover, with the same logic as StoryClickListener. Music stories
 * are ignored while musicClickable is false; with a listener set, the story becomes the selected
 * one if highlighting is enabled, and then the listener is told.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

import com.soldalor.common.data.Story;
import com.melmelia.sgl.obj.StoryObject;

final class StoryItemClickListener implements View.OnClickListener {

    final StoryListAdapter adapter;
    private final StoryObject story;

    /*package*/StoryItemClickListener(StoryListAdapter adapter, StoryObject story) {
        this.adapter = adapter;
        this.story = story;
    }

    @Override
    public void onClick(View v) {
        if (!adapter.musicClickable && story.mType == Story.Type.MUSIC)
            return;

        if (adapter.listener != null) {
            if (adapter.highlightEnabled) {
                adapter.setSelectedStory(story);
            }
            adapter.listener.onStoryClick(story);
        }
    }
}
