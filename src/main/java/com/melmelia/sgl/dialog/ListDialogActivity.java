/*
 * Shows a list of choices passed as a string array extra, with a cancel row appended by
 * ListDialogAdapter. The same array goes to the adapter and to ListDialogItemClickListener, so a
 * row position is also an index into the array. A selection returns its index with RESULT_OK; the
 * cancel row sets 103; back press finishes without a result.
 */
package com.melmelia.sgl.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;

public class ListDialogActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects window features requested after
        // content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_list);

        // Width is 80% of the display, e.g. 1080 px gives 864, with 0.6 dimming behind.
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
        int extraTitle = intent.getIntExtra("INT_DLG_NORMAL_TITLE", -1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (extraTitle == -1) {
            title.setText(R.string.app_name);
        } else {
            title.setText(extraTitle);
        }
        // With a null or empty array there is nothing to choose, so the dialog closes at once; the
        // return stops the list from being set up on a finishing activity.
        String[] extraContents = intent.getStringArrayExtra("STR_ARRAY_DLG_LIST_CONTENT");
        if (extraContents == null || extraContents.length == 0) {
            onBackPressed();
            return;
        }
        ListView listView = (ListView) findViewById(R.id.list_view);
        // No divider, and a transparent selector so pressed rows show no highlight from the list
        // itself.
        listView.setDivider(null);
        listView.setSelector(R.drawable.transparent);

        // The same array object is passed to both, so positions stay in step between display and
        // click handling.
        listView.setOnItemClickListener(new ListDialogItemClickListener(this, extraContents));
        listView.setAdapter(new ListDialogAdapter(this, extraContents));
    }
}
