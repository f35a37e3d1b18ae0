/*
 * Switches forwarding to QQ Weibo on and off. It flips isForwardToQq and sets the icon to match.
 * Without a QQ login it opens a bind-hint dialog instead, so the flag only changes while logged
 * in.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.WeiboAuthManager;

final class QqWeiboToggleListener implements OnClickListener {
    
    final ShareActivity shareActivity;

    QqWeiboToggleListener(ShareActivity p) {

        shareActivity = p;
    }

    @Override
    public final void onClick(View v) {

        if (WeiboAuthManager.getInstance().isQqLogin()) {

            // Each click while logged in flips the flag; the icon drawn right after always shows
            // its new value.
            shareActivity.isForwardToQq = !shareActivity.isForwardToQq;
            shareActivity.qqWeiboIcon.setImageResource(shareActivity.isForwardToQq ?
                                                       R.drawable.publish_icon_qqweibo_active :
                                                       R.drawable.publish_icon_qqweibo_default);
        } else {

            Intent gotoDialog = new Intent(shareActivity, DialogActivity.class);
            gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_qq_weibo_hint);
            // Request code 10 is also used by the QQ option in SelectWithActivityOptionListener
            // for the same hint dialog.
            shareActivity.startActivityForResult(gotoDialog, 10);
        }
    }
}
