/*
 * Click listener that opens WeiboAuthBrowserActivity and passes the activity's weiboType as the
 * STR_MSG_WEIBO_TYPE extra. The current activity stays open beneath it.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

final class WeiboAuthClickListener implements View.OnClickListener {

    final AddFromWeiboActivity activity;

    WeiboAuthClickListener(AddFromWeiboActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(View v) {
        Intent intent = new Intent(activity, WeiboAuthBrowserActivity.class);
        intent.putExtra("STR_MSG_WEIBO_TYPE", activity.weiboType);
        activity.startActivity(intent);
    }
}
