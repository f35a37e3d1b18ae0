/*
 * Shows the title and artist of a song passed as a serializable extra, with a play button tied to
 * MusicManager. The button icon follows the manager's paused state, and MusicDialogPlayListener
 * refreshes it after each click. The dialog closes on back press, on a missing song, or when a
 * touch lands outside the window bounds by more than the touch slop.
 */
package com.melmelia.sgl.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.SongObject;

public class MusicDialogActivity extends BaseActivity {

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must precede setContentView, because Android rejects features requested after content is
        // added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.layout_dialog_music);

        // Wider than the basic dialogs: 90% of the display, e.g. 1080 px gives 972.
        Display display = getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        double scale = 0.9;
        lp.width = (int) (scale * display.getWidth());
        double alpha = 1.0;
        lp.alpha = (float) alpha;
        double dimAmount = 0.6;
        lp.dimAmount = (float) dimAmount;
        getWindow().setAttributes(lp);

        Intent intent = getIntent();
        // -1 means no title extra was sent; the default here is the music-play string, not the app
        // name.
        int extraTitle = intent.getIntExtra("INT_DLG_NORMAL_TITLE", -1);
        TextView title = (TextView) findViewById(R.id.tv_title);
        if (extraTitle == -1) {
            title.setText(R.string.str_music_play);
        } else {
            title.setText(extraTitle);
        }
        SongObject song = (SongObject) intent.getSerializableExtra("OBJ_DLG_MUSIC_SONG");
        // Without a song there is nothing to show or play, so the dialog closes and setup stops.
        if (song == null) {
            onBackPressed();
            return;
        }
        TextView musicTextView = (TextView) findViewById(R.id.music);
        // Joins the available parts: title and artist give "T - A", a single part shows alone, and
        // neither leaves the text empty.
        StringBuffer sb = new StringBuffer();
        if (song.mTitle != null) {
            sb.append(song.mTitle);
        }
        if (song.mArtist != null) {
            if (sb.length() > 0) {
                sb.append(" - ");
            }
            sb.append(song.mArtist);
        }
        musicTextView.setText(sb.toString());

        ImageView play = (ImageView) findViewById(R.id.play);
        // A paused player shows the play icon; any other state shows the pause icon.
        play.setImageResource(MusicManager.getInstance().isPaused() ? R.drawable.stream_music_xiami_button_play
                : R.drawable.stream_music_xiami_button_pause);
        play.setOnClickListener(new MusicDialogPlayListener(this, song, play));
    }

    /**
     * Touch coordinates are relative to this window, so values below -slop or above the decor size
     * plus slop lie outside; e.g. with width 900 and slop 16, x of 917 closes the dialog.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int x = (int) event.getX();
        int y = (int) event.getY();
        int slop = ViewConfiguration.get(this).getScaledWindowTouchSlop();

        View decorView = getWindow().getDecorView();
        boolean touchOutside = (x < -slop ||
                               y < -slop ||
                               x > (decorView.getWidth() + slop) ||
                               y > (decorView.getHeight() + slop));
        if (touchOutside) {
            onBackPressed();
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
