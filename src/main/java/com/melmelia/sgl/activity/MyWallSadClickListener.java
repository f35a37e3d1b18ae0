/*
 * Click handler for the wall's sad control; each tap passes the SAD emotion type to the activity's
 * sendEmotion, which does the sending.
 */
package com.melmelia.sgl.activity;

import android.view.View;

import com.soldalor.common.data.EmotionMessage;

final class MyWallSadClickListener implements View.OnClickListener {

    final MyWallActivity activity;

    MyWallSadClickListener(final MyWallActivity _activity) {
        activity = _activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendEmotion(EmotionMessage.Type.SAD);
    }
}
