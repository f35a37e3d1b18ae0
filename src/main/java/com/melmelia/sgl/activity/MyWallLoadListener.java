/*
 * Pages my wall through the activity's static message parameter. The list's top asks for new items
 * and its end asks for older ones.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.view.ListLoadCallback;

final class MyWallLoadListener implements ListLoadCallback {
        final MyWallActivity activity;

        MyWallLoadListener(final MyWallActivity activity) {
                this.activity = activity;
        }

        @Override
        public final void onLoadStart() {
                // Unlike on the friend wall, the timestamp is not reset here; only the get type
                // changes before the request.
                MyWallActivity.myMessageParam.mGetType = MsgGetType.GET_NEW;
                activity.startRequest(MyWallActivity.myMessageParam);
        }

        @Override
        public final void onLoadEnd() {
                MyWallActivity.myMessageParam.mGetType = MsgGetType.GET_OLD;
                activity.startRequest(MyWallActivity.myMessageParam);
        }
}
