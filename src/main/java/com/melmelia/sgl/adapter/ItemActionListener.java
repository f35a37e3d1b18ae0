/*
 * Callback that takes a topic message, a y and x position, and a direction flag.
 */
package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.TopicMessageObject;

public interface ItemActionListener {
    void onItemAction(
            TopicMessageObject topic,
            int y,
            int x,
            boolean down);
}
