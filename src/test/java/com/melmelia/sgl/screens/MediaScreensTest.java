/*
 * Tests the photo, crop, story, image-detail and video screens with a signed-in user and a mounted
 * sd card. Where a screen reads an image from disk, Screens.writeJpeg writes it first. Each test
 * starts an activity, clicks through it, and checks the intent it starts, the result it sets, or
 * the size and placement of the image. The crop tests reach the image view and the buttons by
 * their position in the content view, because they are looked up by index, not by id.
 */
package com.melmelia.sgl.screens;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AfterVideoRecordActivity;
import com.melmelia.sgl.activity.ImageDetailActivity;
import com.melmelia.sgl.activity.LomoActivity;
import com.melmelia.sgl.activity.PictureRotateActivity;
import com.melmelia.sgl.activity.StoryCoverSettingActivity;
import com.melmelia.sgl.activity.StorySettingActivity;
import com.melmelia.sgl.activity.VideoPlaybackActivity;
import com.melmelia.sgl.cropimage.CropImageActivity;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.video.VideoRecordActivity;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Photos, covers, stories' settings and video: the editing and viewing screens. */
@RunWith(RobolectricTestRunner.class)
public class MediaScreensTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// System.nanoTime makes a new account for each test.
		Screens.signIn("Max", "max" + System.nanoTime() + "@example.org");
		// The card is mounted before any test writes under getAppDir or the temporary image path.
		Screens.sdCard();
	}

	/**
	 * After OK, the screen must finish and start ShareActivity with the temporary icon requested.
	 */
	private static void assertOpensShare(Activity activity) throws InterruptedException {
		click(activity, R.id.ok);
		Intent next = nextStarted(activity);
		assertEquals(ShareActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(next.getBooleanExtra("BOOL_MSG_USE_TEMP_ICON", false));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void takenPhotoGoesThroughLomoOrRotationToShare() throws Exception {
		// Both screens below work on this 64 by 48 JPEG at the temporary image path.
		writeJpeg(AppUtil.getTmpImagePath(), 64, 48);
		assertOpensShare(start(LomoActivity.class));
		assertOpensShare(start(PictureRotateActivity.class));
	}

	/**
	 * Starts the crop screen on a file path, with square output requested.
	 */
	private static CropImageActivity startSquareCrop(File image) {
		return start(CropImageActivity.class, new Intent()
				.putExtra("STR_MSG_IMAGE_PATH", image.getPath())
				.putExtra("BOOL_MSG_USE_SQUARE_IMAGE", true));
	}

	@Test
	public void cropWritesTheSquareBack() throws Exception {
		// The 200 by 100 image is twice as wide as it is tall, so equal sides afterwards show that
		// the crop was written back over the file.
		File image = writeJpeg(AppUtil.getAppDir() + "crop.jpg", 200, 100);
		CropImageActivity activity = startSquareCrop(image);
		// The buttons are in the second child of the first child of the content view, and confirm
		// is the second button; the label check fails if that order changes.
		ViewGroup buttons = (ViewGroup) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content))
				.getChildAt(0)).getChildAt(1);
		Button confirm = (Button) buttons.getChildAt(1);
		assertEquals(activity.getString(R.string.app_confirm), confirm.getText().toString());
		assertTrue(confirm.performClick());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// inJustDecodeBounds reads only the image header, so outWidth and outHeight give the saved
		// size without decoding any pixels.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image.getPath(), bounds);
		assertEquals(bounds.outWidth, bounds.outHeight);
	}

	@Test
	public void cropFollowsAStraightDrag() throws Exception {
		File image = writeJpeg(AppUtil.getAppDir() + "crop.jpg", 200, 100);
		CropImageActivity activity = startSquareCrop(image);
		// The crop image view is the first child of the container that holds the button row.
		ImageView crop = (ImageView) ((ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(0);
		float[] before = new float[9];
		crop.getImageMatrix().getValues(before);
		// A down at (100, 100) followed by a move to (130, 100) is a 30-pixel drag to the right
		// with no vertical movement.
		crop.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
		crop.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 130, 100, 0));
		float[] after = new float[9];
		crop.getImageMatrix().getValues(after);
		// The matrix's x translation must grow by the same 30 pixels, within half a pixel.
		assertEquals(before[Matrix.MTRANS_X] + 30, after[Matrix.MTRANS_X], 0.5f);
	}

	@Test
	public void imageDetailAsksBeforeSaving() throws Exception {
		ImageDetailActivity activity = start(ImageDetailActivity.class,
				new Intent().putExtra("STR_MSG_IMAGE_URL", "http://img.example/ndnn_user_cover_2"));
		click(activity, R.id.btn_save_photo);
		Intent ask = nextStarted(activity);
		assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
		// The confirmation text is passed as a resource id in an int extra, not as a string extra.
		assertEquals(R.string.save_image_content, ask.getIntExtra("INT_DLG_NORMAL_CONTENT", -1));
	}

	@Test
	public void newStoryIsSavedAndItsCoverPickedFromTheAlbum() throws Exception {
		StorySettingActivity story = start(StorySettingActivity.class);
		((EditText) view(story, R.id.et_story_name)).setText("Holiday");
		// Once the story has a name, the save button is enabled.
		assertTrue(view(story, R.id.btn_right).isEnabled());
		click(story, R.id.btn_right);
		assertTrue("sending dialog", ShadowDialog.getLatestDialog() instanceof ProgressDialog);

		StoryCoverSettingActivity cover = start(StoryCoverSettingActivity.class);
		click(cover, R.id.ll_select_form_album);
		// Picking from the album starts a generic ACTION_GET_CONTENT intent rather than naming an
		// activity.
		assertEquals(Intent.ACTION_GET_CONTENT, nextStarted(cover).getAction());
	}

	@Test
	public void recordedVideoIsPlayedBackAndReturned() throws Exception {
		// A back camera is set up before the recording screen starts.
		Screens.backCamera();
		VideoRecordActivity record = start(VideoRecordActivity.class);
		// Two clicks on the shutter, one to start and one to stop, must lead to the after-record
		// screen.
		click(record, R.id.shutter_frame);
		click(record, R.id.shutter_frame);
		Intent recorded = nextStarted(record);
		assertEquals(AfterVideoRecordActivity.class.getName(), recorded.getComponent().getClassName());

		String file = recorded.getStringExtra("STR_MSG_FILE_NAME");
		assertTrue(file != null);
		// The intent from the recording screen is reused, so the file name reaches the
		// after-record screen.
		AfterVideoRecordActivity after = start(AfterVideoRecordActivity.class, recorded);
		click(after, R.id.ok);
		assertTrue(after.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(after).getResultCode());
		// OK gives back, in the result, the same file name it received.
		assertEquals(file, shadowOf(after).getResultIntent().getStringExtra("STR_MSG_FILE_NAME"));

		// The test topic only needs a video id for the playback screen to show its video view.
		TopicMessageObject topic = TopicMessageObject.fillFakeMessageForTest();
		topic.mVideoId = "video-1";
		VideoPlaybackActivity playback = start(VideoPlaybackActivity.class,
				new Intent().putExtra("SERIAL_MSG_TOPIC_MSG", topic));
		assertEquals(View.VISIBLE, view(playback, R.id.rvv_video).getVisibility());
	}
}
