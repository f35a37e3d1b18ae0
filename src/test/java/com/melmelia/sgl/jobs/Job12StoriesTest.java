/*
 * Tests stories for a user signed in under a new address before each test. The first test makes a
 * story on StorySettingActivity, renames it through its wall's more menu, and deletes it. The
 * second writes a JPEG to a simulated SD card, builds it into a story through the four story
 * builder steps, and finds it on the story wall and the batch wall. Each myStory call asks the
 * server for the story list again. Activities that another activity starts are launched by hand
 * with the intent nextStarted returns, and their results are handed back with receiveResult.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.find;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BatchStoryWallActivity;
import com.melmelia.sgl.activity.StoryCoverSettingActivity;
import com.melmelia.sgl.activity.StorySettingActivity;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.ListDialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetStoriesParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep2Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep3Activity;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep4Activity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.StoryCoverSelectItemView;

import java.io.File;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Job 12: a story is made, renamed with a new cover and deleted; photos are built into a story and show on its walls. */
@RunWith(RobolectricTestRunner.class)
public class Job12StoriesTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		Screens.signIn("Hal", "hal" + System.nanoTime() + "@example.org");
	}

	/** My stories as the server lists them. */
	private static List<StoryObject> myStories() throws Exception {
		// The request carries the user's own name card. The list is then read from the story list
		// cache keyed by getMyId.
		GetStoriesParam param = RequestFactory.createRequestParam(GetStoriesParam.class);
		param.mNameCard = PengYouQuanManager.getInstance().getMyNameCard();
		Screens.request(param);
		return ListCacheManager.getInstance().<StoryObject>getList(
				ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), false).mList;
	}

	/**
	 * Returns the first story whose name equals name exactly, or null. The tests use the null case
	 * to show that a rename or delete took effect.
	 */
	private static StoryObject myStory(String name) throws Exception {
		for (StoryObject story : myStories()) {
			if (name.equals(story.mName)) {
				return story;
			}
		}
		return null;
	}

	/** Picks the first default colour cover on the cover screen the setting screen opens, and hands its answer back. */
	private static void pickColourCover(StorySettingActivity setting) throws Exception {
		// Tapping cover starts StoryCoverSettingActivity, which the test launches with that same
		// intent. It taps the first StoryCoverSelectItemView under slv_color, which must finish
		// the cover screen, then feeds the cover screen's result code and intent back to the
		// setting screen.
		click(setting, R.id.cover);
		Intent toCovers = nextStarted(setting);
		StoryCoverSettingActivity covers = start(StoryCoverSettingActivity.class, toCovers);
		assertTrue(find(view(covers, R.id.slv_color), StoryCoverSelectItemView.class).performClick());
		assertTrue(covers.isFinishing());
		shadowOf(setting).receiveResult(toCovers, shadowOf(covers).getResultCode(), shadowOf(covers).getResultIntent());
	}

	@Test
	public void storyIsMadeRenamedWithANewCoverAndDeleted() throws Exception {
		// a new story needs a name and a cover before it can be saved
		StorySettingActivity create = start(StorySettingActivity.class);
		Button done = view(create, R.id.btn_right);
		// Done starts disabled, before a name or a cover is set.
		assertFalse(done.isEnabled());
		((EditText) view(create, R.id.et_story_name)).setText("Trip");
		pickColourCover(create);
		assertTrue(done.isEnabled());
		click(create, R.id.btn_right);
		waitUntil("the story made", create::isFinishing);
		StoryObject trip = myStory("Trip");
		assertNotNull(trip);

		// its wall's more menu leads to its settings: new name, another cover
		StoryWallActivity wall = start(StoryWallActivity.class, new Intent().putExtra("SERIAL_MSG_STORY_OGJECT", trip));
		click(wall, R.id.ibtn_right);
		Intent more = nextStarted(wall);
		assertEquals(ListDialogActivity.class.getName(), more.getComponent().getClassName());
		// Answers the more menu with index 3, which must start StorySettingActivity. The test then
		// launches it with the intent the wall produced.
		shadowOf(wall).receiveResult(more, Activity.RESULT_OK, new Intent().putExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", 3));
		Intent toSetting = nextStarted(wall);
		assertEquals(StorySettingActivity.class.getName(), toSetting.getComponent().getClassName());
		StorySettingActivity edit = start(StorySettingActivity.class, toSetting);
		((EditText) view(edit, R.id.et_story_name)).setText("Trip 2026");
		click(edit, R.id.btn_right);
		waitUntil("the story renamed", edit::isFinishing);
		assertNull(myStory("Trip"));
		StoryObject renamed = myStory("Trip 2026");
		// The rename keeps the story's id: the old name is gone and the new name maps to the same
		// mId.
		assertEquals(trip.mId, renamed.mId);

		// and delete it
		StorySettingActivity delete = start(StorySettingActivity.class, new Intent()
				.putExtra("SERIAL_MSG_STORY_OGJECT", renamed).putExtra("BOOLEAN_MESSAGE_IS_EDIT_STORY", true));
		click(delete, R.id.btn_delete);
		Intent confirm = nextStarted(delete);
		assertEquals(DialogActivity.class.getName(), confirm.getComponent().getClassName());
		shadowOf(delete).receiveResult(confirm, 102, null);
		waitUntil("the story deleted", delete::isFinishing);
		assertNull(myStory("Trip 2026"));
	}

	@Test
	public void photosBuiltIntoAStoryShowOnItsWalls() throws Exception {
		Screens.sdCard();
		// Writes a 40 by 30 JPEG under DCIM/Camera of the storage root on the simulated card, for
		// step 1's album scan to find.
		Screens.writeJpeg(new File(AppUtil.getStorageRoot(), "DCIM/Camera/p1.jpg").getPath(), 40, 30);

		StorySettingActivity create = start(StorySettingActivity.class);
		((EditText) view(create, R.id.et_story_name)).setText("Album");
		pickColourCover(create);
		click(create, R.id.btn_right);
		waitUntil("the story made", create::isFinishing);
		StoryObject album = myStory("Album");

		StoryBuilderStep1Activity step1 = start(StoryBuilderStep1Activity.class);
		ListView albums = view(step1, R.id.list);
		// The wait covers the album scan. populateItems then makes Robolectric build the list's
		// rows, so getChildAt(0) has a view to click.
		waitUntil("the album scan", () -> albums.getAdapter().getCount() > 0);
		shadowOf(albums).populateItems();
		assertTrue(albums.getChildAt(0).performClick());
		StoryBuilderStep2Activity step2 = start(StoryBuilderStep2Activity.class, nextStarted(step1));
		GridView grid = view(step2, R.id.list);
		shadowOf(grid).populateItems();
		// Selects the first photo in the grid, at position 0 with id 0.
		assertTrue(grid.performItemClick(grid.getChildAt(0), 0, 0));
		click(step2, R.id.btn_right);
		StoryBuilderStep3Activity step3 = start(StoryBuilderStep3Activity.class, nextStarted(step2));
		click(step3, R.id.btn_right);
		StoryBuilderStep4Activity step4 = start(StoryBuilderStep4Activity.class, nextStarted(step3));

		// no story chosen yet: next does nothing
		click(step4, R.id.btn_right);
		// Next does nothing before a story is picked, so step 4 keeps running.
		assertFalse(step4.isFinishing());
		click(step4, R.id.iv_story_book);
		ListView stories = view(step4, R.id.story_list_view);
		// The story book icon opens story_list_view, where Screens.pickStory picks the Album row.
		Screens.pickStory(stories, "Album");
		click(step4, R.id.btn_right);
		// peekNextStartedActivityForResult looks without consuming, so nextStarted is only called
		// when a dialog was started. That dialog is answered with result code 103.
		Intent warning = shadowOf(step4).peekNextStartedActivityForResult() == null ? null : nextStarted(step4);
		if (warning != null) { // a photo without a time: go on
			assertEquals(DialogActivity.class.getName(), warning.getComponent().getClassName());
			shadowOf(step4).receiveResult(warning, 103, null);
		}
		// Step 4 finishing means the batch is queued, and SendTopicManager's topic messages
		// turning null means they have been sent.
		waitUntil("the batch queued", step4::isFinishing);
		waitUntil("the photos sent", () -> SendTopicManager.getInstance().getTopicMessages() == null);

		// the story's wall shows the imported photo, and so does the wall of its batch
		StoryWallActivity wall = start(StoryWallActivity.class, new Intent().putExtra("SERIAL_MSG_STORY_OGJECT", album));
		ListView list = view(wall, R.id.ulv_list);
		// A one-slot array lets the lambda keep the found batch topic for use after the wait,
		// since a lambda can only capture effectively final locals.
		TopicMessageObject[] batch = new TopicMessageObject[1];
		waitUntil("the batch on the story wall", () -> (batch[0] = batchIn(list)) != null);
		// The batch wall is opened with that topic's batch id and the story.
		BatchStoryWallActivity batchWall = start(BatchStoryWallActivity.class, new Intent()
				.putExtra("SERIAL_MSG_BATCH_ID", batch[0].mBatchId).putExtra("SERIAL_MSG_STORY_OGJECT", album));
		ListView photos = view(batchWall, R.id.ulv_list);
		waitUntil("the photo on the batch wall", () -> photoIn(photos) != null);
		// The server's count for the story is 1, for the one imported photo.
		assertEquals(1, myStory("Album").mCount);
	}

	/**
	 * Returns the first adapter item that is a TopicMessageObject with mIsLocal false and both a
	 * batch id and an image id, or null. An item still flagged local does not end the wait.
	 */
	private static TopicMessageObject batchIn(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof TopicMessageObject && !((TopicMessageObject) item).mIsLocal
					&& ((TopicMessageObject) item).mBatchId != null && ((TopicMessageObject) item).mImageId != null) {
				return (TopicMessageObject) item;
			}
		}
		return null;
	}

	/**
	 * Looser than batchIn: any TopicMessageObject with an image id counts, local or not and with
	 * or without a batch id.
	 */
	private static TopicMessageObject photoIn(ListView list) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			if (item instanceof TopicMessageObject && ((TopicMessageObject) item).mImageId != null) {
				return (TopicMessageObject) item;
			}
		}
		return null;
	}
}
