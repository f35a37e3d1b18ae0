/*
 * Shows a dialog with a single text field, a title and two buttons; labels and the field's hint
 * come from intent extras, with app defaults when absent. onCreate sizes and dims the window,
 * wires the listeners and stores the field in editText, which the listeners read at click time.
 * Confirm returns the typed text with code 102; cancel sets 103 and ends through onBackPressed,
 * which hides the keyboard before finishing.
 */
package com.melmelia.sgl.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;

public class EditDialogActivity extends BaseActivity {
    
    /* Package */ EditText editText = null;

    /**
     * Shared exit path for back press and the cancel listener; the keyboard is hidden first so it
     * does not stay up after the dialog closes.
     */
    @Override
    public void onBackPressed() {
        hideKeyboard(editText);
        finish();
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Must come before setContentView, because Android rejects features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_edit);
        
        // Window is 80% of the display width, e.g. 1080 px gives 864, with 0.6 dimming behind it.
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
        // -1 means the extra was not sent, so the default app name is used.
        int extraTitle = intent.getIntExtra("INT_DLG_NORMAL_TITLE", -1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (extraTitle == -1) {
            title.setText(R.string.app_name);
        } else {
            title.setText(extraTitle);
        }
        int extraOkText = intent.getIntExtra("INT_DLG_NORMAL_BTN_0_TEXT", -1);
        Button ok = (Button) findViewById(R.id.btn_ok);
        if (extraOkText == -1) {
            ok.setText(R.string.app_confirm);
        } else {
            ok.setText(extraOkText);
        }
        // The listeners are attached before editText is assigned below; this is harmless because
        // they only read it when clicked.
        ok.setOnClickListener(new EditDialogConfirmListener(this));

        int extraCancelText = intent.getIntExtra("INT_DLG_NORMAL_BTN_1_TEXT", -1);
        Button cancel = (Button) findViewById(R.id.btn_cancel);
        if (extraCancelText == -1) {
            cancel.setText(R.string.app_cancel);
        } else {
            cancel.setText(extraCancelText);
        }
        cancel.setOnClickListener(new EditDialogCancelListener(this));
        // Stored in the package-visible field so EditDialogConfirmListener can read its text and
        // onBackPressed can hide its keyboard.
        editText = (EditText) findViewById(R.id.edit);
        // The hint is optional; without the extra the layout's own hint, if any, stays.
        int resId = getIntent().getIntExtra("INT_DLG_EDIT_TEXT_HINT", -1);
        if (resId != -1) {
            editText.setHint(resId);
        }
    }
}
