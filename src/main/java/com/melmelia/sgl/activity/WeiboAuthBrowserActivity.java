/*
 * Runs a vendor authorization flow inside a WebView for the vendor named by the STR_MSG_WEIBO_TYPE
 * extra and turns the result into a VendorAccount. SINA and RENREN load their authorize URL at
 * once, while any other type first requests a token, and QQ then gets its authorize page in
 * handleMessage. When an access token is reported, the account is used either to log in or to bind
 * to the current user, as BOOL_MSG_IS_WEIBO_LOGIN decides. Request results arrive in handleMessage
 * keyed by an int code plus message.what; a login that finds no linked account leads to
 * RegisterStep1Activity with a name and avatar.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalor.common.api.user.LoginReturnCode;
import com.soldalor.common.data.QqAccount;
import com.soldalor.common.data.RenrenAccount;
import com.soldalor.common.data.SinaAccount;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccount;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.request.LoginParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SinaWeiboUserInfoParam;
import com.melmelia.sgl.request.SinaWeiboUserInfoThread;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.request.WeiboAccountParam;
import com.melmelia.sgl.signin.RegisterStep1Activity;
import com.tencent.weibo.beans.Account;
import com.tencent.weibo.beans.OAuth;

public class WeiboAuthBrowserActivity extends BaseRequestActivity implements MessageHandler {
    ProgressBar progressBar = null;
    /**
     * Holds a Vendor enum name; every branch compares it with Vendor.X.name(), so it must match
     * those names exactly.
     */
    String vendorType;
    private WebView webView;
    /**
     * userName and avatarUrl come from the QQ or RENREN session, or from the SINA user info reply,
     * and are handed to registration.
     */
    private String userName;
    private String avatarUrl;
    /**
     * Boxed Boolean, set from the intent in onCreate and unboxed in each if that reads it.
     */
    private Boolean loginMode = false;
    /**
     * Built when an access token is reported; null before that, which is why the registration
     * intents add it only when set.
     */
    private VendorAccount vendorAccount;
    /**
     * Created once in onCreate and reused for both the token request and the SINA code exchange.
     */
    WeiboAccountParam accountParam;
    /**
     * Set when the SINA redirect is intercepted; onCreate clears it after starting the first load.
     */
    boolean authCodeReceived = false;

    // 拦截新浪的回调地址，用其中的code换取token；其他地址照常在页面中加载
    static boolean handleUrlLoading(WeiboAuthBrowserActivity activity, WebView view, String url) {
        SinaSession.getInstance();
        // A URL starting with the redirect URI ends the authorization, so it is consumed instead
        // of loaded; without a code query parameter the flag is still set but no request is sent.
        if (url.startsWith(SinaSession.getRedirectUri())) {
            activity.authCodeReceived = true;
            String code = Uri.parse(url).getQueryParameter("code");
            if (code != null) {
                SinaSession.getInstance();
                String tokenRequest = SinaSession.buildTokenRequest(code);
                activity.accountParam.sinaCodeToToken(tokenRequest);
                activity.startRequest(activity.accountParam);
            }
        } else {
            // Every other URL loads in this same WebView, and the method returns true in both
            // branches.
            view.loadUrl(url);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Checked before any layout work; when it holds, the activity closes at once.
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_weibo_auth);
        setCallback(this);

        vendorType = getIntent().getStringExtra("STR_MSG_WEIBO_TYPE");
        // Without a vendor type none of the branches below can be chosen, so the activity
        // finishes.
        if (vendorType == null) {
            finish();
            return;
        }

        loginMode = getIntent().getBooleanExtra("BOOL_MSG_IS_WEIBO_LOGIN", false);

        TextView tv = (TextView) findViewById(R.id.tv_title);
        // A type matching none of the three keeps the layout's default title.
        if (vendorType.equals(Vendor.SINA.name())) {
            tv.setText(R.string.str_weibo_sina);
        } else if (vendorType.equals(Vendor.QQ.name())) {
            tv.setText(R.string.str_weibo_qq);
        } else if (vendorType.equals(Vendor.RENREN.name())) {
            tv.setText(R.string.str_renren);
        }
        Button back = (Button) findViewById(R.id.btn_back);
        back.setVisibility(View.VISIBLE);
        back.setOnClickListener(new WeiboAuthBackClickListener(this));

        progressBar = (ProgressBar) findViewById(R.id.weibo_auth_progress_bar);
        webView = (WebView) findViewById(R.id.web);
        webView.getSettings().setPluginsEnabled(true);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setSupportZoom(true);
        webView.getSettings().setBuiltInZoomControls(true);
        webView.setFocusable(true);
        webView.setFocusableInTouchMode(true);
        webView.setWebChromeClient(new WeiboAuthChromeClient(this));
        webView.setWebViewClient(new WeiboAuthWebViewClient(this));

        // 清空已存储的cookies
        CookieSyncManager.createInstance(this);
        // Cookies are removed before any authorize page loads, so an earlier login on these pages
        // is not reused.
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();

        accountParam = RequestFactory.createRequestParam(WeiboAccountParam.class);
        // Any type other than RENREN or SINA asks the server for a request token first; only QQ
        // then has a page loaded in handleMessage.
        if (vendorType.equals(Vendor.RENREN.name())) {
            String url = RenrenSession.getInstance().getAuthorizeUrl();
            webView.loadUrl(url);
        } else if (vendorType.equals(Vendor.SINA.name())) {
            String url = SinaSession.getInstance().getAuthorizeUrl();
            webView.loadUrl(url);
        } else {
            accountParam.requestWeiboToken(vendorType);
            startRequest(accountParam, true);
        }

        authCodeReceived = false;
    }

    @Override
    public final void handleMessage(int msg, Message message) {
        // Code 22 carries token outcomes: a request token loads the QQ authorize page, and an
        // access token builds the VendorAccount for whichever of the three types is active.
        if (msg == 22) {
            if (message.what == RequestMsg.MSG_WHAT_WB_REQUEST_TOKEN_OK) {
                if (vendorType.equals(Vendor.QQ.name())) {
                    // The host can be replaced through the sgl.server system property; the request
                    // token from WeiboAuthManager is appended as oauth_token.
                    String url = System.getProperty("sgl.server", "https://open.t.qq.com") + "/cgi-bin/authorize?oauth_token=" + WeiboAuthManager.getInstance().getOAuth().getOauth_token();
                    webView.requestFocus();
                    webView.loadUrl(url);
                }
            } else if (message.what == RequestMsg.MSG_WHAT_WB_ACCESS_TOKEN_OK) {
                if (vendorType.equals(Vendor.SINA.name())) {
                    vendorAccount = new SinaAccount(SinaSession.getInstance().getUserId(),SinaSession.getInstance().getAccessToken(),"test", SinaSession.getInstance().getExpiresAt());
                    // loginMode chooses between signing in with this account and binding it to the
                    // id from the current name card.
                    if (loginMode) {
                        LoginParam loginParam = RequestFactory.createRequestParam(LoginParam.class);
                        loginParam.login(vendorAccount);
                        startRequest(loginParam, true);
                    } else {
                        vendorAccount.setIfriendId(
                                PengYouQuanManager.getInstance().getMyNameCard().getId());
                        UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                        param.bindVendorAccount(vendorAccount);
                        startRequest(param, true);
                    }
                } else if (vendorType.equals(Vendor.QQ.name())) {
                    OAuth oAuth = WeiboAuthManager.getInstance().getOAuth();
                    Account account = oAuth.getAccount();
                    // The QQ credential is one query-style string, e.g. token T and secret S give
                    // oauth_token=T&oauth_token_secret=S.
                    String token = "oauth_token=" + oAuth.getOauth_token() + "&oauth_token_secret=" + oAuth.getOauth_token_secret();
                    vendorAccount = new QqAccount(account.getName(), token);
                    vendorAccount.setName(account.getNick());
                    userName = account.getName();
                    String head = account.getHead();
                    // A missing or empty head URL leaves avatarUrl null; otherwise /180 is
                    // appended, so a head of .../abc becomes .../abc/180.
                    if (head == null || head.length() == 0) {
                        avatarUrl = null;
                    } else {
                        avatarUrl = account.getHead() + "/180";
                    }
                    if (loginMode) {
                        LoginParam loginParam = RequestFactory.createRequestParam(LoginParam.class);
                        loginParam.login(vendorAccount);
                        startRequest(loginParam, true);
                    } else {
                        vendorAccount.setIfriendId(PengYouQuanManager.getInstance().getMyNameCard().getId());
                        UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                        param.bindVendorAccount(vendorAccount);
                        startRequest(param, true);
                    }
                } else if (vendorType.equals(Vendor.RENREN.name())) {
                    // Renren: the account is built from the session's user id, access token, refresh
                    // token and expiry.
                    vendorAccount = new RenrenAccount(RenrenSession.getInstance().getUserId(), RenrenSession.getInstance().getAccessToken(), RenrenSession.getInstance().getRefreshToken(), RenrenSession.getInstance().getExpiresAt());
                    userName = RenrenSession.getInstance().getUserName();
                    avatarUrl = RenrenSession.getInstance().getAvatarUrl();
                    if (loginMode) {
                        LoginParam loginParam = RequestFactory.createRequestParam(LoginParam.class);
                        loginParam.login(vendorAccount);
                        startRequest(loginParam, true);
                    } else {
                        vendorAccount.setIfriendId(
                                PengYouQuanManager.getInstance().getMyNameCard().getId());
                        UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                        param.bindVendorAccount(vendorAccount);
                        startRequest(param, true);
                    }
                }
            }
        } else if (msg == 14) {
            if (message.what == RequestMsg.MSG_WHAT_SET_VENDOR_ACCOUNT_OK) {
                // After a successful bind the vendor's session saves its authorization, a
                // BROADCAST_NEW_WEIBO broadcast carries the vendor type, and the activity closes.
                if (vendorType.equals(Vendor.SINA.name())) {
                    SinaSession.getInstance().saveAuthorization();
                } else if (vendorType.equals(Vendor.QQ.name())) {
                    WeiboAuthManager.getInstance().saveAuthorization();
                } else if (vendorType.equals(Vendor.RENREN.name())) {
                    RenrenSession.getInstance().saveAuthorization();
                }
                Intent intent = new Intent("BROADCAST_NEW_WEIBO");
                intent.putExtra("STRING_MESSAGE_NEW_WEIBO_TYPE", vendorType);
                sendBroadcast(intent);
                finish();
            }
        } else if (msg == 12) {
            // Login success saves the sign-in, opens StreamActivity and broadcasts
            // BROADCAST_EXIT_SIGNIN_ACTIVITY for listening sign-in screens.
            if (message.what == LoginReturnCode.SUCCESS.ordinal()) {
                YouquApplication.getInstance().saveSignIn();
                openAndFinish(StreamActivity.class);
                sendBroadcast(new Intent("BROADCAST_EXIT_SIGNIN_ACTIVITY"));
            } else if (message.what == LoginReturnCode.NOT_EXIST_VENDORACCOUNT
                    .ordinal()) {
                // SINA has no name or avatar yet, so its user info is fetched first and
                // registration continues when code 23 arrives.
                if (vendorType.equals(Vendor.SINA.name())) {
                    SinaWeiboUserInfoParam param = RequestFactory.createRequestParam(SinaWeiboUserInfoParam.class);
                    param.setSinaUserId(SinaSession.getInstance().getUserId());
                    startRequest(param, true);
                } else if (vendorType.equals(Vendor.QQ.name()) || vendorType.equals(Vendor.RENREN.name())) {
                    // QQ and RENREN already hold name and avatar from their sessions and go
                    // straight to registration, closing this screen.
                    Intent intent = new Intent(this, RegisterStep1Activity.class);
                    intent.putExtra("STR_MSG_WEIBO_NAME", userName);
                    intent.putExtra("STR_MSG_WEIBO_PHOTO_URL", avatarUrl);
                    if (vendorAccount != null) {
                        intent.putExtra("OBJ_MESSAGE_VENDOR_ACCOUNT", vendorAccount);
                    }
                    startActivity(intent);
                    finish();
                }
            }
        } else if (msg == 23) {
            // 成功取得新浪微博用户信息
            SinaWeiboUserInfoThread.SinaWeiboUerInfo info = (SinaWeiboUserInfoThread.SinaWeiboUerInfo) ((RequestThread.RequestResult) message.obj).mAttachment;
            // With no info in the reply, registration still opens with whatever name and avatar
            // were set before, possibly null.
            if (info != null) {
                avatarUrl = info.avatar_large;
                userName = info.screen_name;
            }
            Intent intent = new Intent(this, RegisterStep1Activity.class);
            intent.putExtra("STR_MSG_WEIBO_NAME", userName);
            intent.putExtra("STR_MSG_WEIBO_PHOTO_URL", avatarUrl);
            if (vendorAccount != null) {
                intent.putExtra("OBJ_MESSAGE_VENDOR_ACCOUNT", vendorAccount);
            }
            startActivity(intent);
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Only QQ is logged out on back; the SINA and RENREN sessions are not touched here.
        if (vendorType.equals(Vendor.QQ.name())) {
            WeiboAuthManager.getInstance().logout();
        }
        // The keyboard is hidden from the WebView before finishing so it does not stay open after
        // the screen closes.
        hideKeyboard(webView);
        this.finish();
    }
}
