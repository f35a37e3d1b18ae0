/*
 * Click handler that works out where to pop up a menu for a message, anchored to the given layout,
 * and passes the message, position and direction to the adapter's callback. The menu opens
 * downward when enough screen height remains below the layout, and left is measured back from the
 * screen's right edge.
 */
package com.melmelia.sgl.adapter;

import android.view.View;
import android.widget.LinearLayout;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.obj.TopicMessageObject;

final class WaitForSendMenuClickListener implements View.OnClickListener {
	
	final StreamAdapter owner;
	private final LinearLayout layout;
	private final TopicMessageObject message;
	
	WaitForSendMenuClickListener(StreamAdapter owner, LinearLayout layout, TopicMessageObject message) {
		this.owner = owner;
		this.layout = layout;
		this.message = message;
	}

	@Override
	public final void onClick(View view) {
		int[] aiPos = new int[2];
		// getLocationInWindow fills [x, y]: the x lands in iCurY and the y in top, while
		// iTopHeight holds the layout's width.
		this.layout.getLocationInWindow(aiPos);
		int iTopHeight = this.layout.getWidth();
		int iCurY = aiPos[0];
		int top = aiPos[1];
		int height = YouquApplication.getInstance().getScreenHeight();
		int xOffset = owner.activity.getResources().getDimensionPixelSize(R.dimen.wait_for_send_message_menu_offset_x);
		int yOffset1 = owner.activity.getResources().getDimensionPixelSize(R.dimen.wait_for_send_message_menu_dir_down_offset_y);
		int yOffset2 = owner.activity.getResources().getDimensionPixelSize(R.dimen.wait_for_send_message_menu_dir_up_offset_y);
		// open the menu downwards only when there is enough room below the anchor
		boolean down = height - top > owner.activity.getResources().getDimensionPixelSize(R.dimen.wait_for_send_message_menu_direction_change_bottom_margin);
		// Example: screen height 1920, top 1500 and a bottom margin of 300 give 420 > 300, so down
		// is true and top becomes 1500 - yOffset1.
		top = down ? (top - yOffset1) : (top - yOffset2);
		// Screen width minus x minus half the layout width is the distance from the layout's
		// center to the right edge, less xOffset; e.g. 1080 - 900 - 40 - 20 = 120.
		int left = YouquApplication.getInstance().getScreenWidth() - iCurY - (iTopHeight / 2) - xOffset;
		
		// With no callback set on the adapter, the click has no effect.
		if (owner.callback != null) {
			owner.callback.onItemAction(this.message, top, left, down);
		}
	}

}
