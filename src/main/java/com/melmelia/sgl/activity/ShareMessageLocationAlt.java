/*
 * Opens a map app at the given topic message's point-of-interest coordinates when its coloured
 * span is triggered.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.ColorSpecClickListener;

final class ShareMessageLocationAlt implements ColorSpecClickListener {
    final TopicDetailActivity activity;
    private final TopicMessageObject message;

    ShareMessageLocationAlt(final TopicDetailActivity activity,
            final TopicMessageObject message) {
        this.activity = activity;
        this.message = message;
    }

    @Override
    public final void onTriggered() {
        // Without a geo point nothing happens; the message's mPoiObject and its mPoi must be
        // non-null for this check to run.
        if (message.mPoiObject.mPoi.getGeoPoint() != null)
            ShareActivity.openMapApp(
                    message.mPoiObject.mPoi.getGeoPoint().getLatitude(),
                    message.mPoiObject.mPoi.getGeoPoint().getLongitude());
    }
}
