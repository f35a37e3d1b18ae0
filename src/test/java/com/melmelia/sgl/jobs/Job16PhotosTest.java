/*
 * Checks the app's photo paths under Robolectric. A camera shot from the stream's share menu goes
 * to the effect screen, gets the bw effect and a turn, and reaches sharing upright. With the SD
 * card removed, the camera is not started. A photo topic sent to the test server is opened full
 * size and saved to the gallery folder. The test plays the camera itself, writing a JPEG where it
 * is asked and feeding the result back, and it reads image sizes with bounds, which decodes only
 * the image header.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static com.melmelia.sgl.screens.Screens.writeJpeg;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.ImageDetailActivity;
import com.melmelia.sgl.activity.LomoActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.File;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 16: a photo taken from the stream's share menu, given an effect, turned and handed to sharing. */
@RunWith(RobolectricTestRunner.class)
public class Job16PhotosTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Before
	public void setUp() throws Exception {
		// A new address per run gives a new account, and the SD card is in place before any camera
		// or saving step.
		Screens.signIn("Pia", "pia" + System.nanoTime() + "@example.org");
		Screens.sdCard();
	}

	private static BitmapFactory.Options bounds(String path) {
		BitmapFactory.Options bounds = new BitmapFactory.Options();
		// inJustDecodeBounds fills outWidth and outHeight without building the bitmap.
		bounds.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, bounds);
		return bounds;
	}

	@Test
	public void takenPhotoGetsAnEffectAndAQuarterTurnBeforeSharing() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		Screens.share(stream, R.id.iv_camera);
		Intent camera = nextStarted(stream);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());

		// the camera writes a landscape photo where it was asked to
		writeJpeg(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath(), 64, 48);
		// The result data is an empty intent; the app takes the photo from the file it named, not
		// from the result.
		shadowOf(stream).receiveResult(camera, Activity.RESULT_OK, new Intent());
		Intent edit = nextStarted(stream);
		assertEquals(LomoActivity.class.getName(), edit.getComponent().getClassName());

		LomoActivity lomo = start(LomoActivity.class, edit);
		click(lomo, R.id.bw);
		// Picking the bw effect shows its selected marker at once.
		assertEquals(android.view.View.VISIBLE, view(lomo, R.id.bw_selected).getVisibility());
		click(lomo, R.id.rotate);
		click(lomo, R.id.ok);
		Intent share = nextStarted(lomo);
		assertEquals(ShareActivity.class.getName(), share.getComponent().getClassName());
		// The share intent carries BOOL_MSG_USE_TEMP_ICON as true; the picture itself is checked
		// at the temp path below.
		assertTrue(share.getBooleanExtra("BOOL_MSG_USE_TEMP_ICON", false));

		// the photo to share stands upright now
		BitmapFactory.Options turned = bounds(AppUtil.getTmpImagePath());
		// The camera wrote 64 by 48, wider than tall; a quarter turn gives 48 by 64, so a height
		// above the width shows the turn was applied, and the message gives the real size on
		// failure.
		assertTrue(turned.outWidth + "x" + turned.outHeight, turned.outHeight > turned.outWidth);
	}

	@Test
	public void withoutAnSdCardTheCameraIsNotOpened() throws Exception {
		StreamActivity stream = start(StreamActivity.class);
		// Set after the stream has started, so the SD card is checked when the camera is chosen,
		// not at start.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		Screens.share(stream, R.id.iv_camera);
		waitUntil("the no-sd-card hint",
				() -> stream.getString(R.string.str_no_sdcard_hint).equals(ShadowToast.getTextOfLatestToast()));
		// Nothing was started after the hint.
		assertEquals(null, shadowOf(stream).getNextStartedActivity());
	}

	@Test
	public void postedPhotoIsViewedFullSizeAndSavedToTheGallery() throws Exception {
		// a photo topic on the server, sent by the app's send thread
		File photo = writeJpeg(AppUtil.getAppDir() + "posted.jpg", 80, 60);
		SendTopicParam topic = RequestFactory.createRequestParam(SendTopicParam.class);
		topic.mTimestamp = System.currentTimeMillis();
		// The topic goes on the signed-in user's own wall.
		topic.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
		topic.mImageFile = photo.getPath();
		SendTopicThread send = new SendTopicThread(RuntimeEnvironment.getApplication(), null, topic);
		// run on the test thread, so the result is ready when it returns.
		send.run();
		assertEquals(RequestMsg.MSG_WHAT_MSG_SEND_OK, send.getResult());
		GetMyMessageParam stream = RequestFactory.createRequestParam(GetMyMessageParam.class);
		stream.mGetType = RequestParam.MsgGetType.GET_NEW;
		// A GET_NEW stream request fills the friend stream cache, and the posted topic is read
		// from it as item 0.
		Screens.request(stream);
		TopicMessageObject posted = (TopicMessageObject) ListCacheManager.getInstance()
				.getList(ListCacheManager.streamFriendCacheKey(), false).mList.get(0);

		// opened as a topic opens its photo: the full-size image is downloaded, then saving is offered
		ImageDetailActivity detail = start(ImageDetailActivity.class, new Intent().putExtra("STR_MSG_IMAGE_URL",
				RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.TB3, posted.mImageId)));
		// The save button is enabled only once the full image has arrived, so it is what gets
		// polled.
		waitUntil("the full-size image", () -> view(detail, R.id.btn_save_photo).isEnabled());
		click(detail, R.id.btn_save_photo);
		Intent ask = nextStarted(detail);
		assertEquals(DialogActivity.class.getName(), ask.getComponent().getClassName());
		// The save confirm is answered with code 102; the toast is checked right after, with no
		// polling.
		shadowOf(detail).receiveResult(ask, 102, null);
		assertEquals(detail.getString(R.string.save_image_success), ShadowToast.getTextOfLatestToast());
		File[] saved = new File(AppUtil.getStorageRoot() + "DCIM/shiguangliu/").listFiles();
		assertEquals(1, saved.length);
		// One file in the gallery folder, 80 pixels wide like the posted picture, shows the image
		// was saved at full size.
		assertEquals(80, bounds(saved[0].getPath()).outWidth);
	}
}
