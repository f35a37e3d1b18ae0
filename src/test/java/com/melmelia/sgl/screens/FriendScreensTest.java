/*
 * Walks the screens for adding friends and the feedback screen, signed in as a new user in each
 * test. Each test clicks a button and checks which activity the started intent opens. For the
 * social-network path, the intent from Screens.nextStarted is passed to start to open the next
 * screen, so three activities are followed in a chain. Screens that send something are checked
 * only as far as the progress dialog or toast they show.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AddByInviteActivity;
import com.melmelia.sgl.activity.AddFriendsActivity;
import com.melmelia.sgl.activity.AddFromContactActivity;
import com.melmelia.sgl.activity.AddFromSocialNetworkActivity;
import com.melmelia.sgl.activity.AddFromWeiboActivity;
import com.melmelia.sgl.activity.FeedbackActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Finding friends (search, contacts, social networks, invitations) and sending feedback. */
@RunWith(RobolectricTestRunner.class)
public class FriendScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// System.nanoTime in the address gives each test its own account, so sign-in never finds
		// one registered by an earlier test.
		Screens.signIn("Kim", "kim" + System.nanoTime() + "@example.org");
	}

	/**
	 * Clicks a button and checks, by class name, which activity the started intent targets.
	 */
	private static void assertOpens(Activity from, int id, Class<?> to) throws InterruptedException {
		click(from, id);
		Intent next = nextStarted(from);
		assertEquals(to.getName(), next.getComponent().getClassName());
	}

	@Test
	public void addFriendsHeaderLeadsToEachWayOfAdding() throws Exception {
		AddFriendsActivity activity = start(AddFriendsActivity.class);
		// All three checks click on the same activity, each reading the intent started by its own
		// click.
		assertOpens(activity, R.id.add_from_contact, AddFromContactActivity.class);
		assertOpens(activity, R.id.add_from_social_netwrok, AddFromSocialNetworkActivity.class);
		assertOpens(activity, R.id.add_by_invite, AddByInviteActivity.class);
	}

	@Test
	public void socialNetworkLeadsThroughItsWeiboPageToTheAuthPage() throws Exception {
		AddFromSocialNetworkActivity social = start(AddFromSocialNetworkActivity.class);
		click(social, R.id.add_from_sina_weibo);
		Intent toWeibo = nextStarted(social);
		assertEquals(AddFromWeiboActivity.class.getName(), toWeibo.getComponent().getClassName());

		// The intent from the previous screen is passed on, so AddFromWeiboActivity starts with
		// the extras the social-network screen gave it.
		AddFromWeiboActivity weibo = start(AddFromWeiboActivity.class, toWeibo);
		click(weibo, R.id.bind_social_network_button);
		Intent toAuth = nextStarted(weibo);
		assertEquals(WeiboAuthBrowserActivity.class.getName(), toAuth.getComponent().getClassName());
		assertEquals("SINA", toAuth.getStringExtra("STR_MSG_WEIBO_TYPE"));

		WeiboAuthBrowserActivity auth = start(WeiboAuthBrowserActivity.class, toAuth);
		view(auth, R.id.web);
		click(auth, R.id.btn_back);
		assertTrue(auth.isFinishing());
	}

	@Test
	public void inviteIsSentOnceAnAddressIsTyped() {
		AddByInviteActivity activity = start(AddByInviteActivity.class);
		Button invite = view(activity, R.id.btn_right);
		// The invite button starts disabled; setText runs the field's text listeners at once, so
		// the button is enabled by the next check.
		assertFalse(invite.isEnabled());
		((EditText) view(activity, R.id.email)).setText("lee@example.org");
		assertTrue(invite.isEnabled());
		click(activity, R.id.btn_right);
		// getLatestDialog returns the dialog shown most recently; a ProgressDialog there shows the
		// invitation has started sending.
		assertTrue("sending dialog", ShadowDialog.getLatestDialog() instanceof ProgressDialog);
	}

	@Test
	public void contactListClosesWithBack() {
		AddFromContactActivity activity = start(AddFromContactActivity.class);
		click(activity, R.id.btn_back);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void feedbackIsQueuedAndTheScreenCloses() {
		FeedbackActivity activity = start(FeedbackActivity.class);
		((EditText) view(activity, R.id.et_feedback)).setText("works");
		click(activity, R.id.btn_right);
		// The toast is compared with the string resource, not a literal, so the check does not
		// depend on the text of one language.
		assertEquals(activity.getString(R.string.str_feedback_sent_toast), ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}
}
