package com.melmelia.sgl.outside;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.request.RegisterParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.RegisterStep1Activity;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.SinaAccount;
import com.soldalor.common.data.VendorAccount;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** "Sign in with Sina Weibo": the Weibo page, the token, the vendor-account login, then register or stream. */
@RunWith(RobolectricTestRunner.class)
public class SinaSignInTest extends OutsideTestBase {

	@Test
	public void newWeiboUserRegistersAndThenSignsInToTheStream() throws Exception {
		Intent first = signInWithSina("Wei Lan");
		// no account has this Weibo account yet: registration, filled from the Weibo user
		assertEquals(RegisterStep1Activity.class.getName(), first.getComponent().getClassName());
		assertEquals("Wei Lan", first.getStringExtra("STR_MSG_WEIBO_NAME"));
		assertTrue(first.getStringExtra("STR_MSG_WEIBO_PHOTO_URL").startsWith(server.getBaseUrl()));
		VendorAccount account = (VendorAccount) first.getSerializableExtra("OBJ_MESSAGE_VENDOR_ACCOUNT");
		assertTrue(account instanceof SinaAccount);

		// registration with the Weibo account, as RegisterStep2Activity sends it
		RegisterParam param = RequestFactory.createRequestParam(RegisterParam.class);
		param.mNameCard = new NameCard(null, "Wei Lan");
		param.mNameCard.setEmail("wei@example.org");
		param.mNameCard.setGender("F");
		param.mPassword = "secret1";
		param.mVendorAccount = account;
		Screens.register(param);

		Intent second = signInWithSina("Wei Lan");
		assertEquals(StreamActivity.class.getName(), second.getComponent().getClassName());
	}

	/** Opens the Weibo sign-in screen, signs in on the Weibo page and returns the screen it opens next. */
	private Intent signInWithSina(String weiboUser) throws Exception {
		Intent intent = new Intent().putExtra("STR_MSG_WEIBO_TYPE", "SINA").putExtra("BOOL_MSG_IS_WEIBO_LOGIN", true);
		Activity activity = Robolectric.buildActivity(WeiboAuthBrowserActivity.class, intent).setup().get();
		WebView web = activity.findViewById(R.id.web);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.getBaseUrl() + "/oauth2/authorize?"));
		// the browser part: the page's form sends the user name back, and the page redirects
		HttpURLConnection form = (HttpURLConnection) new URL(page + "&userid=" + URLEncoder.encode(weiboUser, "UTF-8"))
				.openConnection();
		form.setInstanceFollowRedirects(false);
		assertEquals(302, form.getResponseCode());
		String redirect = form.getHeaderField("Location");
		assertTrue(redirect, redirect.startsWith(SinaSession.getRedirectUri() + "?code="));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, redirect);
		final Intent[] next = new Intent[1];
		waitUntil("the next screen", () -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return next[0];
	}
}
