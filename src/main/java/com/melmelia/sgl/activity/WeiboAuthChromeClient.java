/*
 * Mirrors a WebView's load progress onto WeiboAuthBrowserActivity's progress bar.
 */
package com.melmelia.sgl.activity;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class WeiboAuthChromeClient extends WebChromeClient {
    final WeiboAuthBrowserActivity activity;

    WeiboAuthChromeClient(final WeiboAuthBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onProgressChanged(final WebView view, final int progress) {
        // Progress runs from 0 to 100; the bar shows below 100 and hides at 100, and its value is
        // updated in both cases.
        if (progress != 100)
            activity.progressBar.setVisibility(View.VISIBLE);
        else
            activity.progressBar.setVisibility(View.GONE);
        activity.progressBar.setProgress(progress);
    }
}
