/*
 * Opens the pending-send bubble menu for a topic from the stream list, binding the menu to the
 * topic and showing it over the cover view.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.melmelia.sgl.adapter.ItemActionListener;
import com.melmelia.sgl.obj.TopicMessageObject;

final class StreamTopicMessageBubbleListener implements ItemActionListener {

	final StreamActivity activity;
	
	StreamTopicMessageBubbleListener(StreamActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemAction(TopicMessageObject topic, int offsetY, int offsetX, boolean rightAligned) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) activity.waitForSendMenu.getLayoutParams();
		// offsetY becomes the top margin and offsetX the right margin; with ALIGN_PARENT_RIGHT,
		// offsetX is the gap from the parent's right edge.
		lp.setMargins(0, offsetY, offsetX, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		activity.waitForSendMenu.setLayoutParams(lp);
		activity.waitForSendMenu.setMessage(topic);
		activity.waitForSendCover.setVisibility(View.VISIBLE);
		activity.waitForSendMenu.show(rightAligned);
	}

}
