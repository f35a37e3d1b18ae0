/*
 * Switches forwarding to Renren on and off. It flips isForwardToRenren and sets the icon to match.
 * Without a Renren session it opens a bind-hint dialog instead, so the flag only changes while
 * logged in.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.melmelia.sgl.R;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.RenrenSession;

final class RenrenToggleListener implements OnClickListener {
    
    final ShareActivity shareActivity;

    RenrenToggleListener(ShareActivity p) {

        shareActivity = p;
    }

    @Override
    public final void onClick(View v) {

        if (RenrenSession.getInstance().isLoggedIn()) {

            // Each click while logged in flips the flag; the icon drawn right after always shows
            // its new value.
            shareActivity.isForwardToRenren = !shareActivity.isForwardToRenren;
            shareActivity.renrenIcon.setImageResource(shareActivity.isForwardToRenren ?
                                                      R.drawable.publish_icon_renren_active :
                                                      R.drawable.publish_icon_renren_default);
        } else {

            Intent gotoDialog = new Intent(shareActivity, DialogActivity.class);
            gotoDialog.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_renren_hint);
            // Request code 11 matches the Renren hint launched from
            // SelectWithActivityOptionListener.
            shareActivity.startActivityForResult(gotoDialog, 11);
        }
    }
}
