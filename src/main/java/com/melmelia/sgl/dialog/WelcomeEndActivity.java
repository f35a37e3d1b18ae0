/*
 * Shows a closing welcome message with a single OK button, placed near the top of the screen. Back
 * press is ignored, so the button, which returns RESULT_OK, is the only way out.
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

public class WelcomeEndActivity extends BaseActivity {

    /**
     * Empty so the dialog cannot be dismissed without pressing OK.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_welcome_end);

        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        double scale = 0.9;
        lp.width = (int) (scale * display.getWidth());
        double alpha = 1.0;
        lp.alpha = (float) alpha;
        double dimAmount = 0.6;
        lp.dimAmount = (float) dimAmount;
        // Pinned top-center, with y taken from this dialog's own top-margin dimension in pixels,
        // truncated by the cast.
        lp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        lp.y = (int) getResources().getDimension(R.dimen.welcome_end_dialog_top_margin);
        getWindow().setAttributes(lp);

        Button ok = (Button) findViewById(R.id.ok);
        ok.setOnClickListener(new WelcomeEndClickListener(this));
    }
}
