/*
 * Last story-builder step. It shows the prepared photos in a grid, lets the user pick a target
 * story from a story list beside a sliding page, and imports the photos as topics. onCreate reads
 * the build list from the intent, builds a two-page slide view with the story list added over it,
 * and shows a date picker when any photo has no time. The import runs in two phases.
 * sendBatchMessage requests a batch id, and when code 44 succeeds handleMessage builds one
 * SendTopicParam per photo and queues them together. It then sends a broadcast that makes this
 * activity finish.
 */
package com.melmelia.sgl.storybuild.activity;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Lists;
import com.soldalor.common.data.BatchId;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryBuildObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.request.BatchMessageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.storybuild.StoryBuildAdapter;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StoryList;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class StoryBuilderStep4Activity extends BaseRequestActivity implements MessageHandler {
	/**
	 * Fixed number of grid columns, used for both the thumbnail width and the row count.
	 */
	private final int columnCount = 3;
	AdvancedSlidePageView slidePageView = null;
	RemoteImageView storyCoverImage;
	ImageView storyLockIcon;
	TextView storyNameText;
	StoryList storyList = null;
	/**
	 * The user's stories loaded from the list cache. This same list object is handed to storyList,
	 * so it is refilled in place rather than replaced.
	 */
	private List<StoryObject> storyObjects = null;
	/**
	 * Target story for the import; sendBatchMessage and handleMessage dereference it, so it has to
	 * be set before the import starts.
	 */
	StoryObject story = null;
	RelativeLayout storyBookLayout;
	ImageView storyBookImage;
	
	private GridView photoGridView;
	private StoryBuildAdapter photoAdapter;
	/**
	 * Photos passed in from step 3; onCreate finishes the activity when this list is null or
	 * empty, so the rest of the code can assume it has items.
	 */
	ArrayList<StoryBuildObject> buildObjects;
	int selectedIndex = 0;
	Button rightButton;
	FrameLayout photosBackground;
	
	private LinearLayout datePickerButton;
	TextView dateText;
	private TextView dateHintText;
	
	/**
	 * Date shown by the picker. It is set to today when some photo has no time, and
	 * onPrepareDialog reapplies it each time the dialog opens.
	 */
	int pickerYear;
	int pickerMonth;
	int pickerDay;
	
	/**
	 * Makes sure the batch is queued at most once, even if a successful code-44 message arrives
	 * again.
	 */
	private boolean batchSent = false;
	
	private View.OnClickListener storyBookClickListener = new StoryBuilderClickListener(this);
	private DatePickerDialog.OnDateSetListener dateSetListener = new StoryDateSetListener(this);

	// Sets the timestamp of every photo that has no time of its own.
	static void applyDefaultTimestamp(StoryBuilderStep4Activity activity, long timestamp) {
		for (StoryBuildObject obj : activity.buildObjects) {
			if (!obj.haveTime) {
				obj.timestamp = timestamp;
			}
		}
	}

	static void setDateText(StoryBuilderStep4Activity activity, String text) {
		activity.dateText.setText(text);
	}

	/**
	 * Requests a batch sized to the number of photos; the reply handled as code 44 carries the
	 * BatchId used to queue the topics.
	 */
	final void sendBatchMessage() {
		BatchMessageParam param = RequestFactory.createRequestParam(BatchMessageParam.class);
		param.storyId = story.mId;
		param.size = buildObjects.size();
		startRequest(param, true);
	}

	/**
	 * Page 0 is the photo content page; showStoryPage below selects page 1, the shadow page beside
	 * which the story list sits.
	 */
	static void showMainPage(StoryBuilderStep4Activity activity) {
		activity.slidePageView.selectPage(0, false);
	}

	protected final void showStoryPage() {
		slidePageView.selectPage(1, false);
	}

	@Override
	public final void handleMessage(int messageCode, Message msg) {
		switch (messageCode) {
			case 44:
				if (msg.what == RequestMsg.MSG_WHAT_OK && !batchSent) {
					batchSent = true;
					BatchId id = (BatchId) ((RequestThread.RequestResult) msg.obj).mAttachment;

					// The batch reply's attachment is used as the BatchId that groups all the
					// queued topics.
					List<SendTopicParam> sendTopicParams = Lists.newArrayListWithExpectedSize(buildObjects.size());
					long timestamp = 0;
					for (StoryBuildObject obj : buildObjects) {
						SendTopicParam param = RequestFactory.createRequestParam(SendTopicParam.class);
						param.mTimestamp = System.currentTimeMillis();
						// Client timestamps are kept strictly increasing: if two loop passes read
						// the same millisecond, say 1000, the second gets 1001. Each topic then
						// gets its own value for its image copy path.
						if (param.mTimestamp <= timestamp) param.mTimestamp = timestamp + 1;
						timestamp = param.mTimestamp;
						param.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
						param.mStoryObject = story;
						param.mWithList = null;
						param.mNotAdjuestedGeoPoint = obj.geoPoint;
						param.mPoi = obj.poi;
						param.mIsToAllFriends = true;
						param.mIsForwardToSinaWeibo = false;
						param.mIsForwardToQQWeibo = false;
						param.mIsForwardToRenRen = false;
						param.mContent = obj.content;
						param.mVideoFile = null;
						param.mImageFile = AppUtil.getSendImagePathCopy(obj.fileName, param.mTimestamp);
						param.mIsFeedBack = false;
						param.mSongObject = null;
						param.mIsGeoTopic = false;
						// Photos with no time (-1) send 0; any other value is the photo's own time
						// or the date set through applyDefaultTimestamp.
						param.mServerTimestamp = (obj.timestamp == -1L ? 0 : obj.timestamp);
						sendTopicParams.add(param);
					}
					SendTopicManager.getInstance().enqueueBatch(sendTopicParams, id, story);
					// This activity hears the broadcast in handleBroadcast and finishes on it.
					sendBroadcast(new Intent("BROADCAST_FINISH_BATCH_ACTIVITIES"));
				}
				break;
			default:
				break;
		}
	}

	@Override
	public final void handleBroadcast(Intent intent) {
		super.handleBroadcast(intent);
		if (intent.getAction().equals("BROADCAST_FINISH_BATCH_ACTIVITIES")) finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			// Result 32 with RESULT_OK reloads the story list from the cache into the list shared
			// with storyList and refreshes that view.
			case 32:
				if (resultCode == Activity.RESULT_OK) {
					storyObjects.clear();
					ListCacheObject listObject = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()),
							true);
					storyObjects.addAll(listObject.mList);
					storyList.refresh(true);
				}
				break;
			// Result 53 either opens the date picker (code 102 shows dialog 1) or starts the
			// import (code 103).
			case 53:
				if (resultCode == 102) {
					showDialog(1);
				} else if (resultCode == 103) {
					sendBatchMessage();
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (needsSplashRedirect()) {
			finish();
			return;
		}
		
		buildObjects = (ArrayList<StoryBuildObject>) getIntent().getSerializableExtra("SERIAL_MSG_STORY_BUILD_OBJ_LIST");
		// Without photos there is nothing to import, so the screen closes at once.
		if (buildObjects == null || buildObjects.isEmpty()) {
			finish();
			return;
		}

		setCallback(this);
		slidePageView = new AdvancedSlidePageView(this);
		slidePageView.setBackgroundDrawable(null);
		slidePageView.hideDots();
		RootContainer root = new RootContainer(this);
		setContentView(root);
		root.addView(slidePageView);

		LayoutInflater inflater = LayoutInflater.from(this);
		View content = inflater.inflate(R.layout.story_build_step_4, null);
		int width = YouquApplication.getInstance().getScreenWidth();
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		slidePageView.addPage(content, params);

		// The second page is a shadow strip inside an otherwise empty frame. Its width, screen
		// width minus story_list_width_offset, is reused for the story list.
		View v = new View(this);
		int shadowWidth = (int) getResources().getDimension(R.dimen.fake_view_shadow_width);
		v.setLayoutParams(new FrameLayout.LayoutParams(shadowWidth, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.LEFT | Gravity.FILL_VERTICAL));
		v.setBackgroundResource(R.drawable.menu_right_shadow);
		FrameLayout fakeView = new FrameLayout(this);
		fakeView.addView(v);
		width = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.story_list_width_offset);
		params = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.MATCH_PARENT);
		slidePageView.addPage(fakeView, params);
		
		StoryList storyList = (StoryList) inflater.inflate(R.layout.story_list, null);
		FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(width, FrameLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.FILL_VERTICAL);
		// The left margin pushes the list against the right edge. For example, a screen of 720
		// with a list width of 620 gives a margin of 100.
		lp.leftMargin = YouquApplication.getInstance().getScreenWidth() - width;
		storyList.setLayoutParams(lp);
		this.storyList = storyList;
		this.storyObjects = new ArrayList<StoryObject>();
		ListCacheObject object = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);
		this.storyObjects.addAll(object.mList);
		storyList.setData(PengYouQuanManager.getInstance().getMyNameCard().getName(), this.storyObjects, true);
		storyList.setStoryListListener(new StoryObjectBindListener(this));
		storyList.setEditable(true);
		storyList.recycle();
		root.addView(storyList);
		
		View coverView = content.findViewById(R.id.v_transparent_cover);
		coverView.setVisibility(View.GONE);
		coverView.setOnClickListener(new RefreshClickListener(this));
		slidePageView.setShowDots(true);
		slidePageView.setSelectListener(new PageChangeListener(this, coverView));
		
		TextView titleView = (TextView) findViewById(R.id.tv_title);
		titleView.setText(R.string.str_select_story);

		Button backButton = (Button) findViewById(R.id.btn_back);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(new CloseClickListener(this));

		rightButton = (Button) findViewById(R.id.btn_right);
		rightButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
		rightButton.setTextColor(getResources().getColor(R.color.solid_white));
		rightButton.setText(R.string.str_import);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(new NextClickListener(this));
		rightButton.setEnabled(false);
		
		// Total size in bytes of the photo files that still exist, shown in megabytes; 3145728
		// bytes shows as 3.0.
		double totalSize = 0;
		for (StoryBuildObject buildObj : buildObjects) {
			if (buildObj != null && buildObj.fileName != null) {
				File f = new File(buildObj.fileName);
				if (f.exists()) totalSize += f.length();
			}
		}
		TextView description = (TextView) findViewById(R.id.description);
		description.setText(getString(R.string.str_decription, Integer.valueOf(buildObjects.size()), Double.valueOf(totalSize / 1024 / 1024)));

		int photoGridViewSpacing = getResources().getDimensionPixelSize(R.dimen.story_build_photo_grid_view_space);
		int photoGridViewMargin = getResources().getDimensionPixelSize(R.dimen.story_build_step_4_photo_grid_view_margin);
		int photoGridViewWidth = YouquApplication.getInstance().getScreenWidth() - photoGridViewMargin;
		
		// Each column's share of the width after two gaps; a width of 700 with spacing 5 gives
		// (700 - 10) / 3 = 230.
		int thumbSize = (photoGridViewWidth - 2 * photoGridViewSpacing) / columnCount;

		photoGridView = (GridView) findViewById(R.id.list);
		photoGridView.setNumColumns(columnCount);
		photoGridView.setColumnWidth(thumbSize);
		photoGridView.setHorizontalSpacing(photoGridViewSpacing);
		photoGridView.setVerticalSpacing(photoGridViewSpacing);
		photoGridView.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		// Rows are rounded up and capped at 3. With a thumbnail size of 230 and spacing 5: 7
		// photos give (7 + 2) / 3 = 3 rows, 10 photos give 4 capped to 3, and either way the
		// height is 3 * 230 + 2 * 5 = 700.
		int rows = (buildObjects.size() + columnCount - 1) / columnCount;
		if (rows > 3) rows = 3;
		int columnHeight = thumbSize * rows + (rows - 1) * photoGridViewSpacing;
		ViewGroup.LayoutParams lps = photoGridView.getLayoutParams();
		// An inflated view may have no layout params yet; a fresh set is made and then given the
		// computed size.
		if (lps == null) {
			lps = new ViewGroup.LayoutParams(photoGridViewWidth, columnHeight);
		}
		lps.width = photoGridViewWidth;
		lps.height = columnHeight;
		photoGridView.setLayoutParams(lps);
		
		photoAdapter = new StoryBuildAdapter(this, buildObjects);
		photoAdapter.setThumbSize(thumbSize);
		photoGridView.setAdapter(photoAdapter);
		
		photosBackground = (FrameLayout) findViewById(R.id.photos_bg);
		
		{ //story book
			storyBookLayout = (RelativeLayout) findViewById(R.id.rl_story_book);
			storyBookLayout.setOnClickListener(storyBookClickListener);
			storyBookLayout.setVisibility(View.GONE);
			
			storyBookImage = (ImageView) findViewById(R.id.iv_story_book);
			storyBookImage.setOnClickListener(storyBookClickListener);
			storyBookImage.setVisibility(View.VISIBLE);

			storyCoverImage = (RemoteImageView) findViewById(R.id.riv_story_cover);
			storyLockIcon = (ImageView) findViewById(R.id.iv_story_lock);
			storyNameText = (TextView) findViewById(R.id.tv_story_name);
			storyNameText.setVisibility(View.GONE);
		}
		
		{ //date picker, shown only when a photo has no time
			datePickerButton = (LinearLayout) findViewById(R.id.date_picker_button);
			datePickerButton.setOnClickListener(new DialogClickListener(this));
			dateText = (TextView) findViewById(R.id.date);
			dateHintText = (TextView) findViewById(R.id.date_hint);
			// A timestamp of -1 marks a photo with no time; one such photo is enough to show the
			// picker.
			boolean needTimestamp;
			needTimestamp = false;
			for (StoryBuildObject obj : buildObjects) {
				if (obj.timestamp == -1L) {
					needTimestamp = true;
					break;
				}
			}
			if (needTimestamp) {
				datePickerButton.setVisibility(View.VISIBLE);
				dateHintText.setVisibility(View.VISIBLE);
				// Calendar.MONTH is zero-based, which matches what DatePickerDialog expects.
				Calendar cal = Calendar.getInstance();
				pickerYear = cal.get(Calendar.YEAR);
				pickerMonth = cal.get(Calendar.MONTH);
				pickerDay = cal.get(Calendar.DAY_OF_MONTH);
				dateText.setText(R.string.str_sb_add_date_for_photo);
			} else {
				datePickerButton.setVisibility(View.GONE);
				dateHintText.setVisibility(View.GONE);
			}
		}
	}
	
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		switch (id) {
			case 1:
				// Activity keeps the created managed dialog and reuses it, so the date is
				// refreshed in onPrepareDialog rather than here.
				dialog = new DatePickerDialog(this, dateSetListener, pickerYear, pickerMonth, pickerDay);
				break;
			default:
				break;
		}
		return dialog;
	}

	@Override
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id) {
			case 1:
				DatePickerDialog picker = (DatePickerDialog) dialog;
				picker.updateDate(pickerYear, pickerMonth, pickerDay);
				break;
			default:
				break;
		}
	}
}
