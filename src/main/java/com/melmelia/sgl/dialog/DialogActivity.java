/*
 * Shows a generic confirm/cancel dialog whose title, message and button labels come from the
 * launching intent's extras, with app defaults for any missing one. The window is resized and
 * dimmed in onCreate; each button gets a listener that sets a result code on this activity and
 * finishes it. Confirm reports 102 and cancel reports 103, while back press finishes without
 * setting a result, so the caller gets the platform default.
 */
package com.melmelia.sgl.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;

public class DialogActivity extends BaseActivity {
    
    /**
     * Finishes without calling setResult, so the caller sees the default RESULT_CANCELED;
     * DialogCancelListener also ends through here after setting 103.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must run before setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_normal);
        
        // Sizes the window to 80% of the display width and dims what lies behind it by 0.6; for
        // example, a 1080 px display gives 864, and the cast truncates any fraction.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        double scale = 0.8;
        lp.width = (int) (scale * display.getWidth());
        double alpha = 1.0;
        lp.alpha = (float) alpha;
        double dimAmount = 0.6;
        lp.dimAmount = (float) dimAmount;
        getWindow().setAttributes(lp);
        
        Intent intent = getIntent();
        // -1 marks an absent extra, so any present value must be a string resource id.
        int extraTitle = intent.getIntExtra("INT_DLG_NORMAL_TITLE", -1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (extraTitle == -1) {
            title.setText(R.string.app_name);
        } else {
            title.setText(extraTitle);
        }
        // The resource id wins over the plain string when both are sent; with neither,
        // setText(null) leaves the message empty.
        int extraContentId = intent.getIntExtra("INT_DLG_NORMAL_CONTENT", -1);
        String extraContent = intent.getStringExtra("STR_DLG_NORMAL_CONTENT");
        TextView content = (TextView) findViewById(R.id.tv_content);
        if (extraContentId != -1) {
            content.setText(extraContentId);
        } else if (extraContent != null) {
            content.setText(extraContent);
        } else {
            content.setText(null);
        }

        int extraOkText = intent.getIntExtra("INT_DLG_NORMAL_BTN_0_TEXT", -1);
        Button ok = (Button) findViewById(R.id.btn_ok);
        if (extraOkText == -1) {
            ok.setText(R.string.app_confirm);
        } else {
            ok.setText(extraOkText);
        }
        // The listener holds this activity so it can set the result and finish it on click.
        ok.setOnClickListener(new DialogConfirmListener(this));

        int extraCancelText = intent.getIntExtra("INT_DLG_NORMAL_BTN_1_TEXT", -1);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        if (extraCancelText == -1) {
            cancel.setText(R.string.app_cancel);
        } else {
            cancel.setText(extraCancelText);
        }
        cancel.setOnClickListener(new DialogCancelListener(this));
    }
}
