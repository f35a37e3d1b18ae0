/*
 * Click handler that opens a map app at a message's travel geo point through
 * ShareActivity.openMapApp, passing latitude then longitude; a message with no travel point makes
 * the click do nothing.
 */
package com.melmelia.sgl.adapter;

import android.view.View;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.share.ShareActivity;

final class TravelLocationClickListener implements View.OnClickListener {
	
	final StreamAdapter owner;
	private final TopicMessageObject message;
	
	TravelLocationClickListener(StreamAdapter owner, TopicMessageObject message) {
		this.owner = owner;
		this.message = message;
	}

	@Override
	public final void onClick(View v) {
		if (this.message.mTravelGeoPoint != null) {
			ShareActivity.openMapApp(this.message.mTravelGeoPoint.getLatitude(), this.message.mTravelGeoPoint.getLongitude());
		}
	}

}
