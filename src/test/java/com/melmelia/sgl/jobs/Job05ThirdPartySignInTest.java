package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.RegisterStep1Activity;
import com.melmelia.sgl.signin.RegisterStep2Activity;
import com.melmelia.sgl.signin.SelectDefaultStoryActivity;
import com.melmelia.sgl.signin.ThirdPartyLoginActivity;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.QqAccount;
import com.soldalor.common.data.RenrenAccount;
import com.soldalor.common.data.VendorAccount;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 5: sign in through QQ Weibo or Renren (Sina is outside.SinaSignInTest). A new vendor user
 * registers with the vendor's name and photo; the next sign-in through the vendor opens the stream.
 */
@RunWith(RobolectricTestRunner.class)
public class Job05ThirdPartySignInTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		YouquApplication.getInstance().signOut();
	}

	@Test
	public void qqUserRegistersThenSignsInToTheStream() throws Exception {
		Intent register = signIn(R.id.qq_weibo, "Qiu Ling");
		assertTrue(register.getSerializableExtra("OBJ_MESSAGE_VENDOR_ACCOUNT") instanceof QqAccount);
		registerAndSignInAgain(R.id.qq_weibo, register, "qiu@example.org");
	}

	@Test
	public void renrenUserRegistersThenSignsInToTheStream() throws Exception {
		Intent register = signIn(R.id.renren, "Ren Min");
		assertTrue(register.getSerializableExtra("OBJ_MESSAGE_VENDOR_ACCOUNT") instanceof RenrenAccount);
		registerAndSignInAgain(R.id.renren, register, "ren@example.org");
		// another Renren user is not taken for the one registered
		YouquApplication.getInstance().signOut();
		assertEquals(RegisterStep1Activity.class.getName(), signIn(R.id.renren, "Ren Hui").getComponent().getClassName());
	}

	/** Registers with what the vendor sign-in handed to step 1, then signs in through the vendor again. */
	private void registerAndSignInAgain(int vendorButton, Intent register, String email) throws Exception {
		String name = register.getStringExtra("STR_MSG_WEIBO_NAME");
		String photo = register.getStringExtra("STR_MSG_WEIBO_PHOTO_URL");
		assertTrue(photo, photo.startsWith(server.getBaseUrl() + "/avatar/"));
		// step 1 forwards the vendor's name, photo and account, and a default cover, to step 2
		RegisterStep2Activity step2 = start(RegisterStep2Activity.class, new Intent()
				.putExtra("STRING_MESSAGE_REGISTER_NAME", name)
				.putExtra("STR_MSG_WEIBO_PHOTO_URL", photo)
				.putExtra("OBJ_MESSAGE_REGISTER_COVER_ID", new ImageId("cover01"))
				.putExtra("OBJ_MESSAGE_VENDOR_ACCOUNT", (VendorAccount) register.getSerializableExtra("OBJ_MESSAGE_VENDOR_ACCOUNT")));
		((EditText) view(step2, R.id.email)).setText(email);
		((EditText) view(step2, R.id.password)).setText("secret1");
		click(step2, R.id.next_step);
		assertEquals(SelectDefaultStoryActivity.class.getName(), nextStarted(step2).getComponent().getClassName());
		assertNotNull("the vendor's photo kept", PengYouQuanManager.getInstance().getMyNameCard().getPhotoId());
		YouquApplication.getInstance().signOut();

		Intent again = signIn(vendorButton, name);
		assertEquals(StreamActivity.class.getName(), again.getComponent().getClassName());
	}

	/**
	 * From the third-party sign-in screen: the vendor's button, its sign-in page (whose form the
	 * user sends), and the redirect back to the app; returns the screen the app opens next.
	 */
	private Intent signIn(int vendorButton, String vendorUser) throws Exception {
		ThirdPartyLoginActivity choose = start(ThirdPartyLoginActivity.class);
		click(choose, vendorButton);
		Activity activity = Robolectric.buildActivity(WeiboAuthBrowserActivity.class, nextStarted(choose)).setup().get();
		WebView web = activity.findViewById(R.id.web);
		// QQ loads its page once its request token is there
		waitUntil("the vendor's sign-in page", () -> shadowOf(web).getLastLoadedUrl() != null);
		String page = shadowOf(web).getLastLoadedUrl();
		assertTrue(page, page.startsWith(server.getBaseUrl()));
		HttpURLConnection form = (HttpURLConnection) new URL(page + "&userid=" + URLEncoder.encode(vendorUser, "UTF-8"))
				.openConnection();
		form.setInstanceFollowRedirects(false);
		assertEquals(302, form.getResponseCode());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));
		Intent next = nextStarted(activity);
		if (next.getComponent().getClassName().equals(RegisterStep1Activity.class.getName())) {
			assertEquals(vendorUser, next.getStringExtra("STR_MSG_WEIBO_NAME"));
		}
		return next;
	}
}
