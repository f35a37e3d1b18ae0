/*
 * Walks the four story-builder steps in order, starting each step with the intent the previous one
 * emitted, so each step runs on the data the earlier step produced. The test first mounts an sd
 * card and writes one JPEG under the storage root's DCIM/Camera folder, giving the album scan
 * something to find. It then picks the first album, selects the first photo, passes through
 * editing, and closes the story-choice step with back. The album list is still empty when step 1
 * starts, so the test polls with waitUntil before touching the list.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep2Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep3Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep4Activity;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The batch story builder: album, photos, editing, story choice. */
@RunWith(RobolectricTestRunner.class)
public class StoryBuildScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// A nanoTime-based email keeps this registration distinct from those in other tests.
		Screens.signIn("Hal", "hal" + System.nanoTime() + "@example.org");
	}

	@Test
	public void albumPhotoAndEditStepsLeadToTheStoryChoice() throws Exception {
		// sdCard has to come first: the storage check it runs sets the root that getStorageRoot
		// reads on the next line.
		Screens.sdCard();
		// Any small image is enough; the photo only has to exist for the scan.
		Screens.writeJpeg(new File(AppUtil.getStorageRoot(), "DCIM/Camera/p1.jpg").getPath(), 40, 30);

		StoryBuilderStep1Activity step1 = start(StoryBuilderStep1Activity.class);
		ListView albums = view(step1, R.id.list);
		waitUntil("the album scan", () -> albums.getAdapter().getCount() > 0);
		// populateItems builds the adapter's rows as child views; without it getChildAt(0) would
		// be null.
		shadowOf(albums).populateItems();
		assertTrue(albums.getChildAt(0).performClick());
		Intent toStep2 = nextStarted(step1);
		assertEquals(StoryBuilderStep2Activity.class.getName(), toStep2.getComponent().getClassName());
		// SERIAL_MSG_MEDIA_SET carries the chosen album's media, which holds at least the photo
		// written above.
		assertTrue(((List<?>) toStep2.getSerializableExtra("SERIAL_MSG_MEDIA_SET")).size() >= 1);

		StoryBuilderStep2Activity step2 = start(StoryBuilderStep2Activity.class, toStep2);
		GridView grid = view(step2, R.id.list);
		Button next = view(step2, R.id.btn_right);
		// Next stays disabled until a photo is chosen; clicking the item at position 0 must enable
		// it.
		assertTrue(!next.isEnabled());
		shadowOf(grid).populateItems();
		assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0));
		assertTrue(next.isEnabled());
		click(step2, R.id.btn_right);
		Intent toStep3 = nextStarted(step2);
		assertEquals(StoryBuilderStep3Activity.class.getName(), toStep3.getComponent().getClassName());

		StoryBuilderStep3Activity step3 = start(StoryBuilderStep3Activity.class, toStep3);
		// Step 3 is confirmed without any edits.
		click(step3, R.id.btn_right);
		Intent toStep4 = nextStarted(step3);
		assertEquals(StoryBuilderStep4Activity.class.getName(), toStep4.getComponent().getClassName());

		StoryBuilderStep4Activity step4 = start(StoryBuilderStep4Activity.class, toStep4);
		// This only asserts that the description field exists on the story-choice step.
		view(step4, R.id.description);
		click(step4, R.id.btn_back);
		assertTrue(step4.isFinishing());
	}
}
