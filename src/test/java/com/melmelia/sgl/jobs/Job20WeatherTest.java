/*
 * Exercises the weather path under Robolectric. LongConnectionService is built next to the stream
 * and locates the phone through LocationHelper, using the network provider or, without location
 * permission, the GSM cell. The forecast it fetches from the rule's server must show on the
 * stream's cover and come back from the server with a new post. The LocationHelper singleton is
 * cleared by reflection before each test, and the service controller kept in a field is destroyed
 * after it. One test drives LocationHelper alone on the main looper's clock to check that a second
 * request is answered by its own later fix.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.telephony.gsm.GsmCellLocation;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.LocationHelper;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.screens.Screens;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.share.ShareActivity;
import com.soldalor.common.data.GeoGpsData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Job 20: the long connection's weather thread locates the phone and fetches the forecast that the
 * stream's cover shows and a post carries.
 */
@RunWith(RobolectricTestRunner.class)
public class Job20WeatherTest {

	@Rule public final Screens.Server server = new Screens.Server();
	/**
	 * Set only by startStream; tearDown destroys the service only when a test created one.
	 */
	private ServiceController<LongConnectionService> service;

	@Before
	public void setUp() throws Exception {
		// nanoTime makes the email differ on every run.
		Screens.signIn("Wen", "wen" + System.nanoTime() + "@example.org");
		// the helper of an earlier test's application holds that application's location manager
		Field helper = LocationHelper.class.getDeclaredField("instance");
		helper.setAccessible(true);
		// Setting the static field to null makes the next getInstance build a helper for this
		// test's application and its shadows.
		helper.set(null, null);
	}

	@After
	public void tearDown() {
		if (service != null) {
			// Destroys the service built in startStream so it does not run on into the next test.
			service.destroy();
		}
	}

	/** The stream, with the long connection the stream asks the phone to start. */
	private StreamActivity startStream() {
		StreamActivity stream = start(StreamActivity.class);
		// Robolectric records a started service without running it, so the service is built and
		// created by hand after the stream starts.
		service = Robolectric.buildService(LongConnectionService.class).create();
		return stream;
	}

	private static void assertWeatherShown(StreamActivity stream) throws InterruptedException {
		TextView weather = view(stream, R.id.tv_weather);
		// The forecast arrives only after a location and a server request, so the text is polled
		// until it is non-empty.
		waitUntil("the forecast on the cover", () -> weather.getText().length() > 0);
		assertEquals(View.VISIBLE, weather.getVisibility());
		// the stand-in's forecast for today at 31 degrees north
		assertEquals("sunny 10~16\u2103", weather.getText().toString());
		// Besides the cover text, the service itself must hold the fetched forecast.
		assertTrue(LongConnectionService.getInstance().getWeatherForecast() != null);
	}

	/** The location manager with the network provider on and the app allowed to use it. */
	private static LocationManager networkProvider() {
		// Both location permissions are granted here; the cell-tower test relies on their absence
		// making the provider refuse.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager locations = (LocationManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.LOCATION_SERVICE);
		// Only the network provider is switched on, matching the provider that fix() stamps on its
		// locations.
		shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
		return locations;
	}

	private static Location fix(double latitude) {
		Location fix = new Location(LocationManager.NETWORK_PROVIDER);
		fix.setLatitude(latitude);
		// Longitude stays fixed; tests tell fixes apart by latitude alone, 31.2 for the first and
		// 31.3 for the second.
		fix.setLongitude(121.5);
		// Stamped with the current wall-clock time rather than left at zero.
		fix.setTime(System.currentTimeMillis());
		return fix;
	}

