package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.assertStarts;
import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.LoginActivity;
import com.melmelia.sgl.signin.ResetPasswordActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 4: reset a password. A known email is screens.SignInScreensTest's resetPasswordAsksTheServer;
 * here the login screen's link leads to the reset, and an account the server does not know keeps
 * the screen open with the server's answer.
 */
@RunWith(RobolectricTestRunner.class)
public class Job04ResetPasswordTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void unknownAccountIsRefusedByTheServer() throws Exception {
		LoginActivity login = start(LoginActivity.class);
		click(login, R.id.reset_password);
		assertStarts(login, ResetPasswordActivity.class);

		ResetPasswordActivity activity = start(ResetPasswordActivity.class);
		((EditText) view(activity, R.id.user_name)).setText("nobody@example.org");
		click(activity, R.id.btn_right);
		String error = activity.getString(R.string.toast_wrong_account_type);
		waitUntil("the server's refusal", () -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
	}
}
