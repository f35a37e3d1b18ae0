/*
 * Shows a welcome prompt with an add-friend button, pinned near the top of the screen instead of
 * centered. Clicking the button returns RESULT_OK through WelcomeAddFriendClickListener.
 */
package com.melmelia.sgl.dialog;

import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;

public class WelcomeAddFriendActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_welcome_add_friend);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // Window is 90% of display width, e.g. 1080 px gives 972.
        double scale = 0.9;
        lp.width = (int) (scale * display.getWidth());
        double alpha = 1.0;
        lp.alpha = (float) alpha;
        double dimAmount = 0.6;
        lp.dimAmount = (float) dimAmount;
        // With TOP gravity, y is an offset down from the top edge; getDimension gives pixels as a
        // float, and the cast truncates.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.y = (int) getResources().getDimension(R.dimen.welcome_add_friend_dialog_top_margin);
        getWindow().setAttributes(lp);

        Button button = (Button) findViewById(R.id.add_friend);
        button.setOnClickListener(new WelcomeAddFriendClickListener(this));
    }
}
