/*
 * Opens registration step 2 directly with the extras step 1 would pass, then enters an email that
 * already has an account. It checks that the server's email-taken error is toasted, that no next
 * screen starts and that the app stays signed out.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.RegisterStep2Activity;
import com.soldalor.common.data.ImageId;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 3: register. Steps 1, 2 and the default stories are screens.SignInScreensTest's register*
 * and selectDefaultStory* tests; here an email already taken shows the server's error on step 2.
 */
@RunWith(RobolectricTestRunner.class)
public class Job03RegisterTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void emailAlreadyRegisteredShowsTheServersError() throws Exception {
		Screens.signIn("Hal", "hal@example.org");
		YouquApplication.getInstance().signOut();
		// Step 2 reads the name, photo URL and cover id from these extras, as step 1 hands them
		// on.
		RegisterStep2Activity activity = start(RegisterStep2Activity.class, new Intent()
				.putExtra("STRING_MESSAGE_REGISTER_NAME", "Hal")
				.putExtra("STR_MSG_WEIBO_PHOTO_URL", "http://photo.example/p.jpg")
				.putExtra("OBJ_MESSAGE_REGISTER_COVER_ID", new ImageId("cover01")));
		((EditText) view(activity, R.id.email)).setText("hal@example.org");
		((EditText) view(activity, R.id.password)).setText("secret1");
		click(activity, R.id.next_step);
		String error = activity.getString(R.string.error_email_already_registered);
		// The server's answer comes after the click, so the test polls the latest toast until it
		// equals the error text.
		waitUntil("the server's error", () -> error.equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(activity.isFinishing());
		// A null next activity shows that step 2 did not move on to the following registration
		// screen.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertFalse(YouquApplication.getInstance().isSignedIn());
	}
}
