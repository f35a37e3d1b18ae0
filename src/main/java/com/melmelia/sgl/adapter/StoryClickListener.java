/*
 * Tap handler for a story tile's left cover. It ignores music stories while the adapter has
 * musicClickable off. Otherwise, and only when a listener is set, it makes the story the selected
 * one if highlighting is enabled, then notifies the listener.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

import com.soldalor.common.data.Story;
import com.melmelia.sgl.obj.StoryObject;

final class StoryClickListener implements View.OnClickListener {

    final StoryListAdapter adapter;
    private final StoryObject story;

    /*package*/StoryClickListener(StoryListAdapter adapter, StoryObject story) {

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
