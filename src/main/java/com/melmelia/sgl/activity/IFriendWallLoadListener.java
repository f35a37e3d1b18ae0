/*
 * Drives paging of the friend wall through one static request parameter shared with the activity.
 * Reaching the top asks for new items starting from timestamp 0, and reaching the end asks for
 * older ones.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.view.ListLoadCallback;

final class IFriendWallLoadListener implements ListLoadCallback {
        final IFriendWallActivity activity;

        IFriendWallLoadListener(final IFriendWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onLoadStart() {
                IFriendWallActivity.wallParam.mGetType = MsgGetType.GET_NEW;
                IFriendWallActivity.wallParam.mTimeStamp = 0;
                activity.startRequest(IFriendWallActivity.wallParam);
        }

        @Override
        public final void onLoadEnd() {
                // Only the get type changes here. The timestamp is kept as it is, unlike in
                // onLoadStart, where it is reset to 0.
                IFriendWallActivity.wallParam.mGetType = MsgGetType.GET_OLD;
                activity.startRequest(IFriendWallActivity.wallParam);
        }
}
