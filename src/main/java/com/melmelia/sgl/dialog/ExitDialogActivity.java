/*
 * Shows a fixed message with a single relogin button, ignoring intent extras. Back press is
 * swallowed, so the only way out is the button, whose listener signs out, returns to login and
 * finishes this activity.
 */
package com.melmelia.sgl.dialog;

import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;

public class ExitDialogActivity extends BaseActivity {

    /**
     * Left empty on purpose so the user cannot dismiss the dialog without choosing relogin.
     */
    @Override
    public void onBackPressed() {
        // DO NOTHING
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects features requested after content is
        // set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_exit);

        // Same sizing as the other dialogs: 80% of display width, e.g. 1080 px gives 864, with 0.6
        // dimming.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        double scale = 0.8;
        lp.width = (int) (scale * display.getWidth());
        double alpha = 1.0;
        lp.alpha = (float) alpha;
        double dimAmount = 0.6;
        lp.dimAmount = (float) dimAmount;
        getWindow().setAttributes(lp);

        // All texts are fixed resources; no extras are read.
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(R.string.app_name);
        TextView content = (TextView) findViewById(R.id.tv_content);
        content.setText(R.string.error_not_authorized_toast);
        Button ok = (Button) findViewById(R.id.btn_ok);
        ok.setText(R.string.app_relogin);
        ok.setOnClickListener(new ExitDialogReloginListener(this));

    }
}
