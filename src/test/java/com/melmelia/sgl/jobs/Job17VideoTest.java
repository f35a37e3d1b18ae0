/*
 * Drives video recording from the stream's share menu. The record screen is tapped twice, its
 * confirm screen returns, the stream passes the file to sharing, and once the server has the topic
 * with its video, the playback screen shows the downloaded video instead of the thumbnail. Results
 * are passed between activities by hand through their shadows, innermost first: confirm to record,
 * then record to stream. The other tests check that no recording starts without an SD card and
 * that a confirm screen with no file just finishes.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AfterVideoRecordActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.activity.VideoPlaybackActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.video.VideoRecordActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 17: a video recorded from the stream's share menu, confirmed, handed to sharing, and played back. */
@RunWith(RobolectricTestRunner.class)
public class Job17VideoTest {

	/**
	 * Written to the file the record screen names, standing for the recording.
	 */
	private static final byte[] CLIP = "a recorded clip".getBytes();

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		Screens.signIn("Vic", "vic" + System.nanoTime() + "@example.org");
		Screens.sdCard();
		Screens.backCamera();
	}

	@Test
	public void recordedVideoIsConfirmedSharedAndPlayedBack() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		Screens.share(stream, R.id.iv_video);
		Intent toRecord = nextStarted(stream);
		assertEquals(VideoRecordActivity.class.getName(), toRecord.getComponent().getClassName());

		VideoRecordActivity record = start(VideoRecordActivity.class, toRecord);
		// The first tap starts recording; the second stops it and moves on to the confirm screen.
		click(record, R.id.shutter_frame);
		click(record, R.id.shutter_frame);
		Intent toConfirm = nextStarted(record);
		assertEquals(AfterVideoRecordActivity.class.getName(), toConfirm.getComponent().getClassName());
		// The name the record screen chose; the same name must reach sharing.
		String file = toConfirm.getStringExtra("STR_MSG_FILE_NAME");
		// what the host's recorder wrote
		Files.write(new File(file).toPath(), CLIP);

		AfterVideoRecordActivity confirm = start(AfterVideoRecordActivity.class, toConfirm);
		click(confirm, R.id.ok);
		// The confirm's result goes to the record screen, which must finish on it; the record
		// screen's own result then goes to the stream.
		shadowOf(record).receiveResult(toConfirm, shadowOf(confirm).getResultCode(), shadowOf(confirm).getResultIntent());
		assertTrue(record.isFinishing());
		shadowOf(stream).receiveResult(toRecord, shadowOf(record).getResultCode(), shadowOf(record).getResultIntent());
		Intent toShare = nextStarted(stream);
		assertEquals(ShareActivity.class.getName(), toShare.getComponent().getClassName());
		assertEquals(file, toShare.getStringExtra("STR_MSG_FILE_NAME"));
		ShareActivity share = start(ShareActivity.class, toShare);
		// Sending finishes the share screen at once while the upload goes on, so the sent topic is
		// polled for below.
		click(share, R.id.btn_right);
		assertTrue(share.isFinishing());

		// once the server has the topic and its video, it is opened from the stream's cached list
		TopicMessageObject[] sent = new TopicMessageObject[1];
		// The one-element array lets the lambda pass the found topic out.
		waitUntil("the video topic sent", () -> (sent[0] = sentVideo()) != null);

		VideoPlaybackActivity playback = start(VideoPlaybackActivity.class,
				new Intent().putExtra("SERIAL_MSG_TOPIC_MSG", sent[0]));
		View surface = view(playback, R.id.sv_video);
		// The surface shows only after the video is downloaded, and the thumbnail is hidden by
		// then.
		waitUntil("the downloaded video shown", () -> surface.getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, view(playback, R.id.rv_thumbnail).getVisibility());
	}

	/** The stream's cached copy of the topic once the server has taken it and its video. */
	private static TopicMessageObject sentVideo() {
		List<TopicMessageObject> list = ListCacheManager.getInstance()
				.<TopicMessageObject>getList(ListCacheManager.streamFriendCacheKey(), false).mList;
		for (TopicMessageObject topic : list) {
			// Local copies are skipped: only a topic the server has taken, with a video id,
			// counts.
			if (!topic.mIsLocal && topic.mVideoId != null) {
				return topic;
			}
		}
		// null keeps the caller's wait polling.
		return null;
	}

	@Test
	public void withoutAnSdCardNoRecordingStarts() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		// Set after the stream has started, so the check happens when video is chosen from the
		// menu.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Screens.share(stream, R.id.iv_video);
		waitUntil("the no-sd-card hint",
				() -> stream.getString(R.string.str_no_sdcard_hint).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(null, shadowOf(stream).getNextStartedActivity());
	}

	@Test
	public void confirmWithoutAFileClosesWithoutACrash() {
		// The empty intent carries no file name; create and then destroy must not throw, and the
		// screen must already be finishing.
		AfterVideoRecordActivity confirm = Robolectric.buildActivity(AfterVideoRecordActivity.class, new Intent())
				.create().destroy().get();
		assertTrue(confirm.isFinishing());
	}
}
