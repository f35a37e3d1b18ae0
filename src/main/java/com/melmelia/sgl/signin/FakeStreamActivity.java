/*
 * Shows a read-only stream list from the fake-stream cache under a header that displays date and
 * weather, and offers a choice of sign-in routes. onCreate builds the page container, seeds the
 * list from the cache and starts a FAKE_STREAM request. Event 39 later brings a weather attachment
 * and a reread of the cache, and broadcasts keep the header and rows current. The sign-in choice
 * returns through onActivityResult as a selected index that leads to registration, the
 * introduction or login, or third-party login. onDestroy evicts the fake-stream cache entry.
 */
package com.melmelia.sgl.signin;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.activity.BaseRootFakeActivity;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.request.FakeStreamParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StreamCoverHeaderView;
import com.melmelia.sgl.view.UpdatableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Fake homepage activity.
 */
public class FakeStreamActivity extends BaseRootFakeActivity implements MessageHandler {

	private UpdatableListView streamListView = null;
	private StreamAdapter adapter = null;

	/**
	 * Created once in onCreate and refilled in place by handleMessage, so the reference given to
	 * the adapter and list view stays the same.
	 */
	private List<StreamListable> items = null;

	private StreamCoverHeaderView headerView = null;
	
	/**
	 * Handle message.
	 * 
	 * @param event
	 *            message event
	 * @param data
	 *            message data
	 */
	@Override
	public final void handleMessage(final int event, final Message data) {
		switch (event) {
		case 39:
			// data.obj must be a RequestThread.RequestResult. Its attachment is cast to
			// WeatherForecast, and only a non-null forecast updates the header; the list refresh
			// below runs either way.
			RequestThread.RequestResult result = (RequestThread.RequestResult) data.obj;
			WeatherForecast weather = (WeatherForecast) result.mAttachment;
			if (weather != null) {
				headerView.showWeather(weather);
			}

			// Show the stream list after requesting the cache.
			items.clear();
			// The same key that onCreate read is read again, so the rows match what is cached now.
			List<StreamListable> list = ListCacheManager.getInstance().getStreamList(
					ListCacheManager.fakeStreamCacheKey());
			items.addAll(list);
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}

	/**
	 * Handle broadcast.
	 * 
	 * @param intent
	 *            received broadcast
	 */
	@Override
	public final void handleBroadcast(final Intent intent) {
		super.handleBroadcast(intent);
		// The date and weather broadcasts only touch the header, the exit broadcast ends the
		// activity, and the music broadcast redraws the rows.
		if (intent.getAction().equals("BROADCAST_DATE_CHANGED")) {
			headerView.refreshDate();
		} else if (intent.getAction().equals("BROADCAST_WEATHER_CHANGED")) {
			headerView.loadWeather();
		} else if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
			this.finish();
		} else if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Scroll the stream list to the beginning.
	 */
	public final void scrollToTop() {
		// Same fallback as the story wall: a direct jump on API level 7 and below, or whenever the
		// reflective smooth scroll throws.
		if (Build.VERSION.SDK_INT <= 7) {
			streamListView.setSelection(0);
		} else {
			try {
				Method scrollToPositionMethod = AbsListView.class.getDeclaredMethod("smoothScrollToPosition",
						int.class);
				scrollToPositionMethod.invoke(streamListView, 0);
			} catch (Exception e) {
				streamListView.setSelection(0);
			}
		}
	}

	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Result code 102 is accepted alongside RESULT_OK; any other result code ignores the
		// request.
		if (resultCode == Activity.RESULT_OK || resultCode == 102) {
			switch (requestCode) {
			case 13:
				// A missing index reads as -1, matches no branch, and starts nothing.
				int which = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
				if (which == 0) {
					startActivity(new Intent(this, RegisterStep1Activity.class));
				} else if (which == 1) {
					// The introduction is shown before the first login; it ends in LoginActivity.
					boolean intro = AppPreferences.getPreferences(this).getBoolean("BOOL_SHOW_SGL_INTRODUCTION", true);
					// The preference defaults to true, so the introduction opens instead of
					// LoginActivity until the flag is stored as false.
					startActivity(new Intent(this, intro ? IntroductionActivity.class : LoginActivity.class));
				} else if (which == 2) {
					startActivity(new Intent(this, ThirdPartyLoginActivity.class));
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Callback for creating home page. Query local cache for stream list.
	 * 
	 * @param savedInstanceState
	 *            same as super.
	 */
	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needsSplashRedirect()) {
			this.finish();
			return;
		}
		
		// The handler is registered before startRequest at the end of onCreate.
		setCallback(this);
		RootContainer container = new RootContainer(this);
		setContentView(container);
		setupPages(container);

		/*
		 * Initialize stream list.
		 */
		streamListView = (UpdatableListView) findViewById(R.id.ulv_list);
		streamListView.setDivider(null);
		streamListView.setSelector(R.drawable.transparent);

		adapter = new StreamAdapter(this, streamListView);
		adapter.setReadOnly();

		items = new ArrayList<StreamListable>();

		/*
		 * Query the local cache for stream list.
		 */
		List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.fakeStreamCacheKey());
		// Cached items are shown at once; the request started below leads to the reread in
		// handleMessage.
		items.addAll(list);

		streamListView.setFooterVisible(false);
		streamListView.setLastImageFooterVisible(true);
		adapter.setItems(items);
		streamListView.setDataList(items);

		headerView = new StreamCoverHeaderView(this, true);
		// The header is added before setAdapter, as ListView requires on older platform versions.
		streamListView.addHeaderView(headerView, null, false);
		streamListView.setAdapter(adapter);

		// Set title.
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(R.string.app_name);
		tvTitle.setOnClickListener(new FakeStreamRefreshListener(this));

		ImageView ivNextStep = (ImageView) findViewById(R.id.next_step);
		ivNextStep.setOnClickListener(new FakeStreamLoginOptionsListener(this));
		
		FakeStreamParam param = RequestFactory.createRequestParam(FakeStreamParam.class);
		param.type = FakeStreamParam.FakeRequestType.FAKE_STREAM;
		startRequest(param, false);
		// The request starts in every case; only the toast depends on sAppStarted.
		if (YouquApplication.sAppStarted) {
			Toast.makeText(this, this.getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	protected void onDestroy() {		
		// No null guard is needed here because the cache key depends on no field set in onCreate.
		ListCacheManager.getInstance().evictStrong(ListCacheManager.fakeStreamCacheKey());
		super.onDestroy();
	}
}
