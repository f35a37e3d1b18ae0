/*
 * Drives the topic-writing screen and its picker screens under Robolectric, against a local API
 * server that the Server rule starts for each test. Every test first registers and signs in a
 * fresh account. It then opens a screen with Screens.start, taps its buttons with Screens.click,
 * and checks a view's visibility, whether the screen is finishing, or the result code it set for
 * its caller.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.melmelia.sgl.R;
import com.melmelia.sgl.share.SelectMusicActivity;
import com.melmelia.sgl.share.SelectPoiActivity;
import com.melmelia.sgl.share.SelectWithActivity;
import com.melmelia.sgl.share.SelectWithContactActivity;
import com.melmelia.sgl.share.SelectWithWeiboActivity;
import com.melmelia.sgl.share.ShareActivity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Writing a topic and its pickers (music, place, friends, contacts, weibo friends). */
@RunWith(RobolectricTestRunner.class)
public class ShareScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// The nanoTime suffix gives each test's account its own email address, so no two
		// registrations in a run use the same one.
		Screens.signIn("Gil", "gil" + System.nanoTime() + "@example.org");
	}

	@Test
	public void shareWithTextMovesOnToTheStoryPicker() {
		ShareActivity activity = start(ShareActivity.class);
		// The cover starts out GONE; its turning VISIBLE after the tap is the sign this test takes
		// for moving on to the story picker.
		View cover = view(activity, R.id.v_transparent_cover);
		assertEquals(View.GONE, cover.getVisibility());
		((EditText) view(activity, R.id.et_content)).setText("hello");
		click(activity, R.id.iv_story_book); // the share button itself sends (jobs.Job07PostTopicTest)
		assertEquals(View.VISIBLE, cover.getVisibility());
	}

	@Test
	public void friendAndContactPickersReturnOk() {
		SelectWithActivity with = start(SelectWithActivity.class);
		// In each picker btn_right confirms; the checks need both a finishing activity and
		// RESULT_OK left for the caller.
		click(with, R.id.btn_right);
		assertTrue(with.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(with).getResultCode());

		SelectWithContactActivity contacts = start(SelectWithContactActivity.class);
		click(contacts, R.id.btn_right);
		assertTrue(contacts.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(contacts).getResultCode());

		// Only the weibo picker is started with an extra, the weibo type SINA; the other two
		// pickers get an empty intent.
		SelectWithWeiboActivity weibo = start(SelectWithWeiboActivity.class,
				new Intent().putExtra("STR_MSG_WEIBO_TYPE", "SINA"));
		click(weibo, R.id.btn_right);
		assertTrue(weibo.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(weibo).getResultCode());
	}

	@Test
	public void musicAndPlacePickersCancel() {
		SelectMusicActivity music = start(SelectMusicActivity.class);
		// view asserts that the song list exists, so a missing list fails here before cancelling
		// is tried.
		view(music, R.id.song_list_view);
		// btn_left is the cancel path; only finishing is checked, not a result code.
		click(music, R.id.btn_left);
		assertTrue(music.isFinishing());

		SelectPoiActivity poi = start(SelectPoiActivity.class);
		view(poi, R.id.poi_list_view);
		click(poi, R.id.btn_left);
		assertTrue(poi.isFinishing());
	}
}
