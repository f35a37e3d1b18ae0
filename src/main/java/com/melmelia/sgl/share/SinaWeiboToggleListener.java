/*
 * Switches forwarding to Sina Weibo on and off. It flips isForwardToSina and sets the icon to
 * match. Without a Sina session it opens a bind-hint dialog instead, so the flag only changes
 * while logged in.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.SinaSession;

final class SinaWeiboToggleListener implements OnClickListener {
    
    final ShareActivity shareActivity;

    SinaWeiboToggleListener(ShareActivity p) {

        shareActivity = p;
    }

    @Override
    public final void onClick(View v) {

        if (SinaSession.getInstance().isLoggedIn()) {

            // Each click while logged in flips the flag; the icon drawn right after always shows
            // its new value.
            shareActivity.isForwardToSina = !shareActivity.isForwardToSina;
            shareActivity.sinaWeiboIcon.setImageResource(shareActivity.isForwardToSina ?
                                                         R.drawable.publish_icon_weibo_active :
                                                         R.drawable.publish_icon_weibo_default);
        } else {

            Intent gotoDialog = new Intent(shareActivity, DialogActivity.class);
            gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_sina_weibo_hint);
            // Request code 9 matches the Sina hint launched from SelectWithActivityOptionListener.
            shareActivity.startActivityForResult(gotoDialog, 9);
        }
    }
}
