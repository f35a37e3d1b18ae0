/*
 * Click handler that starts WeiboAuthBrowserActivity for Renren. The vendor is sent as the enum
 * constant's name string, with a true flag marking the flow as a login.
 */
package com.melmelia.sgl.signin;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;

final class ThirdPartyRenrenLoginListener implements View.OnClickListener {

    final ThirdPartyLoginActivity activity;

    ThirdPartyRenrenLoginListener(ThirdPartyLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        Intent i = new Intent(activity, WeiboAuthBrowserActivity.class);
        // name() gives the constant's declared name, so renaming Vendor.RENREN changes the string
        // the browser activity receives.
        i.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
        i.putExtra("BOOL_MSG_IS_WEIBO_LOGIN", true);
        activity.startActivity(i);
    }
}
