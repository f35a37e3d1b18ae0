/*
 * Callback fired with the story whose cover or fake tile was tapped.
 */
package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.StoryObject;

public interface StoryListener {

    void onStoryClick(StoryObject story);

}
