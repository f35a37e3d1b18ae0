/*
 * Shows one story's messages either as a portrait list under a cover header or, in landscape, as a
 * fullscreen paged book view, and switches between the two as the configuration changes. onCreate
 * reads the story from the launch intent, fills the items list from the message cache and starts a
 * request for fresh data. When event 39 arrives, handleMessage refills that same list from the
 * cache. Orientation changes turn the list position into a book page and back. An OutOfMemoryError
 * while building the book falls back to the portrait list, and onDestroy evicts the story's cache
 * entry and clears the page pool.
 */
package com.melmelia.sgl.signin;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.StreamListProvider;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.request.FakeStreamParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.view.StoryCoverHeaderView;
import com.melmelia.sgl.view.UpdatableListView;
import com.melmelia.sgl.view.book.BookView;
import com.melmelia.sgl.view.book.PageCache;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Activity of story wall.
 */
public class FakeStoryWallActivity extends BaseRequestActivity implements StreamListProvider, MessageHandler {

	// views
	private RelativeLayout portraitView = null;
	/**
	 * Book view used in landscape. After onCreate, every branch leaves exactly one of this view
	 * and portraitView visible.
	 */
	private BookView landscapeView = null;

	// data
	private StoryObject story = null;
	/**
	 * A single list created in onCreate and passed to the adapter, the list view and
	 * getStreamList. handleMessage clears and refills it in place rather than assigning a new
	 * list, so that reference stays the same.
	 */
	private List<StreamListable> items = null;
	UpdatableListView listView;
	private StreamAdapter adapter = null;
	private StoryCoverHeaderView headerView;

