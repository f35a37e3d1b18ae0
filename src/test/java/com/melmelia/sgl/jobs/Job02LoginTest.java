/*
 * Drives the login screen with a wrong password for an email the server knows. It checks that the
 * invalid-account toast shows, that the screen stays open and that the app stays signed out.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 2: sign in with account and password. The right password is screens.SignInScreensTest's
 * loginWithARegisteredAccountOpensTheStream; here a wrong one shows the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Job02LoginTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void wrongPasswordShowsTheServersErrorAndStaysSignedOut() throws Exception {
		// Signs Gus in through the helper and then out, so the email exists on the test server and
		// the login below fails only on its password.
		Screens.signIn("Gus", "gus@example.org");
		YouquApplication.getInstance().signOut();
		LoginActivity activity = start(LoginActivity.class);
		((EditText) view(activity, R.id.user_name)).setText("gus@example.org");
		((EditText) view(activity, R.id.password)).setText("wrong-password");
		click(activity, R.id.next_step);
		String error = activity.getString(R.string.error_invalid_account_or_pwd);
		// The reply does not arrive with the click, so waitUntil polls until the latest toast text
		// equals the error string.
		waitUntil("the wrong password toast", () -> error.equals(ShadowToast.getTextOfLatestToast()));
		// A failed login must neither close the screen nor leave the app signed in.
		assertFalse(activity.isFinishing());
		assertFalse(YouquApplication.getInstance().isSignedIn());
	}
}
