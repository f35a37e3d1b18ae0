/*
 * Builds the sliding-page shell shared by the four main tab screens: a left page holding only a
 * shadow strip, with the navigation menu added behind it in rootContainer, a center page inflated
 * from the caller's layout, and, depending on the tab index, a right page for a friend list and/or
 * a story list. setupPages must run first, because every other method here uses the slidePageView,
 * stories, storyAdapter and list views it creates. Broadcasts reload the friend and story lists
 * from PengYouQuanManager and the ListCacheManager story cache. Back presses return to the center
 * page before leaving, and the exit dialog answer comes back through onActivityResult.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StoryListAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.storybuild.activity.StoryBuilderStep1Activity;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.FriendList;
import com.melmelia.sgl.view.NavigationBar;
import com.melmelia.sgl.view.NavigationBarHeader;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StoryList;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseRootActivity extends BaseCollectRequestActivity {

	/**
	 * Four entries, in the same order as navLayoutIds and navTextIds, so index n names the same
	 * tab in all three arrays.
	 */
	static final Class<?>[] tabActivities = new Class[] { 
		MyWallActivity.class, 
		StreamActivity.class, 
		NotificationActivity.class,
		SettingActivity.class
	};
	
	private final static int[] navLayoutIds = {
		R.id.ll_nav_me,
		R.id.ll_nav_stream,
		R.id.ll_nav_notification,
		R.id.ll_nav_setting
	};
	
	private final static int[] navTextIds = {
		R.id.me, 
		R.id.stream, 
		R.id.notification,
		R.id.setting
	};
	
	/**
	 * Tab index passed to setupPages, and -1 before it runs; 1 builds both the friend list and the
	 * story list, 0 builds only the story list, and any other value builds neither.
	 */
	int currentPage = -1;

	protected NavigationBar navigationBar = null;
	private NavigationBarHeader navigationBarHeader = null;
	protected ListView listView = null;
	protected StoryListAdapter storyAdapter = null;
	protected List<StoryObject> stories = null;
	protected FriendList friendList = null;
	protected List<IFriendData> friends = null;
	StoryList storyList = null;
	private List<StoryObject> cachedStories = null;
	/**
	 * Set to true by showTopic and false by showFriendList, recording which overlay last filled
	 * the right page.
	 */
	boolean topicShown = false;
	private ImageButton homeButton = null;
	/**
	 * Built only for tab 0 and kept unattached until showTopic adds it as the third page.
	 */
	private FrameLayout rightShadowLayout = null;
	private LinearLayout.LayoutParams rightShadowParams = null;
	private RootContainer rootContainer = null;
	protected AdvancedSlidePageView slidePageView = null;
	/**
	 * Read by onBackPressed, where 1 means the center page is showing.
	 */
	protected int currentSlide = 1;
	protected TopicMessageObject topicMessage = null;
	/**
	 * Holds the topic last passed to showTopic.
	 */
	protected TopicMessageObject pendingTopic = null;

	/**
	 * Shared by all four tab layouts; each layout's tag holds its tab index, set in setupPages.
	 */
	private View.OnClickListener tabClickListener = new BaseRootActivityTabClickListener(this);

	/**
	 * Switches to the left page (index 0). On SettingActivity it first clears focus from the name
	 * and phone fields, and when the keyboard is up it hides it and only posts
	 * BaseRootActivityDelayedTask 200 ms later instead of selecting page 0 here.
	 */
	protected final void showStartPage() {
		if (this instanceof SettingActivity) {
			SettingActivity activity = (SettingActivity) this;

			activity.clearNameAndPhoneFocus();

			if (activity.isKeyboardShown()) {
				hideKeyboard(slidePageView);
				slidePageView.postDelayed(new BaseRootActivityDelayedTask(this), 200);
			} else {
				hideKeyboard(slidePageView);
				slidePageView.selectPage(0, false);
			}
		} else {
			hideKeyboard(slidePageView);
			slidePageView.selectPage(0, false);
		}
	}

	/**
	 * Pages are added in order, so the left shadow frame is index 0, the content is 1 and, on tab
	 * 1 only, the right shadow frame is 2. The selectPage calls elsewhere in this class rely on
	 * these indices. Must run after the content view is set, since homeButton, my_name and
	 * new_story_button are looked up in the activity.
	 */
	protected final void setupPages(final int page, final RootContainer container, final int layoutId) {
		currentPage = page;
		slidePageView = new AdvancedSlidePageView(this);
		slidePageView.setBackgroundDrawable(null);
		slidePageView.hideDots();

		rootContainer = container;

		// The left page is an empty frame with a shadow strip on its right edge; the real menu is
		// navigationBar, added to rootContainer separately below.
		View view = new View(this);
		view.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.fake_view_shadow_width), LayoutParams.MATCH_PARENT,
				Gravity.RIGHT | Gravity.FILL_VERTICAL));
		view.setBackgroundResource(R.drawable.menu_left_shadow);

		FrameLayout frameLayout = new FrameLayout(this);
		frameLayout.addView(view);
		
		// Left page is narrower than the screen by main_menu_width_offset, e.g. a 720 px screen
		// with a 100 px offset gives 620 px.
		final int width = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.main_menu_width_offset);
		LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(width, LayoutParams.MATCH_PARENT);
		slidePageView.addPage(frameLayout, lParams);

		LayoutInflater inflater = LayoutInflater.from(this);
		View containerView = inflater.inflate(layoutId, null);
		lParams = new LinearLayout.LayoutParams(YouquApplication.getInstance().getScreenWidth(), LayoutParams.MATCH_PARENT);
		slidePageView.addPage(containerView, lParams);
		rootContainer.addView(slidePageView);

		// The cover starts hidden; the select listeners below receive it so they can control it as
		// pages change.
		final View grayView = containerView.findViewById(R.id.v_transparent_cover);
		grayView.setVisibility(View.GONE);
		grayView.setOnClickListener(new BaseRootHideClickListener(this));

		// The root is passed only for layout params (attach is false), and the bar is added
		// explicitly a few lines down.
		navigationBar = (NavigationBar) inflater.inflate(R.layout.navigate_bar, rootContainer, false);
		listView = (ListView) navigationBar.findViewById(R.id.list_view);
		navigationBarHeader = (NavigationBarHeader) inflater.inflate(R.layout.navigate_bar_header, listView, false);
		// The header holds the tab entries and is added as non-selectable so it is not treated as
		// a list item.
		listView.addHeaderView(navigationBarHeader, null, false);
		rootContainer.addView(navigationBar);

		// Tab 1: the right page exists from the start and hosts both the friend list and the story
		// list, stacked in rootContainer.
		if (currentPage == 1) {
			view = new View(this);
			view.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.fake_view_shadow_width), LayoutParams.MATCH_PARENT,
					Gravity.LEFT | Gravity.FILL_VERTICAL));
			view.setBackgroundResource(R.drawable.menu_right_shadow);

			frameLayout = new FrameLayout(this);
			frameLayout.addView(view);

			final int width1 = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.friend_list_width_offset);
			lParams = new LinearLayout.LayoutParams(width1, LayoutParams.MATCH_PARENT);
			slidePageView.addPage(frameLayout, lParams);

			friendList = (FriendList) inflater.inflate(R.layout.friend_list, null);
			FrameLayout.LayoutParams fParams = new FrameLayout.LayoutParams(width1, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.FILL_VERTICAL);
			// The left margin of screen width minus panel width pushes the panel to the right
			// edge, e.g. 720 - 620 = 100 px.
			fParams.leftMargin = YouquApplication.getInstance().getScreenWidth() - width1;
			friendList.setLayoutParams(fParams);
			// refreshFriends later clears and refills this same list before calling
			// updateFriendCount.
			friends = new ArrayList<IFriendData>();
			PengYouQuanManager.getInstance().getAllFriends(friends);
			friendList.bindFriends(friends, true, false);
			rootContainer.addView(friendList);

			storyList = (StoryList) inflater.inflate(R.layout.story_list, null);
			FrameLayout.LayoutParams lpStoryList = new FrameLayout.LayoutParams(width1, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.FILL_VERTICAL);
			lpStoryList.leftMargin = YouquApplication.getInstance().getScreenWidth() - width1;
			storyList.setLayoutParams(lpStoryList);
			// refreshStories clears and refills this same list before calling storyList.refresh.
			cachedStories = new ArrayList<StoryObject>();
			ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
			cachedStories.addAll(cacheObject.mList);
			storyList.setData(PengYouQuanManager.getInstance().getMyNameCard().getName(), cachedStories, true);
			storyList.setStoryListListener(new BaseRootStoryUpdateListener(this));
			storyList.setEditable(false);
			container.addView(storyList);

			slidePageView.setPageListener(new BaseRootPanelListener(this));
			slidePageView.setSelectListener(new BaseRootModeListener(this, grayView));

			// Both overlays start hidden; showFriendList or showTopic makes one visible and hides
			// the other.
			friendList.setVisibility(View.GONE);
			storyList.setVisibility(View.GONE);
		} else if (currentPage == 0) {
			view = new View(this);
			view.setLayoutParams(new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.fake_view_shadow_width), LayoutParams.MATCH_PARENT,
					Gravity.LEFT | Gravity.FILL_VERTICAL));
			view.setBackgroundResource(R.drawable.menu_right_shadow);

			rightShadowLayout = new FrameLayout(this);
			rightShadowLayout.addView(view);

			final int width1 = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.friend_list_width_offset);
			rightShadowParams = new LinearLayout.LayoutParams(width1, LayoutParams.MATCH_PARENT);

			storyList = (StoryList) inflater.inflate(R.layout.story_list, null);
			FrameLayout.LayoutParams lpStoryList = new FrameLayout.LayoutParams(width1, LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.FILL_VERTICAL);
			lpStoryList.leftMargin = YouquApplication.getInstance().getScreenWidth() - width1;
			storyList.setLayoutParams(lpStoryList);
			cachedStories = new ArrayList<StoryObject>();
			ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
			cachedStories.addAll(cacheObject.mList);
			storyList.setData(PengYouQuanManager.getInstance().getMyNameCard().getName(), cachedStories, true);
			storyList.setStoryListListener(new BaseRootMessageStoryListener(this));
			storyList.setEditable(false);
			container.addView(storyList);
			storyList.setVisibility(View.GONE);

			slidePageView.setPageListener(new BaseRootActivityPanelListener(this));
			slidePageView.setSelectListener(new BaseRootActivityModeListener(this, grayView));
		} else {
			slidePageView.setSelectListener(new BaseRootActivityStateListener(this, grayView));
		}

		// Start on the center content page.
		slidePageView.selectPage(1, true);

		homeButton = (ImageButton) findViewById(R.id.ibtn_left);
		homeButton.setImageResource(R.drawable.titlebar_button_icon_home);
		homeButton.setVisibility(View.VISIBLE);
		homeButton.setOnClickListener(new BaseRootActivityClickListener(this));

		TextView nameTextView = (TextView) findViewById(R.id.my_name);
		nameTextView.setText(PengYouQuanManager.getInstance().getMyNameCard().getName());

		// Only the current tab's label turns white; with currentPage outside 0..3 no tab is
		// highlighted.
		TextView[] navTextViews = new TextView[4];
		for (int index = 0; index < 4; index++) {
			navTextViews[index] = (TextView) navigationBarHeader.findViewById(navTextIds[index]);
			if (index == currentPage) {
				navTextViews[index].setTextColor(getResources().getColor(R.color.solid_white));
			}
		}

		LinearLayout[] navLayouts = new LinearLayout[4];
		for (int index = 0; index < 4; index++) {
			navLayouts[index] = (LinearLayout) navigationBarHeader.findViewById(navLayoutIds[index]);
			// The tab index is stored as the tag so the one shared listener can tell which tab was
			// tapped.
			navLayouts[index].setTag(Integer.valueOf(index));
			navLayouts[index].setOnClickListener(tabClickListener);
			if (index == currentPage) {
				navLayouts[index].setSelected(true);
			}
		}
		
		storyAdapter = new StoryListAdapter(this, listView);
		storyAdapter.setHighlightEnabled(false);
		// The placeholder entry is shown as selected only on the MyWallActivity screen.
		storyAdapter.setFakeStorySelected(this instanceof MyWallActivity);
		stories = new ArrayList<StoryObject>();
		// When a subclass has set topicMessage before this call, the menu list starts empty;
		// otherwise it holds the placeholder story at position 0 followed by the cached stories
		// for the current user's id.
		if (topicMessage == null) {
			stories.add(StoryObject.sFakeStoryObject);
			ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
					ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
			stories.addAll(cacheObject.mList);
		}
		storyAdapter.setItems(stories);
		storyAdapter.setListener(new BaseRootStoryListener(this));
		listView.setAdapter(storyAdapter);

		// new story button
		Button newStoryButton = (Button) findViewById(R.id.new_story_button);
		// Adds a faint dark shadow (alpha 0x35) 2 px above the label text.
		newStoryButton.setShadowLayer(1f, 0f, -2f, 0x35000000); // add font origin shadow
		newStoryButton.setOnClickListener(new BaseRootOperationMenuListener(this));
	}

	/**
	 * Calls the superclass handler first, then matches the action string. A full fetch refreshes
	 * both lists without dropping the story list cache, while a story change or deletion refreshes
	 * stories with dropCache true.
	 */
	@Override
	public void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);

		if (intent.getAction().equals("BROADCAST_STATUS_CHANGED")) {

		} else if (intent.getAction().equals("BROADCAST_FULL_FETCH_FINISH")) {
			refreshFriends();
			refreshStories(false);
		} else if(intent.getAction().equals("BROADCAST_MY_FRIEND_LIST_CHANGED")) {
			refreshFriends();
		} else if (intent.getAction().equals("BROADCAST_MY_STORY_CHANGED") 
				|| intent.getAction().equals("BROADCAST_STORY_DELETEED")) {
			refreshStories(true);
		}
	}

	/**
	 * Does nothing on tabs without a story list. On tab 0, the page-count check means the right
	 * page is added only on the first call, when just the left and center pages exist.
	 */
	public final void showTopic(TopicMessageObject tmo) {
		if (storyList != null) {
			hideKeyboard(slidePageView);
			if (currentPage == 0 && slidePageView.getPageCount() <= 2) {
				slidePageView.addPage(rightShadowLayout, rightShadowParams);
			}
			pendingTopic = tmo;
			topicShown = true;
			storyList.setVisibility(View.VISIBLE);
			if (friendList != null) {
				friendList.setVisibility(View.GONE);
			}
			slidePageView.selectPage(2, false);
		}
	}
	
	/**
	 * Rebuilds the menu list as the placeholder followed by the cached stories, then copies the
	 * same cache read into cachedStories for the right-hand story list. Assumes setupPages has
	 * already created stories and storyAdapter.
	 */
	protected final void refreshStories(boolean dropCache) {
		stories.clear();
		stories.add(StoryObject.sFakeStoryObject);
		ListCacheObject cacheObject = ListCacheManager.getInstance().getList(
				ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
		stories.addAll(cacheObject.mList);
		storyAdapter.notifyDataSetChanged();

		if (storyList != null) {
			cachedStories.clear();
			cachedStories.addAll(cacheObject.mList);
			storyList.refresh(dropCache);
		}
	}

	/**
	 * Only has an effect on tab 1, the only tab that builds friendList; it shows the friends and
	 * hides the story list on the right page.
	 */
	protected final void showFriendList() {
		if (friendList != null) {
			hideKeyboard(slidePageView);
			topicShown = false;
			friendList.setVisibility(View.VISIBLE);
			if (storyList != null) {
				storyList.setVisibility(View.GONE);
			}
			slidePageView.selectPage(2, false);
		}
	}

	protected final void showCenterPage() {
		slidePageView.selectPage(1, false);
	}

	/**
	 * Refills the list in place from PengYouQuanManager; tabs without a friend list skip this.
	 */
	protected void refreshFriends() {
		if (friendList != null) {
			friends.clear();
			PengYouQuanManager.getInstance().getAllFriends(friends);
			friendList.updateFriendCount(true);
		}
	}
	
	/**
	 * Request 12 is the exit dialog started by onBackPressed, and result 102 closes this screen.
	 * Request 32 comes back from StorySettingActivity and needs no action. Request 45 carries a
	 * chosen index from a list dialog.
	 */
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// 退出应用对话框返回数据
		if (requestCode == 12) {
			if (resultCode == 102) {
				finish();
			}
		} else if (requestCode == 32) {

		} else if (requestCode == 45) {
			if (data == null) {
				return;
			}
			// Defaults to -1 when the extra is missing. Index 0 opens story settings (answered as
			// request 32), index 1 starts the story builder, and any other index does nothing.
			final int index = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
			if (index == 0) {
				startActivityForResult(new Intent(this, StorySettingActivity.class), 32);
			} else if (index == 1) {
				startActivity(new Intent(this, StoryBuilderStep1Activity.class));
			}
		}
	}

	/**
	 * Away from the center page, back only returns to it. On the center page, tab 1 asks for exit
	 * confirmation through the dialog (request 12), while every other tab opens StreamActivity and
	 * finishes itself.
	 */
	@Override
	public void onBackPressed() {
		// 如果当前不在中间页，则先移到中间位置
		if (currentSlide != 1) {
			showCenterPage();
		} else {
			if (currentPage == 1) { // 退出应用对话框
				Intent intent = new Intent(this, DialogActivity.class);
				intent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.app_exit_msg);
				startActivityForResult(intent, 12);
			} else {
				startActivity(new Intent(this, StreamActivity.class));
				finish();
			}
		}
	}
}