	@Test
	public void networkFixBringsTheForecast() throws Exception {
		LocationManager locations = networkProvider();
		// Permission and provider are set up before the service starts, so its first location
		// request can use them.
		StreamActivity stream = startStream();

		Location fix = fix(31.2);
		waitUntil("the location request", () -> {
			// The fix is sent again on every poll because simulateLocation reaches only listeners
			// already registered, and the service registers its listener some time after it
			// starts.
			shadowOf(locations).simulateLocation(fix);
			return LongConnectionService.getInstance().getGeoGpsData() != null;
		});
		// Compared within 1e-6 because the latitude passes through doubles.
		assertEquals(31.2, LongConnectionService.getInstance().getGeoGpsData().getGeoPoint().getLatitude(), 1e-6);
		assertWeatherShown(stream);

		// a post made now carries the forecast to the server
		ShareActivity share = start(ShareActivity.class);
		((EditText) view(share, R.id.et_content)).setText("a walk by the river");
		// btn_right sends the post; it reaches the server asynchronously, so the stream is fetched
		// repeatedly below.
		click(share, R.id.btn_right);
		TopicMessageObject[] posted = new TopicMessageObject[1];
		// A one-element array lets the lambda keep the topic it found, since a lambda can capture
		// only effectively final locals.
		waitUntil("the post on the server", () -> (posted[0] = fromServer("a walk by the river")) != null);
		// The server's copy of the post carries the same weather description the cover showed.
		assertEquals("sunny", posted[0].mWeatherForecast.getWeatherDescription());
	}

	/** The signed-in user's topic with that text as the server hands out the stream, or null. */
	private static TopicMessageObject fromServer(String text) {
		try {
			// Fetches the newest topics as the stream would; the response refreshes the list cache
			// read below.
			GetMyMessageParam param = RequestFactory.createRequestParam(GetMyMessageParam.class);
			param.mGetType = RequestParam.MsgGetType.GET_NEW;
			Screens.request(param);
		} catch (Exception e) {
			// A failed request becomes a test failure rather than a null that would only look like
			// "not posted yet".
			throw new AssertionError(e);
		}
		// Scans the cached friend-stream list that the request just refreshed.
		for (Object o : ListCacheManager.getInstance().getList(ListCacheManager.streamFriendCacheKey(), false).mList) {
			TopicMessageObject topic = (TopicMessageObject) o;
			// Topics flagged local are skipped, so only a copy that came back from the server
			// matches.
			if (!topic.mIsLocal && text.equals(topic.mTopicContent)) {
				return topic;
			}
		}
		return null;
	}

	@Test
	public void aRequestSoonAfterAFixWaitsForItsOwnFix() throws Exception {
		LocationManager locations = networkProvider();
		List<GeoGpsData> answers = new ArrayList<GeoGpsData>();
		// LocationHelper is driven directly, without the service; answers collects each GeoGpsData
		// the helper delivers.
		LocationHelper.getInstance().requestLocation(answers::add);
		shadowOf(locations).simulateLocation(fix(31.2));
		// One second of main-looper time lets the helper deliver the fix; exactly one answer must
		// result.
		shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
		assertEquals(1, answers.size());

		// the first request's five-second timeout passes while the second one waits for the provider
		LocationHelper.getInstance().requestLocation(answers::add);
		// 1 s already idled plus 4.5 s puts the clock at 5.5 s, past the first request's 5 s
		// timeout, while the second request is still waiting.
		shadowOf(Looper.getMainLooper()).idleFor(4500, TimeUnit.MILLISECONDS);
		shadowOf(locations).simulateLocation(fix(31.3));
		waitUntil("the second answer", () -> answers.size() == 2);
		// The second answer must carry 31.3, the fix sent after it was requested, not the earlier
		// 31.2.
		assertEquals(31.3, answers.get(1).getGeoPoint().getLatitude(), 1e-6);
	}

	@Test
	public void withoutTheLocationProviderTheCellTowerLocatesThePhone() throws Exception {
		// no location permission: the provider refuses, and the phone's GSM cell is looked up instead
		TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.TELEPHONY_SERVICE);
		GsmCellLocation cell = new GsmCellLocation();
		// No location permission is granted in this test, so the phone's cell, set here on the
		// shadow, is what the lookup has to work from.
		cell.setLacAndCid(6175, 42);
		shadowOf(phone).setCellLocation(cell);
		shadowOf(phone).setNetworkOperator("46000");
		// The stream and service start with the cell set and the provider unusable.
		StreamActivity stream = startStream();

		// Only the cell lookup can supply this location, so a non-null GeoGpsData shows that the
		// fallback ran.
		waitUntil("the cell location", () -> LongConnectionService.getInstance().getGeoGpsData() != null);
		// The same forecast text is expected as after a network fix.
		assertWeatherShown(stream);
	}
}
