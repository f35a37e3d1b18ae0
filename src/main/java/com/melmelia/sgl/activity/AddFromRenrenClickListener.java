/*
 * Handles a tap in AddFromSocialNetworkActivity by opening AddFromWeiboActivity set up for the
 * Renren vendor.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.View;

import com.soldalor.common.data.Vendor;

final class AddFromRenrenClickListener implements
        View.OnClickListener {
    final AddFromSocialNetworkActivity activity;

    AddFromRenrenClickListener(
            final AddFromSocialNetworkActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(final View view) {
        final Intent intent = new Intent(activity,
                AddFromWeiboActivity.class);
        // The vendor is passed as Vendor.RENREN's name string under STR_MSG_WEIBO_TYPE; the same
        // key carries QQ and Sina from the sibling listeners.
        intent.putExtra(
                "STR_MSG_WEIBO_TYPE",
                Vendor.RENREN.name());
        activity.startActivity(intent);
    }
}
