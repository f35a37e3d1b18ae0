/*
 * A reduced version of the root screen shell with only two pages: a left shadow page with the
 * navigation bar behind it, and a center page from layout_fake_stream. The menu list shows stories
 * from the fake-story cache key and is reloaded in place when BROADCAST_FAKE_STORY_CHANGED
 * arrives. setupPages must run before any other method, because they use slidePageView, stories
 * and storyAdapter. Back returns to the center page first, and otherwise finishes the activity.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StoryListAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.NavigationBar;
import com.melmelia.sgl.view.RootContainer;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRootFakeActivity extends BaseCollectRequestActivity {
	
	protected NavigationBar navigationBar = null;
	protected ListView listView = null;
	protected StoryListAdapter storyAdapter = null;
	protected List<StoryObject> stories = null;
	private ImageButton homeButton = null;
	private RootContainer rootContainer = null;
	protected AdvancedSlidePageView slidePageView = null;
	/**
	 * Read by onBackPressed, where 1 means the center page.
	 */
	protected int currentSlide = 1;
	protected TopicMessageObject topicMessage = null;
	
	/**
	 * Selects the left page, index 0, after hiding the keyboard.
	 */
	protected final void showStartPage() {
		hideKeyboard(slidePageView);
		slidePageView.selectPage(0, false);
	}
	
	@Override
	public void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);

		// Refills stories in place from the fake-story cache and notifies the adapter; stories is
		// null until setupPages has run.
		if (intent.getAction().equals("BROADCAST_FAKE_STORY_CHANGED")) {
			stories.clear();
			ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.fakeStoryListCacheKey(), true);
			stories.addAll(cacheObject.mList);
			storyAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Adds the left shadow frame as page 0 and the content as page 1, so showStartPage and
	 * showCenterPage select 0 and 1. homeButton is looked up in the activity, so the content view
	 * must already be set.
	 */
	protected final void setupPages(final RootContainer container) {
		slidePageView = new AdvancedSlidePageView(this);
		slidePageView.setBackgroundDrawable(null);
		slidePageView.hideDots();

		rootContainer = container;

		View view = new View(this);
		view.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.fake_view_shadow_width), LayoutParams.MATCH_PARENT,
				Gravity.RIGHT | Gravity.FILL_VERTICAL));
		view.setBackgroundResource(R.drawable.menu_left_shadow);

		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(view);
		
		// e.g. a 720 px screen with a 100 px main_menu_width_offset gives a 620 px left page.
		final int width = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.main_menu_width_offset);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		slidePageView.addPage(frameLayout, lParams);

		LayoutInflater inflater = LayoutInflater.from(this);
		View containerView = inflater.inflate(R.layout.layout_fake_stream, null);
		lParams = new LinearLayout.LayoutParams(YouquApplication.getInstance().getScreenWidth(), LayoutParams.MATCH_PARENT);
		slidePageView.addPage(containerView, lParams);
		rootContainer.addView(slidePageView);

		// The cover starts hidden and is handed to the select listener along with the activity.
		final View grayView = containerView.findViewById(R.id.v_transparent_cover);
		grayView.setVisibility(View.GONE);
		grayView.setOnClickListener(new BaseRootFakeGoListener(this));

		navigationBar = (NavigationBar) inflater.inflate(R.layout.navigate_bar, rootContainer, false);
		listView = (ListView) navigationBar.findViewById(R.id.list_view);
		// A plain LinearLayout header without per-tab wiring, added as non-selectable above the
		// story items.
		LinearLayout navigationBarHeader = (LinearLayout) inflater.inflate(R.layout.fake_navigate_bar_header, listView, false);
		listView.addHeaderView(navigationBarHeader, null, false);
		rootContainer.addView(navigationBar);

		slidePageView.setPageListener(new BaseRootFakePanelListener(this));
		slidePageView.setSelectListener(new BaseRootFakeModeListener(this, grayView));

		slidePageView.selectPage(1, true);

		homeButton = (ImageButton) findViewById(R.id.ibtn_left);
		homeButton.setImageResource(R.drawable.titlebar_button_icon_home);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new BaseRootFakeBackListener(this));

		storyAdapter = new StoryListAdapter(this, listView);
		storyAdapter.setHighlightEnabled(false);
		// Unlike the main shell, no placeholder story is put in front; the list is only the cached
		// fake stories.
		stories = new ArrayList<StoryObject>();
		ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
				ListCacheManager.fakeStoryListCacheKey(), true);
		stories.addAll(cacheObject.mList);
		storyAdapter.setItems(stories);
		storyAdapter.setListener(new BaseRootFakeStoryListener(this));
		listView.setAdapter(storyAdapter);
	}

	protected final void showCenterPage() {
		slidePageView.selectPage(1, false);
	}

	/**
	 * Off the center page, back returns there; on it, the activity simply finishes.
	 */
	@Override
	public void onBackPressed() {
		// 如果当前不在中间页，则先移到中间位置
		if (currentSlide != 1) {
			showCenterPage();
		} else {
			finish();
		}
	}
}
