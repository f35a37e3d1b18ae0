package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.idle;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.view.AdvancedUpdatableListView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** Job 6: the stream of friends' topics loads, loads more at its end, refreshes, and its emotion menu hides. */
@RunWith(RobolectricTestRunner.class)
public class Job06StreamTest {

	@Rule public final Screens.Server server = new Screens.Server();
	private TwoFriends friends;

	@Before
	public void setUp() throws Exception {
		friends = new TwoFriends();
	}

	/** Ann posts these text topics on her wall, then Bob signs in again. */
	private void annPosts(String... texts) throws Exception {
		Screens.login(friends.ann);
		for (String text : texts) {
			TwoFriends.post(text);
		}
		Screens.login(friends.bob);
	}

	/** The topic texts the stream list shows, laid out as the list would. */
	private static List<String> shown(ListView list) {
		List<String> texts = new ArrayList<String>();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView text = row == null ? null : (TextView) row.findViewById(R.id.tv_topic_content);
			if (text != null && text.getVisibility() == View.VISIBLE) {
				texts.add(text.getText().toString());
			}
		}
		return texts;
	}

	private static AdvancedUpdatableListView list(StreamActivity activity) {
		return (AdvancedUpdatableListView) ((android.view.ViewGroup) activity.findViewById(R.id.friend_stream_container))
				.getChildAt(0);
	}

	@Test
	public void streamLoadsLoadsMoreAtItsEndAndRefreshes() throws Exception {
		String[] first = new String[21];
		for (int i = 0; i < first.length; i++) {
			first[i] = "topic " + i;
		}
		annPosts(first);

		ActivityController<StreamActivity> controller = Robolectric.buildActivity(StreamActivity.class).setup();
		StreamActivity activity = controller.get();
		AdvancedUpdatableListView list = list(activity);
		// one page of 20, newest first
		waitUntil("the first page", () -> shown(list).contains("topic 20"));
		assertEquals(20, shown(list).size());
		assertFalse(shown(list).contains("topic 0"));

		// scrolling to the end (the list reports its last rows as visible) loads the older page
		int count = list.getCount();
		shadowOf(list).getOnScrollListener().onScroll(list, count - 2, 2, count);
		waitUntil("the older page", () -> shown(list).contains("topic 0"));
		assertEquals("topic 19", shown(list).get(1));
		assertEquals("topic 0", shown(list).get(20)); // after it only Bob's own welcome topic

		// a new topic shows after a refresh (the stream tab brings the stream back with a new intent)
		annPosts("fresh news");
		assertFalse(shown(list).contains("fresh news"));
		controller.newIntent(new Intent(activity, StreamActivity.class));
		waitUntil("the refresh", () -> shown(list).contains("fresh news"));
		assertEquals("fresh news", shown(list).get(0));
	}

	@Test
	public void emotionMenuOfATopicOpensAndHides() throws Exception {
		annPosts("hello bob");
		StreamActivity activity = start(StreamActivity.class);
		AdvancedUpdatableListView list = list(activity);
		waitUntil("the stream", () -> shown(list).contains("hello bob"));

		View menuCover = activity.findViewById(R.id.v_transparent_cover_emotion_menu);
		assertEquals(View.GONE, menuCover.getVisibility());
		View row = null;
		for (int i = 0; row == null; i++) {
			View v = list.getAdapter().getView(i, null, list);
			if (v != null && v.findViewById(R.id.ll_like) != null) {
				row = v;
			}
		}
		assertTrue(row.findViewById(R.id.ll_like).performClick());
		idle();
		assertEquals(View.VISIBLE, menuCover.getVisibility());
		assertTrue(menuCover.performClick());
		idle();
		assertEquals(View.GONE, menuCover.getVisibility());
	}
}
