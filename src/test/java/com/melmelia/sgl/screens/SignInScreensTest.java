/*
 * Checks the signed-out flow: where the splash sends the user, and how each sign-in, registration
 * and password-reset screen hands on to the next. A test starts a screen with Screens.start, fills
 * its EditTexts and clicks. It then reads the intent Robolectric recorded through nextStarted or
 * assertStarts, checking the target class and the extras. Tests that need an existing account call
 * Screens.signIn first, which registers the account on the rule's local server and saves the
 * sign-in. The reset test polls the main looper with waitUntil for the server's answer.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.assertStarts;
import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.SplashActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.melmelia.sgl.signin.IntroductionActivity;
import com.melmelia.sgl.signin.LoginActivity;
import com.melmelia.sgl.signin.RegisterStep1Activity;
import com.melmelia.sgl.signin.RegisterStep2Activity;
import com.melmelia.sgl.signin.ResetPasswordActivity;
import com.melmelia.sgl.signin.SelectDefaultStoryActivity;
import com.melmelia.sgl.signin.ThirdPartyLoginActivity;
import com.soldalor.common.data.ImageId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The signed-out screens: fake stream, login, registration, password reset, introduction. */
@RunWith(RobolectricTestRunner.class)
public class SignInScreensTest {

	/**
	 * Besides running the server, the rule marks the splash as already created, so screens other
	 * than the splash that are started directly here are not sent back to it.
	 */
	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void splashOpensTheFakeStreamWhenSignedOut() throws Exception {
		// The test signs out explicitly, so the splash's choice does not depend on whatever
		// sign-in state the application holds.
		YouquApplication.getInstance().signOut();
		SplashActivity activity = start(SplashActivity.class);
		assertStarts(activity, FakeStreamActivity.class);
		// After handing over, the splash finishes itself instead of staying on the back stack.
		assertTrue(activity.isFinishing());
	}

	@Test
	public void splashOpensTheStreamWhenSignedIn() throws Exception {
		// signIn registers and saves the account, and that saved sign-in makes the splash choose
		// the real stream.
		Screens.signIn("Abe", "abe@example.org");
		SplashActivity activity = start(SplashActivity.class);
		assertStarts(activity, StreamActivity.class);
	}

	@Test
	public void fakeStreamOffersTheSignInOptions() throws Exception {
		FakeStreamActivity activity = start(FakeStreamActivity.class);
		// next_step opens a ListDialogActivity whose STR_ARRAY_DLG_LIST_CONTENT extra holds the
		// option labels; the test pins their count at three.
		click(activity, R.id.next_step);
		Intent options = nextStarted(activity);
		assertEquals(ListDialogActivity.class.getName(), options.getComponent().getClassName());
		assertEquals(3, options.getStringArrayExtra("STR_ARRAY_DLG_LIST_CONTENT").length);
	}

	@Test
	public void loginWithARegisteredAccountOpensTheStream() throws Exception {
		// The account has to exist on the server before the form is sent; signIn always uses the
		// password secret1, which the form repeats below.
		Screens.signIn("Ann", "ann@example.org");
		LoginActivity activity = start(LoginActivity.class);
		((EditText) view(activity, R.id.user_name)).setText("ann@example.org");
		((EditText) view(activity, R.id.password)).setText("secret1");
		// The login goes through a request, so assertStarts polls the main looper for up to ten
		// seconds until the stream is started.
		click(activity, R.id.next_step);
		assertStarts(activity, StreamActivity.class);
	}

	@Test
	public void registerStep1WithNameAndPhotoGoesToStep2() throws Exception {
		// The photo URL extra gives the step the photo it needs alongside the typed name.
		RegisterStep1Activity activity = start(RegisterStep1Activity.class,
				new Intent().putExtra("STR_MSG_WEIBO_PHOTO_URL", "http://photo.example/p.jpg"));
		((EditText) view(activity, R.id.name_input)).setText("Bea");
		click(activity, R.id.next_step);
		Intent next = nextStarted(activity);
		assertEquals(RegisterStep2Activity.class.getName(), next.getComponent().getClassName());
		// The typed name has to reach step 2 under STRING_MESSAGE_REGISTER_NAME.
		assertEquals("Bea", next.getStringExtra("STRING_MESSAGE_REGISTER_NAME"));
	}

	@Test
	public void registerStep2RegistersOnTheServerAndPicksStories() throws Exception {
		RegisterStep2Activity activity = start(RegisterStep2Activity.class, new Intent()
				.putExtra("STRING_MESSAGE_REGISTER_NAME", "Cat")
				.putExtra("STR_MSG_WEIBO_PHOTO_URL", "http://photo.example/p.jpg")
				.putExtra("OBJ_MESSAGE_REGISTER_COVER_ID", new ImageId("cover01")));
		((EditText) view(activity, R.id.email)).setText("cat@example.org");
		((EditText) view(activity, R.id.password)).setText("secret1");
		click(activity, R.id.next_step);
		Intent next = nextStarted(activity);
		assertEquals(SelectDefaultStoryActivity.class.getName(), next.getComponent().getClassName());
		// The BOOL_MSG_IS_FROM_REGISTER flag tells the story picker that it follows registration.
		assertTrue(next.getBooleanExtra("BOOL_MSG_IS_FROM_REGISTER", false));
	}

	@Test
	public void selectDefaultStoryConfirmOpensTheStream() throws Exception {
		Screens.signIn("Dan", "dan@example.org");
		SelectDefaultStoryActivity activity = start(SelectDefaultStoryActivity.class,
				new Intent().putExtra("BOOL_MSG_IS_FROM_REGISTER", true));
		click(activity, R.id.next_step);
		assertStarts(activity, StreamActivity.class);
	}

	@Test
	public void resetPasswordAsksTheServer() throws Exception {
		Screens.signIn("Eve", "eve@example.org");
		ResetPasswordActivity activity = start(ResetPasswordActivity.class);
		((EditText) view(activity, R.id.user_name)).setText("eve@example.org");
		// Success shows only as a toast, so the test polls until the latest toast has exactly the
		// reset-by-email text; any other toast keeps it waiting until the ten-second timeout
		// fails.
		click(activity, R.id.btn_right);
		String sent = activity.getString(R.string.str_reset_password_by_email);
		waitUntil("reset toast", () -> sent.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void thirdPartyLoginOpensTheWeiboAuthPage() throws Exception {
		ThirdPartyLoginActivity activity = start(ThirdPartyLoginActivity.class);
		// The Sina button must open the auth browser with weibo type SINA.
		click(activity, R.id.sina_weibo);
		Intent next = nextStarted(activity);
		assertEquals(WeiboAuthBrowserActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("SINA", next.getStringExtra("STR_MSG_WEIBO_TYPE"));
	}

	@Test
	public void introductionStartOpensLogin() throws Exception {
		IntroductionActivity activity = start(IntroductionActivity.class);
		click(activity, R.id.start);
		// The introduction must open login and finish itself.
		assertStarts(activity, LoginActivity.class);
		assertTrue(activity.isFinishing());
	}
}
