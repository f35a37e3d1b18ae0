/*
 * Receives a message with a menu y, x and direction; EmotionMenuClickListener calls it.
 */
package com.melmelia.sgl.adapter;

import com.melmelia.sgl.obj.TopicMessageObject;

public interface TopicActionListener {
    void onMessageAction(
            TopicMessageObject message,
            int y,
            int x,
            boolean down);
}