	/**
	 * Returns the items shown in the list.
	 */
	@Override
	public final List<StreamListable> getStreamList() {
		// Returns the field itself. It stays null if onCreate finished before the cache read.
		return items;
	}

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
			// Show the story message list after requesting the cache.
			items.clear();
			// Rereads the cache under the same owner-and-story key that onCreate and onDestroy
			// use, so the list reflects what is cached for this story now.
			List<StreamListable> list = ListCacheManager.getInstance().getStreamList(
					ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(), story.mId.getId()));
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
		// The music broadcast redraws the list rows in either mode, and also resets the book's
		// music pages while the book is showing.
		if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
			adapter.notifyDataSetChanged();
			if (this.landscapeView.getVisibility() == View.VISIBLE) {
				/*
				 * Refresh pages only in yueju mode.
				 */
				this.landscapeView.resetMusicPages();
			}
		} else if (intent.getAction().equals("BROADCAST_EXIT_SIGNIN_ACTIVITY")) {
			// LoginActivity sends this broadcast after a successful login, so this screen closes
			// along with the rest of the sign-in flow.
			this.finish();
		}
	}

	/**
	 * Scroll the list to the top.
	 */
	public final void scrollToTop() {
		// On API level 7 and below the list jumps straight to row 0. Newer levels look up
		// smoothScrollToPosition by reflection, and any exception from the lookup or the invoke
		// falls back to the same jump.
		if (Build.VERSION.SDK_INT <= 7) {
			listView.setSelection(0);
		} else {
			try {
				Method scrollToPositionMethod = AbsListView.class.getDeclaredMethod("smoothScrollToPosition",
						int.class);
				scrollToPositionMethod.invoke(listView, 0);
			} catch (Exception e) {
				listView.setSelection(0);
			}
		}
	}
	
	@Override
	public void onConfigurationChanged(final Configuration newConfig) {
	    super.onConfigurationChanged(newConfig);
	    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			/*
			 * Enter yueju mode.
			 */
	    	PageCache.getInstance().resetTags();
	    	// Book setup is guarded against OutOfMemoryError. On failure the fullscreen flag is
	    	// cleared, the portrait list is shown and application bitmaps are released.
	    	try {
				WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
				Display display = wm.getDefaultDisplay();
				// The book is sized to the whole default display, matching the fullscreen flag set
				// next.
				this.landscapeView.setViewSize(display.getWidth(), display.getHeight());
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.landscapeView.setPageCount(story.mCount);
				// The list's pending count is mapped to a book page: a count above zero is reduced
				// by one, then doubled. So a count of 3 gives page 4, and a count of 0 or 1 gives
				// page 0.
				int index = this.listView.getPendingCount();
				String msg = "index=" + index;
				if (index > 0) {
					index--;
				}
				landscapeView.setCurrentPage(index * 2);
				portraitView.setVisibility(View.GONE);
				landscapeView.setVisibility(View.VISIBLE);
			} catch (OutOfMemoryError e) {
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				portraitView.setVisibility(View.VISIBLE);
				landscapeView.setVisibility(View.GONE);
				YouquApplication.getInstance().releaseBitmaps();
			}
	    } else {
			// Acts only when the book was showing; a portrait change while already in portrait
			// does nothing.
			if (this.portraitView.getVisibility() != View.VISIBLE) {
				/*
				 * Return to the portrait view.
				 */
				getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.portraitView.setVisibility(View.VISIBLE);
				this.landscapeView.setVisibility(View.GONE);
				int currentPage = this.landscapeView.getCurrentPage();
				// A negative page from the book is clamped to 0 before it is handed back to the
				// list.
				if (currentPage < 0) {
					currentPage = 0;
				}
				// The scroll runnable is posted on the list view with a 200 ms delay, so it runs
				// after this callback has returned.
				this.listView.postDelayed(new FakeStoryWallScrollRunnable(FakeStoryWallActivity.this, currentPage), 200);
			}
	    }
	}

	/**
	 * Callback for creating activity. Query the local cache for the message list and query server for new
	 * message list.
	 * 
	 * @param savedInstanceState
	 *            same as super
	 */
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Leaves at once when a splash redirect is needed, with story still null. onDestroy's null
		// check allows for this.
		if (needsSplashRedirect()) {
			this.finish();
			return;
		}

		getWindow().setFormat(PixelFormat.RGBA_8888);

		// The story must arrive as a serializable extra. Without it the activity finishes before
		// touching any view.
		story = (StoryObject) this.getIntent().getSerializableExtra("SERIAL_MSG_STORY_OGJECT");
		if (story == null) {
			this.finish();
			return;
		}

		/*
		 * Get latest story object if this is my story, so that the page count is corrent.
		 */
		if (PengYouQuanManager.getInstance().isMe(story.mOwner.getId().getId())) {
			// For the user's own story, the object from the own story-list cache replaces the
			// intent's copy when the ids match, so values such as mCount come from the cached
			// object. With no match, the intent's copy is kept.
			ListCacheObject storyPage = ListCacheManager.getInstance().getList(
					ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), false);
			for (final Object item : storyPage.mList) {
				StoryObject playing = (StoryObject) item;
				if (playing.mId.equals(story.mId)) {
					story = playing;
					break;
				}
			}
		}

		// Registers this MessageHandler via setCallback before any request is started at the end
		// of onCreate.
		setCallback(this);
		// Page tags are reset on each creation, just as on each switch to landscape.
		PageCache.getInstance().resetTags();
		setContentView(R.layout.layout_story_detail);

		this.portraitView = (RelativeLayout) this.findViewById(R.id.portrait_view);
		this.landscapeView = (BookView) this.findViewById(R.id.landscape_view);
		this.landscapeView.setTitle(story.mName);

		Configuration config = this.getResources().getConfiguration();
		// When launched already in landscape, the book is set up as in onConfigurationChanged. No
		// list position exists yet, so no current page is set here.
		if (config != null && config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			try {
				WindowManager wm = ((WindowManager) this.getSystemService(Context.WINDOW_SERVICE));
				Display display = wm.getDefaultDisplay();
				this.landscapeView.setViewSize(display.getWidth(), display.getHeight());
				getWindow().setFlags(
						WindowManager.LayoutParams.FLAG_FULLSCREEN,
						WindowManager.LayoutParams.FLAG_FULLSCREEN);
				this.landscapeView.setPageCount(story.mCount);
				portraitView.setVisibility(View.GONE);
				landscapeView.setVisibility(View.VISIBLE);
			} catch (OutOfMemoryError e) {
				portraitView.setVisibility(View.VISIBLE);
				landscapeView.setVisibility(View.GONE);
				YouquApplication.getInstance().releaseBitmaps();
			}
		} else {
			portraitView.setVisibility(View.VISIBLE);
			landscapeView.setVisibility(View.GONE);
		}

		// Set title bar.
		TextView tvTitle = (TextView) findViewById(R.id.tv_title);
		tvTitle.setText(story.mName);
		tvTitle.setOnClickListener(new FakeStoryWallStartListener(this));
		Button btnBack = (Button) findViewById(R.id.btn_back);
		btnBack.setVisibility(View.VISIBLE);
		btnBack.setOnClickListener(new FakeStoryWallBackListener(this));

		/*
		 * Initialize stream list.
		 */
		listView = (UpdatableListView) findViewById(R.id.ulv_list);
		listView.setDivider(null);
		listView.setSelector(R.drawable.transparent);

		headerView = new StoryCoverHeaderView(this, listView, story);
		// The cover header is added before setAdapter, which ListView requires on older platform
		// versions.
		listView.addHeaderView(headerView, null, false);

		adapter = new StreamAdapter(this, listView);
		adapter.setReadOnly();
		adapter.setFromStory();

		// Get cached message list.
		ListCacheObject resultFromCache = ListCacheManager.getInstance().getList(
				ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(), story.mId.getId()), true);
		// Cached messages, read with true unlike the story-list read above, fill the list before
		// the new request is started.
		items = new ArrayList<StreamListable>();
		items.addAll(resultFromCache.mList);

		listView.setFooterVisible(false);
		listView.setLastImageFooterVisible(true);
		adapter.setItems(items);
		listView.setDataList(items);
		listView.setAdapter(adapter);

		// Fresh messages are requested only after the list already shows the cached ones.
		FakeStreamParam param = RequestFactory.createRequestParam(FakeStreamParam.class);
		param.type = FakeStreamParam.FakeRequestType.FAKE_STORY;
		param.mStoryObject = story;
		startRequest(param);
	}

	/**
	 * Callback for destroying activity. Release bitmap cache.
	 */
	@Override
	protected void onDestroy() {

		/*
		 * Evict the story message list from the cache.
		 */
		if (story != null) {
			// story is null when onCreate finished early, and the eviction is then skipped.
			ListCacheManager.getInstance().evictStrong(
					ListCacheManager.storyMessageCacheKey(story.mOwner.getId().getId(), story.mId.getId()));
		}
		/*
		 * Remove cache bitmap.
		 */
		PageCache.clearPool();
		super.onDestroy();
	}
}
