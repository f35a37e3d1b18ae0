/*
 * Checks that ListCacheManager keeps lists across a new singleton and adds posted topics to a
 * cached list. The first test builds a wall list from two head batches and one tail item, then
 * puts it. It then clears the singleton by reflection so that the next getInstance reads the list
 * back. The second test checks that addTopicMessage appends a topic older than the cached one.
 * Both tests call restart first, so neither one sees a manager left over from an earlier test.
 */
package com.melmelia.sgl.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A list put into ListCacheManager survives a restart of the process, capped and with its metadata. */
@RunWith(RobolectricTestRunner.class)
public class ListCacheManagerTest {

	/** As in a new process: the manager reads its lists from its preferences again. */
	private static void restart() throws Exception {
		// Sets the static sInstance field to null through reflection, so the next getInstance
		// builds a new manager instead of returning the old one. Renaming that field makes this
		// throw NoSuchFieldException.
		Field instance = ListCacheManager.class.getDeclaredField("sInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	@Test
	public void persistsAndReloadsWallList() throws Exception {
		restart();
		String key = ListCacheManager.wallCacheKey("owner1");
		ListCacheObject<String> lco = ListCacheManager.getInstance().getList(key, false);
		List<String> older = new ArrayList<String>();
		List<String> newer = new ArrayList<String>();
		for (int i = 0; i < 15; i++) {
			newer.add("n" + i);
			older.add("o" + i);
		}
		// Adding newer after older at the head puts n0..n14 at indexes 0..14, o0..o14 at 15..29
		// and tail at 30, which the size of 31 and the two index checks confirm.
		lco.addHead(older);
		lco.addHead(newer);
		lco.addTail(Arrays.asList("tail"));
		lco.mFirstMessageTimeStamp = 1234L;
		lco.mIsFriend = true;
		ListCacheManager.getInstance().putList(key, lco);
		assertEquals(31, lco.mList.size());
		assertEquals("n0", lco.mList.get(0));
		assertEquals("o0", lco.mList.get(15));

		restart();
		ListCacheObject<String> reloaded = ListCacheManager.getInstance().getList(key, false);

		// A different object proves the list was read back rather than handed out from memory.
		assertNotSame(lco, reloaded);
		// Only the first 20 of the 31 items return: n0..n14 and o0..o4, so o5 onward and the tail
		// are dropped.
		assertEquals(20, reloaded.mList.size());
		assertEquals(lco.mList.subList(0, 20), reloaded.mList);
		assertEquals(1234L, reloaded.mFirstMessageTimeStamp);
		assertTrue(reloaded.mIsFriend);
	}

	/** A new topic no newer than every cached one still goes into the list, at its end. */
	@Test
	public void addsTopicOlderThanCachedOnes() throws Exception {
		restart();
		PengYouQuanManager.getInstance().setMyNameCard(new NameCard(new IfriendId("me1"), "我"));
		ListCacheObject<TopicMessageObject> lco = ListCacheManager.getInstance().getList(
				ListCacheManager.streamFriendCacheKey(), false);
		TopicMessageObject cached = TopicMessageObject.fillFakeMessageForTest();
		lco.mList.add(cached);
		TopicMessageObject posted = TopicMessageObject.fillFakeMessageForTest();
		// One second older than the cached topic, so the new topic is not newer than any cached
		// one.
		posted.mTopicTimestamp = cached.mTopicTimestamp - 1000;

		// The call changes the same ListCacheObject that getList returned, so lco shows the new
		// topic at index 1, after the cached topic.
		ListCacheManager.getInstance().addTopicMessage(posted);

		assertEquals(2, lco.mList.size());
		assertSame(posted, lco.mList.get(1));
	}
}
