/*
 * Checks that, from the signed-out stream, choosing to log in shows the introduction only the
 * first time. chooseLogin clicks the next step, answers the options dialog with index 1 and
 * returns the class of the screen started in response. The introduction's start button leads to
 * login, after which the same choice goes straight to login.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.assertStarts;
import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.melmelia.sgl.signin.IntroductionActivity;
import com.melmelia.sgl.signin.LoginActivity;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 24: the introduction pages come before the first login from the signed-out stream. */
@RunWith(RobolectricTestRunner.class)
public class Job24IntroductionTest {

	@Rule public final Screens.Server server = new Screens.Server();

	/** Picks "log in with an account" from the signed-out stream's options; returns the screen it opens. */
	private static String chooseLogin(FakeStreamActivity stream) throws InterruptedException {
		click(stream, R.id.next_step);
		Intent options = nextStarted(stream);
		// Index 1 of the options list is taken as the log-in choice and returned as the dialog's
		// result.
		shadowOf(stream).receiveResult(options, Activity.RESULT_OK,
				new Intent().putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", 1));
		// The options intent was already consumed above, so this is the screen started in response
		// to the choice.
		return nextStarted(stream).getComponent().getClassName();
	}

	@Test
	public void introductionShowsOnceBeforeTheFirstLogin() throws Exception {
		// Signing out first makes the signed-out stream show the introduction on this first
		// choice.
		YouquApplication.getInstance().signOut();
		FakeStreamActivity stream = start(FakeStreamActivity.class);
		assertEquals(IntroductionActivity.class.getName(), chooseLogin(stream));

		IntroductionActivity introduction = start(IntroductionActivity.class);
		// Clicking start must open login and also make the next choice skip the introduction.
		click(introduction, R.id.start);
		assertStarts(introduction, LoginActivity.class);

		assertEquals(LoginActivity.class.getName(), chooseLogin(stream));
	}
}
