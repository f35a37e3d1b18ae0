/*
 * Each instance is bound to one story position and reaches the activity through the page listener
 * that created it. Only the item under the current page carries one, because
 * SelectDefaultStoryPageListener removes it from every other item.
 */
package com.melmelia.sgl.signin;

import android.view.View;

/**
 * Click listener of the currently selected story item; toggles its check
 * state while registering, otherwise confirms the selection.
 */
final class SelectDefaultStoryItemListener implements View.OnClickListener {

    final SelectDefaultStoryPageListener pageListener;
    private final int position;

    SelectDefaultStoryItemListener(SelectDefaultStoryPageListener pageListener,
            int position) {
        this.pageListener = pageListener;
        // The position indexes stories, checkViews and preselectedIndices alike, so those three
        // must stay aligned.
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        if (pageListener.activity.isFromRegister) {
            // Music stories cannot be toggled: in register mode a tap on one changes nothing.
            if (!pageListener.activity.isMusicStory(
                    pageListener.activity.stories.get(position))) {
                if (pageListener.activity.preselectedIndices
                        .contains(position)) {
                    pageListener.activity.preselectedIndices
                            .remove(position);
                    pageListener.activity.setCheckState(
                            pageListener.activity.checkViews[position],
                            false);
                } else {
                    pageListener.activity.preselectedIndices
                            .add(position);
                    // The index set and the check view are updated together, keeping the visible
                    // mark in step with what the confirm handler will send.
                    pageListener.activity.setCheckState(
                            pageListener.activity.checkViews[position],
                            true);
                }
            }
        } else {
            pageListener.activity.returnSelectedStory();
        }
    }
}
