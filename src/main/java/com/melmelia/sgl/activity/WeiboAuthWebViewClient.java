/*
 * Drives the OAuth web login inside WeiboAuthBrowserActivity for the vendor named in its
 * vendorType. Page callbacks show or hide the activity's progress bar. URL loads are routed by
 * vendor: Renren redirects are parsed here and the code is exchanged for a token via accountParam,
 * and Sina URLs go to the activity's static handleUrlLoading. QQ callbacks with an sgl prefix go
 * to WeiboAuthManager before a token request is sent.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.UrlParamUtil;

final class WeiboAuthWebViewClient extends WebViewClient {
    final WeiboAuthBrowserActivity activity;

    WeiboAuthWebViewClient(final WeiboAuthBrowserActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onPageFinished(final WebView view, final String url) {
        super.onPageFinished(view, url);
        // The bar hides when a page finishes or fails and shows at page start, alongside the
        // chrome client's progress updates.
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onPageStarted(final WebView view, final String url,
            final Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        activity.progressBar.setVisibility(View.VISIBLE);
        // Sina redirects are also checked at page start, but only while authCodeReceived is false.
        if (activity.vendorType.equals(Vendor.SINA.name())
                && !activity.authCodeReceived) {
            SinaSession.getInstance();
            // Only URLs beginning with SinaSession's redirect URI are passed on to
            // handleUrlLoading.
            if (url.startsWith(SinaSession.getRedirectUri()))
                WeiboAuthBrowserActivity.handleUrlLoading(activity, view, url);
        }
    }

    @Override
    public final void onReceivedError(final WebView view, final int errorCode,
            final String description, final String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(final WebView view,
            final String url) {
        // 1: handled here, 2: load in this view, otherwise open externally
        int typeInd = 2;
        final String logMessage = "shouldOverrideUrlLoading url=" + url;
        if (activity.vendorType.equals(Vendor.RENREN.name())) {
            // Renren's deny page and token endpoint keep typeInd 2 and load in this view; all
            // other Renren URLs are classified below.
            if (!url.startsWith("http://graph.renren.com/login_deny/")
                    && !url.startsWith("https://graph.renren.com/oauth/token")) {
                boolean handled;
                // A cancel callback finishes the activity only when its action parameter equals
                // auth, ignoring case; in either case the URL counts as handled and is not loaded.
                if (url.startsWith("rrconnect://cancel")) {
                    final Bundle values = UrlParamUtil.parseUrlParams(url);
                    if ("auth".equalsIgnoreCase(values.getString("action")))
                        activity.finish();
                    handled = true;
                } else if (url.startsWith("http://www.app-host.example/oauth/renren/login_success.html")
                        || url.startsWith("rrconnect://success")) {
                    final Bundle values = UrlParamUtil.parseUrlParams(url);
                    final String valuesMessage = "values=" + values;
                    final String oauthCode = values.getString("code");
                    // Without a code the success URL counts as unhandled and falls through to the
                    // display check below.
                    if (oauthCode != null) {
                        RenrenSession.getInstance();
                        final String accessTokenUrl = RenrenSession
                                .getTokenUrl(oauthCode);
                        // The code is exchanged for a token through accountParam; the token URL is
                        // built by RenrenSession.
                        activity.accountParam.renrenCodeToToken(accessTokenUrl);
                        activity.startRequest(activity.accountParam,
                                true);
                        handled = true;
                    } else
                        handled = false;
                } else
                    handled = false;
                // Unhandled URLs containing display keep 2 and load here, and the rest become 0.
                // Example: an unhandled URL without display ends in the default branch and opens
                // externally.
                if (handled)
                    typeInd = 1;
                else if (!(url.contains("display")))
                    typeInd = 0;
            }
            switch (typeInd) {
            case 1:
                break;
            case 2:
                view.loadUrl(url);
                break;
            default:
                // A Renren URL that matches no known prefix and lacks display is handed to another
                // app through an ACTION_VIEW intent.
                activity.startActivity(new Intent("android.intent.action.VIEW",
                        Uri.parse(url)));
                break;
            }
        } else if (activity.vendorType.equals(Vendor.SINA.name()))
            WeiboAuthBrowserActivity.handleUrlLoading(activity, view, url);
        else if (url.startsWith("sgl")) {
            final Uri uri = Uri.parse(url);
            // URLs starting with sgl are parsed for any vendor other than Renren and Sina, but
            // only QQ acts on them; for the others the URL is dropped without loading.
            if (activity.vendorType.equals(Vendor.QQ.name())) {
                WeiboAuthManager.getInstance().handleCallback(uri);
                // The callback is given to WeiboAuthManager before accountParam requests the token
                // with vendorType and a null second argument.
                activity.accountParam.accessWeiboToken(activity.vendorType, null);
                activity.startRequest(activity.accountParam,
                        true);
            }
        }
        else {
            // Non-sgl URLs of vendors other than Renren and Sina load in this view.
            view.loadUrl(url);
        }
        // Returning true in every branch stops WebView from loading the URL itself, so pages load
        // only through the explicit loadUrl calls above.
        return true;
    }
}
