/*
 * Click handler for the wall's laugh control; each tap passes the LAUGH emotion type to the
 * activity's sendEmotion, which does the sending.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class MyWallLaughClickListener implements View.OnClickListener {

    final MyWallActivity activity;

    MyWallLaughClickListener(final MyWallActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEmotion(EmotionMessage.Type.LAUGH);
    }
}
