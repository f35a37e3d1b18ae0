/*
 * Tap callback for a colored span in a message's text: it scrolls the TextView back to its origin,
 * then opens a map app at the point of interest's geo point through ShareActivity.openMapApp. It
 * keeps the owning StreamAdapter, the TextView and the message it acts on.
 */
package com.melmelia.sgl.adapter;

import android.widget.TextView;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.ColorSpecClickListener;

final class PoiShareScrollCallback implements ColorSpecClickListener {
	
	final StreamAdapter owner;
	private final TextView textView;
	private final TopicMessageObject message;
	
	PoiShareScrollCallback(StreamAdapter owner, TextView textView, TopicMessageObject message) {
		this.owner = owner;
		this.textView = textView;
		this.message = message;
	}

	@Override
	public final void onTriggered() {
		this.textView.scrollTo(0, 0);
		// Without a geo point there is nothing to open, so the tap only resets the scroll.
		if (this.message.mPoiObject.mPoi.getGeoPoint() != null) {
			ShareActivity.openMapApp(this.message.mPoiObject.mPoi.getGeoPoint().getLatitude(), this.message.mPoiObject.mPoi.getGeoPoint().getLongitude());
		}
	}

}
