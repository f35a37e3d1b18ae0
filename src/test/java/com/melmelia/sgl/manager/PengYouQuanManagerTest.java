/*
 * Tests how PengYouQuanManager stores friends and circles, and how it builds the contact list. The
 * test changes the friends, then restart() clears three singletons so the next getInstance reads
 * everything back from the database. It then checks the reloaded friend's pinyin and circle
 * membership. Last, getContactListItems fills a list: six fixed markers and entries come first,
 * then the friends in pinyin order.
 */
package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Friends and circles of PengYouQuanManager: kept in its database, listed for the contact picker. */
@RunWith(RobolectricTestRunner.class)
public class PengYouQuanManagerTest {

	/** As in a new process: the singletons are built again from the stored state. */
	private static void restart() throws Exception {
		// All three instance fields are nulled together, so no object from before the restart is
		// reused and getInstance can only return what reached the database.
		for (Class<?> c : new Class<?>[] { PengYouQuanManager.class, PengYouQuanDatabase.class,
				SglDatabaseHelper.class }) {
			Field instance = c.getDeclaredField("instance");
			instance.setAccessible(true);
			instance.set(null, null);
		}
	}

	@Test
	public void friendsAndCirclesSurviveRestartAndListByPinyin() throws Exception {
		restart();
		PengYouQuanManager manager = PengYouQuanManager.getInstance();
		manager.resetFriends(Arrays.asList(new NameCard(new IfriendId("f1"), "张三"),
				new NameCard(new IfriendId("f2"), "Alice")));
		manager.addFriendToCircle(CircleId.CIRCLE_BOTH.getId(), new NameCard(new IfriendId("f3"), "李四"));
		// f1 came in through resetFriends; removing it must still hold after the reload, where
		// getFriend returns null for it.
		manager.removeFriend("f1");

		restart();
		manager = PengYouQuanManager.getInstance();
		assertNull(manager.getFriend("f1"));
		PengYouQuanManager.IFriendData lisi = manager.getFriend("f3");
		// The pinyin is worked out from the name and kept across the restart.
		assertEquals("lisi", lisi.mPinYin);
		// only in the circle of all friends, which is never named
		assertEquals(1, lisi.mBelongToCircleList.size());
		assertEquals(CircleId.CIRCLE_BOTH, lisi.mBelongToCircleList.get(0).mCircle.getId());
		assertNull(lisi.getBelongToCircleString(false));
		// A count of 2 matches the friends left after the changes: f2 from resetFriends and f3,
		// with f1 removed.
		assertEquals(2, lisi.mBelongToCircleList.get(0).getMemberCount());

		List<ContentMarker> items = new ArrayList<ContentMarker>();
		manager.getContactListItems(items);
		// Eight items: a text marker, four fixed entries, a second text marker, then the two
		// friends still stored.
		assertEquals(8, items.size());
		assertTrue(items.get(0) instanceof TextContentMarker);
		assertTrue(items.get(1) instanceof LocalContactsEntry);
		assertTrue(items.get(2) instanceof SinaWeiboEntry);
		assertTrue(items.get(3) instanceof QqWeiboEntry);
		assertTrue(items.get(4) instanceof RenrenEntry);
		assertTrue(items.get(5) instanceof TextContentMarker);
		// f2, whose name is already in Latin letters, comes before f3 with pinyin lisi, because
		// friends follow in pinyin order.
		assertEquals("f2", ((PengYouQuanManager.IFriendData) items.get(6)).mNameCard.getId().getId());
		assertEquals("f3", ((PengYouQuanManager.IFriendData) items.get(7)).mNameCard.getId().getId());
	}
}
