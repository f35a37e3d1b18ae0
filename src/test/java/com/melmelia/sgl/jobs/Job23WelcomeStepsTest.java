/*
 * Follows a new account from the second registration step to the end of the welcome. Registration
 * and story selection each pass the server's welcome message on in their intents, and the stream
 * started with it walks through the welcome dialogs. The test plays the user's part by feeding
 * each started dialog a result with receiveResult. nextAfterAnimations advances the main looper in
 * steps so the stream's animations and requests can reach the next screen. The last check is that
 * the share area shows once the welcome ends.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AddFriendsActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.dialog.WelcomeAddFriendActivity;
import com.melmelia.sgl.dialog.WelcomeEndActivity;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.signin.RegisterStep2Activity;
import com.melmelia.sgl.signin.SelectDefaultStoryActivity;
import com.soldalor.common.data.ImageId;

import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Job 23, the welcome steps: after registering, the stream plays the server's welcome and asks
 * through the welcome dialogs. (The other dialogs, each with its result, are screens.DialogScreensTest.)
 */
@RunWith(RobolectricTestRunner.class)
public class Job23WelcomeStepsTest {

	@Rule public final Screens.Server server = new Screens.Server();

	/** Lets the animations and requests run until the activity starts another; returns that intent. */
	private static Intent nextAfterAnimations(Activity activity) throws InterruptedException {
		// The wait is bounded by ten seconds of wall-clock time, not by the looper's clock.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			// Each round moves the paused main looper 100 ms forward, running the animation frames
			// and posted work due by then.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			// getNextStartedActivity consumes the intent, so each started activity is returned
			// only once.
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			// A short real sleep gives background request threads time between looper steps.
			Thread.sleep(10);
		}
		throw new AssertionError("timed out waiting for a started activity");
	}

	@Test
	public void newAccountIsWelcomedThroughTheWelcomeDialogs() throws Exception {
		// Starts at step two with a name, a photo URL and a cover id as extras.
		RegisterStep2Activity register = start(RegisterStep2Activity.class, new Intent()
				.putExtra("STRING_MESSAGE_REGISTER_NAME", "Kai")
				.putExtra("STR_MSG_WEIBO_PHOTO_URL", "http://photo.example/p.jpg")
				.putExtra("OBJ_MESSAGE_REGISTER_COVER_ID", new ImageId("cover01")));
		((EditText) view(register, R.id.email)).setText("kai@example.org");
		((EditText) view(register, R.id.password)).setText("secret1");
		click(register, R.id.next_step);
		// Registration goes to the server, and the next screen's intent must carry the welcome it
		// returned.
		Intent select = nextStarted(register);
		assertNotNull("the server's welcome", select.getSerializableExtra("SERIAL_MSG_WELCOME_MESSAGE"));
		// Started with that intent so the welcome extra reaches the story screen, whose next_step
		// passes it on to the stream.
		SelectDefaultStoryActivity stories = start(SelectDefaultStoryActivity.class, select);
		click(stories, R.id.next_step);
		Intent streamIntent = nextStarted(stories);
		assertNotNull(streamIntent.getSerializableExtra("SERIAL_MSG_WELCOME_MESSAGE"));

		StreamActivity stream = start(StreamActivity.class, streamIntent);
		// The first welcome dialog appears only after the animations, so it is awaited rather than
		// read at once.
		Intent addFriend = nextAfterAnimations(stream);
		assertEquals(WelcomeAddFriendActivity.class.getName(), addFriend.getComponent().getClassName());
		// "add friends": the stream turns to the friend list and opens the add-friends screen
		shadowOf(stream).receiveResult(addFriend, Activity.RESULT_OK, null);
		Intent addFriends = nextAfterAnimations(stream);
		assertEquals(AddFriendsActivity.class.getName(), addFriends.getComponent().getClassName());
		// back from it, the stream loads and ends the welcome
		shadowOf(stream).receiveResult(addFriends, Activity.RESULT_CANCELED, null);
		// Cancelling the add-friends screen still leads on to the end dialog.
		Intent end = nextAfterAnimations(stream);
		assertEquals(WelcomeEndActivity.class.getName(), end.getComponent().getClassName());
		shadowOf(stream).receiveResult(end, Activity.RESULT_OK, null);
		// 700 ms of looper time lets the closing animation run before the share area is checked.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
		assertTrue(view(stream, R.id.fl_share).isShown());
	}
}
