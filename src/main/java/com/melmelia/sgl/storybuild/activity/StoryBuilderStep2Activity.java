/*
 * Shows one album's images, received as the "SERIAL_MSG_MEDIA_SET" extra, in a four-column grid
 * whose column width is computed from the screen width, spacing and margins. Selection, scrolling
 * and the next-step button are handled by listener objects that receive this activity, and the
 * next button starts disabled. The screen closes at once when the extra is missing or empty, or
 * when the finish broadcast arrives.
 */
package com.melmelia.sgl.storybuild.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.obj.StoryBuildObject;
import com.melmelia.sgl.storybuild.GridAdapter;

import java.util.ArrayList;

/**
 * 选择照片
 */
public class StoryBuilderStep2Activity extends BaseActivity {

    private final int columnCount = 4;

    /**
     * ImageObject list from step 1, shared with the GridAdapter.
     */
    private ArrayList<StoryBuilderStep1Activity.ImageObject> mediaList;

    Button rightButton;

    TextView titleView;

    private GridView gridView;

    GridAdapter photoAdapter;

    ArrayList<String> selectedPaths;

    ArrayList<StoryBuildObject> storyObjects;

    Handler handler;

    /**
     * 処理広播消息
     */
    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);
        String action = intent.getAction();
        if (action.equals("BROADCAST_FINISH_BATCH_ACTIVITIES")) {
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.story_build_step_2);

        // Unchecked cast of the serialized extra; a null or empty list means nothing can be shown,
        // so the screen finishes before any view is looked up.
        mediaList = (ArrayList<StoryBuilderStep1Activity.ImageObject>) getIntent().getSerializableExtra("SERIAL_MSG_MEDIA_SET");
        if (mediaList == null || mediaList.size() == 0) {
            finish();
            return;
        }

        titleView = (TextView) this.findViewById(R.id.tv_title);
        titleView.setText(R.string.str_select_photo);

        final Button backButton = (Button) this.findViewById(R.id.btn_back);
        backButton.setVisibility(View.VISIBLE);
        backButton.setOnClickListener(new Step2FinishListener(this));

        rightButton = (Button) this.findViewById(R.id.btn_right);
        rightButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
        rightButton.setTextColor(getResources().getColor(R.color.solid_white));
        rightButton.setText(R.string.str_next_step);
        rightButton.setVisibility(View.VISIBLE);
        rightButton.setOnClickListener(new ProcessPhotosClickListener(this));
        rightButton.setEnabled(false);// 未选择照片, 禁用

        int space = getResources().getDimensionPixelSize(R.dimen.story_build_photo_grid_view_space);
        int margin = getResources().getDimensionPixelSize(R.dimen.story_build_step_2_photo_grid_view_margin);
        // Example: a 1080 px screen with space 8 and margin 16 gives (1080 - 24 - 32) / 4 = 256;
        // integer division drops any remainder, and STRETCH_COLUMN_WIDTH lets the grid spread the
        // leftover pixels.
        int columnWidth = (YouquApplication.getInstance().getScreenWidth() - space * (columnCount - 1) - margin * 2)
                / columnCount;

        gridView = (GridView) this.findViewById(R.id.list);
        gridView.setNumColumns(columnCount);
        gridView.setColumnWidth(columnWidth);
        gridView.setHorizontalSpacing(space);
        gridView.setVerticalSpacing(space);
        gridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);

        photoAdapter = new GridAdapter(this, gridView, mediaList);
        // Thumbnails are sized to the column width so each one fills one cell.
        photoAdapter.setThumbSize(columnWidth);
        photoAdapter.setSelectionListener(new PhotoSelectedListener(this));

        gridView.setAdapter(photoAdapter);
        gridView.setOnScrollListener(new PhotoScrollListener(this));

        // Starts empty on every create.
        storyObjects = new ArrayList<StoryBuildObject>();

        Looper looper = YouquApplication.getInstance().getMainLooper();
        // The Handler is bound to the application's main looper, so runnables posted to it from
        // any thread run on the UI thread.
        handler = new Handler(looper);
    }
}
