/*
 * Tests IFriendWallActivity with three users. setUp signs in Cid under a unique address, keeps
 * Cid's id and posts one topic as Cid, then builds TwoFriends. wallOf opens a wall from a
 * NameCard. answeredWall clears the wall cache's invite status and waits until the server's answer
 * sets it again, so each status checked comes from that opening. The tests cover Ann's wall with
 * its topics and counts, Cid's wall seen by a non-friend, and an invitation seen from both sides.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.IFriendWallActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.view.WallCoverHeaderView;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 11: a friend's wall shows the friend's topics, counts and friends; a stranger's wall shows none. */
@RunWith(RobolectricTestRunner.class)
public class Job11FriendWallTest {

	@Rule public final Screens.Server server = new Screens.Server();
	/**
	 * Unique per test instance through nanoTime; Screens.login(cid) reuses it later to switch to
	 * Cid.
	 */
	private final String cid = "cid" + System.nanoTime() + "@example.org";
	private IfriendId cidId;
	private TwoFriends friends;

	@Before
	public void setUp() throws Exception {
		Screens.signIn("Cid", cid);
		// Read right after Cid signs in, before TwoFriends is built, so it is Cid's own id.
		cidId = PengYouQuanManager.getInstance().getMyNameCard().getId();
		TwoFriends.post("cid's secret");
		friends = new TwoFriends();
	}

	private static IFriendWallActivity wallOf(IfriendId id, String name) {
		return start(IFriendWallActivity.class,
				new Intent().putExtra("SERIAL_MSG_NAMECARD", new NameCard(id, name)));
	}

	@Test
	public void friendsWallShowsTopicsCountsAndFriends() throws Exception {
		friends.annPosts("ann's news");
		IFriendWallActivity wall = wallOf(friends.annId, "Ann");
		assertEquals("Ann", ((TextView) view(wall, R.id.tv_title)).getText().toString());
		ListView list = view(wall, R.id.ulv_list);
		waitUntil("Ann's topics", () -> TwoFriends.row(list, "ann's news") != null);
		TextView history = view(wall, R.id.tv_history);
		// Polls until the history text starts with "1" joined to str_message_count, for the one
		// topic Ann posted in this test.
		waitUntil("Ann's counts", () -> history.getText().toString().startsWith(1 + wall.getString(R.string.str_message_count)));
		assertEquals(View.VISIBLE, history.getVisibility());
		// her friends: Bob (me) among them
		Button friendsButton = view(wall, R.id.btn_right);
		// The friends count shows as the right button's text, so any value other than "0" means
		// Ann's friends have loaded.
		waitUntil("Ann's friends", () -> !"0".equals(friendsButton.getText().toString()));
	}

	private static ListCacheObject<?> wallCache(IfriendId id) {
		return ListCacheManager.getInstance().getList(ListCacheManager.wallCacheKey(id.getId()), false);
	}

	/** Opens the user's wall and waits for the invitation state of the server's answer. */
	private static IFriendWallActivity answeredWall(IfriendId id, String name) throws Exception {
		// Clearing mStatus first means the wait only ends on a status set by this opening of the
		// wall.
		wallCache(id).mStatus = null;
		IFriendWallActivity wall = wallOf(id, name);
		waitUntil("the wall answer", () -> wallCache(id).mStatus != null);
		return wall;
	}

	@Test
	public void strangersWallShowsNoTopics() throws Exception {
		IFriendWallActivity wall = answeredWall(cidId, "Cid");
		assertEquals(WallCoverHeaderView.Status.NEED_INVITE, wallCache(cidId).mStatus);
		// Cid's topic must not show as a row on a wall whose status is NEED_INVITE.
		assertNull(TwoFriends.row(view(wall, R.id.ulv_list), "cid's secret"));
	}

	@Test
	public void invitationShowsOnBothWalls() throws Exception {
		// The current user sends Cid an invitation with a message. Cid's wall then reads WAITING,
		// and after logging in as Cid, the wall of friends.bobId reads ACCEPT_OR_IGNORE.
		UserManageParam invite = RequestFactory.createRequestParam(UserManageParam.class);
		invite.addIFriend(cidId, "hello Cid");
		Screens.request(invite);
		answeredWall(cidId, "Cid");
		assertEquals(WallCoverHeaderView.Status.WAITING, wallCache(cidId).mStatus);
		Screens.login(cid);
		answeredWall(friends.bobId, "Bob");
		assertEquals(WallCoverHeaderView.Status.ACCEPT_OR_IGNORE, wallCache(friends.bobId).mStatus);
	}
}
