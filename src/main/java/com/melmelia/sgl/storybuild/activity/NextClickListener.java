/*
 * Handles the next button. When a story is chosen, it either sends the batch at once or first asks
 * the user through a dialog activity. Nothing happens while the activity has no story.
 */
package com.melmelia.sgl.storybuild.activity;

import android.content.Intent;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.obj.StoryBuildObject;

final class NextClickListener implements View.OnClickListener {
    final StoryBuilderStep4Activity activity;

    NextClickListener(StoryBuilderStep4Activity act) {
        activity = act;
    }

    @Override
    public final void onClick(View v) {
        if (activity.story != null) {
        	boolean hasTimestamp = false;
    		for (StoryBuildObject obj : activity.buildObjects) {
    			// The scan stops at the first build object whose timestamp is -1. One such object
    			// is enough to show the warning dialog instead of sending.
    			if (obj.timestamp == -1) {
    				hasTimestamp = true;
    				break;
    			}
    		}
        	if (hasTimestamp) {
        		Intent intent = new Intent( activity , DialogActivity.class);
        		intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_sb_has_no_timestap_photo_warning);
        		intent.putExtra("INT_DLG_NORMAL_BTN_0_TEXT", R.string.str_setting);
        		intent.putExtra("INT_DLG_NORMAL_BTN_1_TEXT", R.string.str_go_on);
        		activity.startActivityForResult( intent, 53 );
        	} else {
        		activity.sendBatchMessage();
        	}
        }
    }
}
