/*
 * Composes a shared topic and queues it for sending. onCreate reads the incoming song, place,
 * video file or temporary image from the launching Intent. It builds a sliding layout with the
 * edit form as page 0 and a story picker laid over the right side, and enables the share button
 * only when there is something to attach. The user then sets text, story, recipients, place and
 * forwarding toggles; most of these come back through onActivityResult from picker and dialog
 * activities keyed by request code, or through handleBroadcast. That state lives in
 * package-visible fields, and every listener is built with a reference to this activity.
 * publishTopic copies the fields into one SendTopicParam, enqueues it and finishes, and onDestroy
 * then releases the story list cache entry that onCreate loaded.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.common.collect.Maps;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.Visibility;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.request.GetAddressPoiParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.AdvancedSlidePageView;
import com.melmelia.sgl.view.DetectSoftKeyBoardLinearLayout;
import com.melmelia.sgl.view.EmojiKeyboardView;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StoryList;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered through setCallback(this) in onCreate, so request results arrive in handleMessage
 * below.
 */
public class ShareActivity extends BaseRequestActivity implements MessageHandler {
	Button rightButton;

	LinearLayout contentLayout;
	EditText contentEdit;
	private RemoteImageView attachmentImage;
	RelativeLayout storyBookLayout;
	ImageView storyBookIcon;
	RemoteImageView storyCoverImage;
	ImageView storyLockIcon;
	TextView storyNameText;

	private Button withButton;
	private LinearLayout withLayout;
	private RemoteImageView withAvatar0;
	private RemoteImageView withAvatar1;
	private RemoteImageView withAvatar2;
	private RemoteImageView withAvatar3;
	private ImageView withIcon0;
	private ImageView withIcon1;
	private ImageView withIcon2;
	private ImageView withIcon3;

	private Button whereButton;
	private RelativeLayout mapLayout;
	private RemoteImageView mapImage;
	private ImageView myPositionIcon;

	LinearLayout visibilityLayout;
	private ImageView visibilityIcon;
	private TextView visibilityHint;

	ImageView sinaWeiboIcon;
	ImageView qqWeiboIcon;
	ImageView renrenIcon;

	EmojiKeyboardView emojiKeyboard;

	/**
	 * Stays null unless onCreate found a song (MUSIC) or a place (PLACE); publishTopic flags a geo
	 * topic only for PLACE, so picking a place later does not make the topic a geo topic.
	 */
	TopicMessageObject.ContentType contentType = null;
	/**
	 * The story the topic is filed under; null means none. A music share presets it to the first
	 * cached MUSIC story, and option 0 of list dialog 21 clears it.
	 */
	StoryObject story = null;
	/**
	 * Null and empty both count as no recipients when drawing the form, but onBackPressed treats
	 * any non-null list as unsaved input.
	 */
	List<ContentMarker> withList = null;
	/**
	 * Raw location from the launching Intent or from the POI picker, sent as is next to poi.
	 */
	GeoPoint notAdjustedGeoPoint = null;
	Poi poi = null;
	SongObject song = null;

	/**
	 * Read from the launching Intent and passed on whenever the POI picker is reopened.
	 */
	boolean isPlaceShare = false;
	boolean isToAllFriends = true; // to all friends or just with.
	boolean isForwardToSina = false;
	boolean isForwardToQq = false;
	boolean isForwardToRenren = false;

	String videoFile = null;
	/**
	 * Set only when the temporary image decodes in onCreate; publishTopic passes it through
	 * getSendImagePathMove.
	 */
	String imageFile = null;

	/**
	 * These listeners are created during field initialization, before onCreate has bound any of
	 * the views.
	 */
	private View.OnClickListener withClickListener = new ShareRecipientClickListener(this);
	private View.OnClickListener whereClickListener = new PoiPickerClickListener(this);

	private TextWatcher contentWatcher = new ShareTextWatcher(this);

	AdvancedSlidePageView slidePageView = null;
	StoryList storyList = null;
	private List<StoryObject> storyListData = null;

	/**
	 * onBackPressed treats any value other than 0 as the story list being open and slides back
	 * with hideStoryList.
	 */
	int pageIndex = 0;
	boolean isStoryListShown = false;
	/**
	 * Guard for publishTopic so a second tap cannot enqueue the same topic twice; it is never
	 * reset, because a successful publish finishes the activity.
	 */
	boolean isPublishing = false;

	/**
	 * Builds a static map URL from the public map service, with a marker on the center. Example:
	 * (31.2, 121.5, 300, 200, 16) gives
	 * "...&center=31.2,121.5&zoom=16&size=300x200&markers=%7C31.2,121.5_160x160.jpg". %7C is an
	 * encoded '|'.
	 */
	public static String buildStaticMapUrl(double latitude, double longitude, int width, int height, int zoom) {
		// The server base comes from the sgl.server system property when it is set, otherwise from
		// the default map host; coordinates are appended in Java's default double formatting.
		String url = System.getProperty("sgl.server", "http://maps.googleapis.com") + "/maps/api/staticmap?sensor=false&format=jpg&languages=zh-CN" + "&center="
				+ latitude + ',' + longitude + "&zoom=" + zoom + "&size=" + width + 'x' + height
				+ "&markers=%7C" + latitude + ',' + longitude + "_160x160.jpg";

		return (url);
	}

	/**
	 * Opens a geo: URI in an external map app. The start goes through the application object
	 * rather than an Activity, which is why FLAG_ACTIVITY_NEW_TASK is required. With no matching
	 * handler nothing happens, and start failures are swallowed.
	 */
	public static void openMapApp(double latitude, double longitude) {
		Uri mapUri = Uri.parse("geo:" + latitude + "," + longitude);
		Intent mapIntent = new Intent(Intent.ACTION_VIEW, mapUri);
		mapIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// check if any application can do this.
		PackageManager packageManager = YouquApplication.getInstance().getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(mapIntent, 0);

		// Two or more handlers: launch and let the system resolve the choice; any exception is
		// ignored.
		if ((activities != null) && (activities.size() > 1)) {
			try {
				YouquApplication.getInstance().startActivity(mapIntent);
			} catch (Exception e) {
			}
		} else if ((activities != null) && (activities.size() == 1)) {
			// Exactly one handler: launch unless its package name equals the excluded one. A null
			// ResolveInfo, activityInfo or package name still launches, because the null checks
			// are joined with OR.
			ResolveInfo resolveInfo = activities.get(0);
			// do not launch when the only handler is dianping
			if ((resolveInfo == null) || (resolveInfo.activityInfo == null) || (resolveInfo.activityInfo.packageName == null)
					|| !resolveInfo.activityInfo.packageName.equals("com.dianping.v1")) {
				try {
					YouquApplication.getInstance().startActivity(mapIntent);
				} catch (Exception e) {
				}
			}
		}
	}

	/**
	 * Stores the place and redraws the place controls. Null resets the button text and background
	 * and hides both the map and the position marker.
	 */
	private void updatePoi(Poi poi) {
		this.poi = poi;

		if (this.poi == null) {
			// no place selected
			whereButton.setText(R.string.str_at_where);
			mapLayout.setBackgroundResource(R.drawable.publish_button_place_default);

			mapImage.setVisibility(View.GONE);
			myPositionIcon.setVisibility(View.GONE);
		} else {
			// place selected
			String headline = getString(R.string.str_at_selected_where);
			// The button reads as the localized prefix followed directly by the place name, with
			// no separator added.
			whereButton.setText(headline + this.poi.getName());

			// dimension
			int width = (int) getResources().getDimension(R.dimen.share_poi_image_width);
			int height = (int) getResources().getDimension(R.dimen.share_poi_image_height);
			GeoPoint geoPoint = this.poi.getGeoPoint();

			// configure static map URL
			String staticMapUrl = buildStaticMapUrl(geoPoint.getLatitude(), geoPoint.getLongitude(), width, height, 16);

			// update map image
			mapImage.loadImage(staticMapUrl, "CHAT_ID_3RD_PARTY");
			mapImage.setVisibility(View.VISIBLE);
			mapLayout.setBackgroundResource(R.drawable.publish_place_map_bg);

			myPositionIcon.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Sets the lock icon and hint. isPublic true gives the default icon and the lock text. False
	 * gives the active icon, plus the "only myself" text when with is null or empty, else the
	 * "only with" text. Callers pass isToAllFriends and withList.
	 */
	void updateVisibilityHint(boolean isPublic, List<ContentMarker> with) {
		visibilityIcon.setImageResource(isPublic ? R.drawable.publish_icon_private_default : R.drawable.publish_icon_private_active);

		if (isPublic) {
			visibilityHint.setText(R.string.str_private_lock);
		} else if ((with == null) || with.isEmpty()) {
			visibilityHint.setText(R.string.str_visible_only_myself);
		} else {
			visibilityHint.setText(R.string.str_visible_only_with);
		}
	}

	/**
	 * Slides back to page 0, the edit form, without animation.
	 */
	final void hideStoryList() {
		slidePageView.selectPage(0, false);
	}

	View.OnClickListener visibilityClickListener = new ShareFlagToggleListener(this);

	// queue the topic for sending, only once
	void publishTopic() {
		if (!isPublishing) {
			isPublishing = true;

			// Every piece of form state is copied as it stands at the moment of the tap, including
			// the current text of the edit box.
			SendTopicParam param = RequestFactory.createRequestParam(SendTopicParam.class);
			param.mTimestamp = System.currentTimeMillis();
			param.mWallOwner = PengYouQuanManager.getInstance().getMyNameCard().getId();
			param.mStoryObject = story;
			param.mWithList = withList;
			param.mNotAdjuestedGeoPoint = notAdjustedGeoPoint;
			param.mPoi = poi;
			param.mIsToAllFriends = isToAllFriends;
			param.mIsForwardToSinaWeibo = isForwardToSina;
			param.mIsForwardToQQWeibo = isForwardToQq;
			param.mIsForwardToRenRen = isForwardToRenren;
			param.mContent = contentEdit.getText().toString();
			param.mVideoFile = videoFile;
			if (imageFile != null) {
				// The image path is replaced with what getSendImagePathMove returns for the
				// param's own timestamp, so the file and the topic share one time value.
				param.mImageFile = AppUtil.getSendImagePathMove(imageFile, param.mTimestamp);
			}
			param.mIsFeedBack = false;
			param.mSongObject = song;
			param.mIsGeoTopic = (contentType == TopicMessageObject.ContentType.PLACE);

			LongConnectionService service = LongConnectionService.getInstance();
			// Weather data is attached only when the long-connection service instance exists.
			if (service != null) {
				param.mWeatherForecast = service.getWeatherForecast();
			}

			if (story != null) {
				// Moves the story in the cached list using the topic timestamp, then broadcasts
				// the change. The broadcast is sent even when no updated story comes back, just
				// without the object extra.
				StoryObject updatedStory = ListCacheManager.getInstance().bumpStory(story.mId, param.mTimestamp, true);
				Intent changedIntent = new Intent("BROADCAST_MY_STORY_CHANGED");
				if (updatedStory != null) {
					changedIntent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", updatedStory);
				}
				YouquApplication.getInstance().sendBroadcast(changedIntent);
			}

			PengYouQuanManager.getInstance().addRecentWith(withList);
			SendTopicManager.getInstance().enqueue(param);

			// RESULT_OK is set before finish so the caller sees it once the topic has been handed
			// to SendTopicManager.
			setResult(RESULT_OK);
			finish();
		}
	}

	/**
	 * Clears focus from the text field first. When the story list is showing, the keyboard is
	 * hidden and the next step runs in a ShareDelayedRunnable posted 200 ms later; otherwise page
	 * 1 is selected at once, without animation.
	 */
	protected final void showEditPage() {
		contentEdit.clearFocus();

		if (isStoryListShown == true) {
			hideKeyboard(slidePageView);
			slidePageView.postDelayed(new ShareDelayedRunnable(this), 200);
		} else {
			slidePageView.selectPage(1, false);
		}
	}

	private View.OnClickListener storyClickListener = new StoryPickerClickListener(this);

	@Override
	public final void handleMessage(int requestId, Message message) {
		// Only an OK result for request id 34 is handled; errors and other ids are ignored.
		if ((requestId == 34) && (message.what == RequestMsg.MSG_WHAT_OK)) {
			RequestThread.RequestResult requestResult = (RequestThread.RequestResult) message.obj;
			@SuppressWarnings("unchecked")
			Map<Long, Poi> poiList = (Map<Long, Poi>) requestResult.mAttachment;

			// only fill in a place when none is selected yet
			if ((poiList != null) && (poiList.isEmpty() == false) && (this.poi == null)) {
				// Takes the entry under key 0L, the same key onCreate uses for the one geo point
				// it sends in GetAddressPoiParam. Because of the this.poi == null check, a reply
				// arriving after the user has picked a place does not overwrite that choice.
				Poi poi = poiList.get(0L);
				if (poi != null) {
					// found
					updatePoi(poi);
				}
			}
		}
	}

	@Override
	public final void handleBroadcast(Intent intent) {
		// Runs the base handler first. A new-account broadcast carries a Vendor name; the matching
		// forward flag is set and its icon made active only if that vendor's session reports a
		// login. An empty or unknown name changes nothing. A story-deleted broadcast reloads the
		// story list from the cache, the same way result 32 does.
		super.handleBroadcast(intent);

		if (intent.getAction().equals("BROADCAST_NEW_WEIBO") == true) {
			String vendorName = intent.getStringExtra("STRING_MESSAGE_NEW_WEIBO_TYPE");

			if ((vendorName != null) && (vendorName.length() != 0)) {
				if (vendorName.equals(Vendor.SINA.name()) == true) {
					if (SinaSession.getInstance().isLoggedIn() == true) {
						isForwardToSina = true;

						sinaWeiboIcon.setImageResource(isForwardToSina ? R.drawable.publish_icon_weibo_active : R.drawable.publish_icon_weibo_default);
					}
				} else if (vendorName.equals(Vendor.QQ.name()) == true) {
					if (WeiboAuthManager.getInstance().isQqLogin() == true) {
						isForwardToQq = true;

						qqWeiboIcon.setImageResource(isForwardToQq ? R.drawable.publish_icon_qqweibo_active : R.drawable.publish_icon_qqweibo_default);
					}
				} else if (vendorName.equals(Vendor.RENREN.name()) == true) {
					if (RenrenSession.getInstance().isLoggedIn() == true) {
						isForwardToRenren = true;

						renrenIcon.setImageResource(isForwardToRenren ? R.drawable.publish_icon_renren_active : R.drawable.publish_icon_renren_default);
					}
				}
			}
		} else if (intent.getAction().equals("BROADCAST_STORY_DELETEED") == true) {
			// refresh story list
			storyListData.clear();

			// get list cache.
			ListCacheObject listCache = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);

			// The list is refilled in place because storyList was handed this same storyListData
			// object in onCreate.
			storyListData.addAll(listCache.mList);
			storyList.refresh(true);
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatches on request code. 7 is the POI picker and 6 the recipient picker. 13 is the
		// abandon dialog from onBackPressed. In list dialogs 21, 22 and 23, option 0 clears the
		// story, the place or the recipients. 32 reloads the story list, and 9, 10 and 11 are the
		// bind dialogs for each vendor. Most branches act only on RESULT_OK; 13, 9, 10 and 11 act
		// only on result code 102. Unknown codes do nothing.
		switch (requestCode) {
		case 7:
			if (resultCode == RESULT_OK) {
				// A missing POI extra yields null, which updatePoi treats as clearing the place.
				notAdjustedGeoPoint = (GeoPoint) data.getSerializableExtra("OBJ_MSG_NOT_ADJUSTED_GEO");

				Poi poi = (Poi) data.getSerializableExtra("OBJ_MSG_POI");
				updatePoi(poi);
			}
			break;
		case 13:
			// Only result code 102 discards the draft; any other result leaves the user editing.
			if (resultCode == 102) {
				hideKeyboard(contentEdit);
				finish();
			}
			break;
		case 6: {
			if (resultCode == RESULT_OK) {
				// update withList
				String str_with_list = data.getStringExtra("STR_MSG_WITH_LIST");
				// The list arrives as a serialized string; a missing string and one that fails to
				// deserialize both leave no recipients.
				if (str_with_list != null) {
					try {
						withList = (List<ContentMarker>) AppUtil.deserialize(str_with_list);
					} catch (Exception e) {
						withList = null;
					}
				} else {
					withList = null;
				}

				if ((withList == null) || (withList.isEmpty() == true)) {
					withButton.setText(R.string.str_with_who);

					withAvatar0.setVisibility(View.GONE);
					withAvatar1.setVisibility(View.GONE);
					withAvatar2.setVisibility(View.GONE);
					withAvatar3.setVisibility(View.GONE);
					withIcon0.setVisibility(View.GONE);
					withIcon1.setVisibility(View.GONE);
					withIcon2.setVisibility(View.GONE);
					withIcon3.setVisibility(View.GONE);
				} else {
					// One recipient shows that name, except for a Contact without a name, which
					// uses the count format with 1. Two or more use the count format. A single
					// recipient of any other ContentMarker type leaves the button text unchanged.
					if (withList.size() == 1) {
						ContentMarker data0 = withList.get(0);
						if (data0 instanceof PengYouQuanManager.IFriendData) {
							PengYouQuanManager.IFriendData friendData = (PengYouQuanManager.IFriendData) data0;
							String message = String.format(getString(R.string.str_with_1_friend), friendData.mNameCard.getName());
							withButton.setText(message);
						} else if (data0 instanceof Contact) {
							Contact contact = (Contact) data0;
							if (contact.mContactName != null) {
								String message = String.format(getString(R.string.str_with_1_friend), contact.mContactName);
								withButton.setText(message);
							} else {
								String message = String.format(getString(R.string.str_with_many_friends), withList.size());
								withButton.setText(message);
							}
						} else if (data0 instanceof WeiboFriendObject) {
							WeiboFriendObject friendData = (WeiboFriendObject) data0;
							String message = String.format(getString(R.string.str_with_1_friend), friendData.mName);
							withButton.setText(message);
						}
					} else {
						String message = String.format(getString(R.string.str_with_many_friends), withList.size());
						withButton.setText(message);
					}

					// Four fixed avatar slots. The slots that will be needed, min(4, size), get a
					// placeholder and are shown, and the rest are hidden.
					RemoteImageView[] avatarHeads = { withAvatar0, withAvatar1, withAvatar2, withAvatar3 };
					ImageView[] iconBoxes = { withIcon0, withIcon1, withIcon2, withIcon3 };

					int prepare = Math.min(4, withList.size());
					for (int k=0; k<prepare; ++k) {
						avatarHeads[k].setPlaceholderResId(R.drawable.default_user_big_bg);
						avatarHeads[k].loadImageSimple(null);
						avatarHeads[k].setVisibility(View.VISIBLE);
						iconBoxes[k].setVisibility(View.VISIBLE);
					}

					for (int k=prepare; k<4; ++k) {
						avatarHeads[k].setVisibility(View.GONE);
						iconBoxes[k].setVisibility(View.GONE);
					}

					// effective counts avatars actually loaded and indexes the next slot to fill.
					// A friend entry loads only if it has a photo id other than the fixed default,
					// looked up first from the manager and then from its name card; a Contact
					// never loads one. Example: a Contact followed by two friends with photos
					// gives prepare 3 and fills slots 0 and 1, while slot 2 keeps its placeholder.
					// The break at 4 keeps the index inside the array.
					int effective = 0;
					for (ContentMarker friend : withList) {
						if (friend instanceof PengYouQuanManager.IFriendData) {
							PengYouQuanManager.IFriendData friendData = (PengYouQuanManager.IFriendData) friend;
							String photoId = PengYouQuanManager.getInstance().getPhotoId(friendData.mNameCard.getId().getId());
							if (photoId == null) {
								if (friendData.mNameCard.getPhotoId() != null) {
									photoId = friendData.mNameCard.getPhotoId().getId();
								}
							}

							if ((photoId != null) && (photoId.equals("ndnn_user_1") == false)) {
								String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1, photoId);
								avatarHeads[effective].loadImageSimple(url);
								effective += 1;
							}
						} else if (friend instanceof WeiboFriendObject) {
							WeiboFriendObject friendData = (WeiboFriendObject) friend;
							avatarHeads[effective].loadImage(friendData.mPhotoUrl, "CHAT_ID_3RD_PARTY");
							effective += 1;
						}

						if (effective >= 4) {
							break;
						}
					}

					// Scans every recipient, not just the first four, and records which vendors
					// the third-party friends belong to.
					boolean needSina = false;
					boolean needQq = false;
					boolean needRenren = false;
					for (ContentMarker friend : withList) {
						if (friend instanceof WeiboFriendObject) {
							WeiboFriendObject friendData = (WeiboFriendObject) friend;
							if (Vendor.SINA.equals(friendData.mVendorKey.getVendor()) == true) {
								needSina = true;
							} else if (Vendor.QQ.equals(friendData.mVendorKey.getVendor()) == true) {
								needQq = true;
							} else if (Vendor.RENREN.equals(friendData.mVendorKey.getVendor()) == true) {
								needRenren = true;
							}
						}
					}

					// For each vendor found: if logged in, forwarding is turned on. If not, a bind
					// dialog opens with request 9, 10 or 11, and a 102 result from it opens
					// WeiboAuthBrowserActivity for that vendor. Forwarding is not set here in that
					// case; handleBroadcast sets it when a new-account broadcast names the vendor
					// and its session is logged in.
					if (needSina == true) {
						if (SinaSession.getInstance().isLoggedIn() == true) {
							isForwardToSina = true;

							sinaWeiboIcon.setImageResource(R.drawable.publish_icon_weibo_active);
						} else {
							Intent dialogIntent = new Intent(ShareActivity.this, DialogActivity.class);
							dialogIntent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_sina_weibo_hint);
							startActivityForResult(dialogIntent, 9);
						}
					}

					if (needQq == true) {
						if (WeiboAuthManager.getInstance().isQqLogin() == true) {
							isForwardToQq = true;

							qqWeiboIcon.setImageResource(R.drawable.publish_icon_qqweibo_active);
						} else {
							Intent dialogIntent = new Intent(ShareActivity.this, DialogActivity.class);
							dialogIntent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_qq_weibo_hint);
							startActivityForResult(dialogIntent, 10);
						}
					}

					if (needRenren == true) {
						if (RenrenSession.getInstance().isLoggedIn() == true) {
							isForwardToRenren = true;

							renrenIcon.setImageResource(R.drawable.publish_icon_renren_active);
						} else {
							Intent dialogIntent = new Intent(ShareActivity.this, DialogActivity.class);
							dialogIntent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.str_bind_renren_hint);
							startActivityForResult(dialogIntent, 11);
						}
					}
				}

				// Runs for every OK result, with or without recipients.
				updateVisibilityHint(isToAllFriends, withList);
			}

			break;
		}
		case 21: {
			if (resultCode == RESULT_OK) {
				// -1 is the default when the dialog returns no index, and it matches neither
				// option.
				int selectedIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);

				// Option 0 drops the story and restores the no-story look and the visibility
				// toggle; option 1 calls showEditPage.
				if (selectedIndex == 0) {
					// clear current story
					story = null;

					contentLayout.setBackgroundResource(R.drawable.publish_input_bg_nostory);

					visibilityLayout.setOnClickListener(visibilityClickListener);

					storyBookIcon.setVisibility(View.VISIBLE);
					storyBookLayout.setVisibility(View.GONE);
					storyNameText.setVisibility(View.GONE);

					storyList.clearSelection();
				} else if (selectedIndex == 1) {
					showEditPage();
				}
			}

			break;
		}
		case 22: {
			if (resultCode == RESULT_OK) {
				int selectedIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);

				if (selectedIndex == 0) {
					// clear current poi
					updatePoi(null);
				} else if (selectedIndex == 1) {
					// select some other poi
					Intent selectPoiIntent = new Intent(ShareActivity.this, SelectPoiActivity.class);
					// The picker gets the same isPlaceShare flag the activity was launched with,
					// and its answer comes back as request 7.
					selectPoiIntent.putExtra("BOOL_MSG_IS_PLACE_SHARELET", isPlaceShare);

					startActivityForResult(selectPoiIntent, 7);
				}
			}

			break;
		}
		case 23: {
			if (resultCode == RESULT_OK) {
				int selectedIndex = data.getIntExtra("INT_MSG_LIST_DIALOG_SELECTED_INDEX", -1);
				// Option 0 clears the recipients and resets the avatars and button text, and
				// leaves the forward flags as they were.
				if (selectedIndex == 0) {
					// clear current recipient
					withList = null;

					withButton.setText(R.string.str_with_who);

					withAvatar0.setVisibility(View.GONE);
					withAvatar1.setVisibility(View.GONE);
					withAvatar2.setVisibility(View.GONE);
					withAvatar3.setVisibility(View.GONE);
					withIcon0.setVisibility(View.GONE);
					withIcon1.setVisibility(View.GONE);
					withIcon2.setVisibility(View.GONE);
					withIcon3.setVisibility(View.GONE);
				} else if (selectedIndex == 1) {
					// create/edit recipient list
					Intent withListIntent = new Intent(ShareActivity.this, SelectWithActivity.class);

					// The current list, if any, is sent serialized for the picker to start from;
					// if serialization throws, the picker opens without it.
					if ((withList != null) && (withList.isEmpty() == false)) {
						try {
							withListIntent.putExtra("STR_MSG_WITH_LIST", AppUtil.serialize(withList));
						} catch (Exception e) {
						}
					}

					startActivityForResult(withListIntent, 6);
				}

				// For option 0 this shows the new state at once; for option 1 the hint is
				// refreshed again when result 6 arrives.
				updateVisibilityHint(isToAllFriends, withList);
			}

			break;
		}
		case 32: {
			if (resultCode == RESULT_OK) {
				// refresh story list
				storyListData.clear();

				// get list cache.
				ListCacheObject listCache = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);

				// The same in-place reload as the story-deleted broadcast.
				storyListData.addAll(listCache.mList);
				storyList.refresh(true);
			}

			break;
		}
		case 9: {
			if (resultCode == 102) {
				// Started without a request code, so no onActivityResult follows for the auth
				// browser.
				Intent loadIntent = new Intent(ShareActivity.this, WeiboAuthBrowserActivity.class);
				loadIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());

				startActivity(loadIntent);
			}
			break;
		}
		case 10: {
			if (resultCode == 102) {
				Intent loadIntent = new Intent(ShareActivity.this, WeiboAuthBrowserActivity.class);
				loadIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());

				startActivity(loadIntent);
			}
			break;
		}
		case 11: {
			if (resultCode == 102) {
				Intent loadIntent = new Intent(ShareActivity.this, WeiboAuthBrowserActivity.class);
				loadIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());

				startActivity(loadIntent);
			}
			break;
		}
		}
	}

	@Override
	public void onBackPressed() {
		if (pageIndex != 0) {
			hideStoryList();
		} else if (emojiKeyboard.getVisibility() == View.VISIBLE) {
			emojiKeyboard.setVisibility(View.GONE);
		} else {
			if (((contentEdit.getText() != null) && (contentEdit.getText().length() > 0))
					|| (imageFile != null) || (videoFile != null) || (story != null) || (withList != null) || (poi != null)) {
				Intent dialogIntent = new Intent(this, DialogActivity.class);
				dialogIntent.putExtra("INT_DLG_NORMAL_CONTENT", R.string.abandon_edit_topic_warning);
				startActivityForResult(dialogIntent, 13);
			} else {
				hideKeyboard(contentEdit);
				finish();
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// When needsSplashRedirect reports true, the activity finishes before any view or field is
		// set up.
		if (this.needsSplashRedirect() == true) {
			finish();
		} else {
			// basic activity information
			setCallback(this);

			// The local poi shadows the field and reaches it only through updatePoi in the place
			// branch below.
			song = (SongObject) getIntent().getSerializableExtra("OBJ_MSG_SONG");
			notAdjustedGeoPoint = (GeoPoint) getIntent().getSerializableExtra("OBJ_MSG_NOT_ADJUSTED_GEO");
			Poi poi = (Poi) getIntent().getSerializableExtra("OBJ_MSG_POI");
			isPlaceShare = getIntent().getBooleanExtra("BOOL_MSG_IS_PLACE_SHARELET", false);

			// Page 0 is the edit form at full screen width. Page 1 is a narrower frame that holds
			// only a shadow strip. The story list itself is added to root on top of the slider, at
			// page 1's width and pushed right by a left margin.
			slidePageView = new AdvancedSlidePageView(this);
			slidePageView.setBackgroundDrawable(null);
			slidePageView.hideDots();

			RootContainer root = new RootContainer(this);
			setContentView(root);
			root.addView(slidePageView);
			LayoutInflater inflater = LayoutInflater.from(this);

			// first page
			View editPage = inflater.inflate(R.layout.layout_share, null);
			LinearLayout.LayoutParams editPageParams = new LinearLayout.LayoutParams(YouquApplication.getInstance().getScreenWidth(), LinearLayout.LayoutParams.MATCH_PARENT);
			slidePageView.addPage(editPage, editPageParams);

			// second page - shadow view
			View shadowView = new View(this);
			FrameLayout.LayoutParams shadowViewParams = new FrameLayout.LayoutParams((int) getResources().getDimension(R.dimen.fake_view_shadow_width), LinearLayout.LayoutParams.MATCH_PARENT,
					Gravity.LEFT | Gravity.FILL_VERTICAL);
			shadowView.setLayoutParams(shadowViewParams);
			shadowView.setBackgroundResource(R.drawable.menu_right_shadow);

			FrameLayout secondPage = new FrameLayout(this);
			secondPage.addView(shadowView);

			// Example: a 720 px screen with a 120 px offset gives a 600 px list and a 120 px left
			// margin, so the list's right edge meets the screen edge.
			int storyListWidth = YouquApplication.getInstance().getScreenWidth() - (int) getResources().getDimension(R.dimen.story_list_width_offset);
			LinearLayout.LayoutParams secondPageParams = new LinearLayout.LayoutParams(storyListWidth, LinearLayout.LayoutParams.MATCH_PARENT);
			slidePageView.addPage(secondPage, secondPageParams);

			// actual story list
			storyList = (StoryList) inflater.inflate(R.layout.story_list, null);
			FrameLayout.LayoutParams storyListParams = new FrameLayout.LayoutParams(storyListWidth, LinearLayout.LayoutParams.MATCH_PARENT, Gravity.RIGHT | Gravity.FILL_VERTICAL);
			storyListParams.leftMargin = YouquApplication.getInstance().getScreenWidth() - storyListWidth;
			storyList.setLayoutParams(storyListParams);
			storyListData = new ArrayList<StoryObject>();

			// get list cache.
			ListCacheObject listCache = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);

			// The same cache read is reused further down to pick a music story.
			storyListData.addAll(listCache.mList);
			storyList.setData(PengYouQuanManager.getInstance().getMyNameCard().getName(), storyListData, true);
			storyList.setStoryListListener(new StoryPickerCallback(this));
			storyList.setEditable(true);
			storyList.recycle();
			root.addView(storyList);

			// transparent cover over the edit page
			View transparentCover = editPage.findViewById(R.id.v_transparent_cover);
			transparentCover.setVisibility(View.GONE);
			transparentCover.setOnClickListener(new ShareUpdateClickListener(this));

			slidePageView.setSlideEnabled(true);
			slidePageView.setSelectListener(new SharePageChangeListener(this, transparentCover));

			// keep the event of softkeyboard shown/hidden
			DetectSoftKeyBoardLinearLayout mainLayout = (DetectSoftKeyBoardLinearLayout) findViewById(R.id.ll_main);
			mainLayout.setKeyboardListener(new ShareKeyboardListener(this));

			// basic activity elements
			((TextView) findViewById(R.id.tv_title)).setText(R.string.str_time_piece);

			// left button
			Button leftButton = (Button) findViewById(R.id.btn_left);
			leftButton.setText(R.string.app_cancel);
			leftButton.setVisibility(View.VISIBLE);
			leftButton.setOnClickListener(new ShareBackClickListener(this));

			rightButton = (Button) findViewById(R.id.btn_right);
			rightButton.setBackgroundResource(R.drawable.titlebar_button_gray_src);
			rightButton.setTextColor(getResources().getColor(R.color.solid_white));
			rightButton.setText(R.string.str_share);
			rightButton.setVisibility(View.VISIBLE);
			rightButton.setOnClickListener(new ShareSubmitClickListener(this));

			contentLayout = (LinearLayout) findViewById(R.id.ll_content);
			contentEdit = (EditText) findViewById(R.id.et_content);
			contentEdit.addTextChangedListener(contentWatcher);
			attachmentImage = (RemoteImageView) findViewById(R.id.riv_attachment);
			attachmentImage.setVisibility(View.GONE);
			storyBookLayout = (RelativeLayout) findViewById(R.id.rl_story_book);
			storyBookLayout.setOnClickListener(storyClickListener);
			storyBookLayout.setVisibility(View.GONE);
			storyBookIcon = (ImageView) findViewById(R.id.iv_story_book);
			storyBookIcon.setOnClickListener(storyClickListener);
			storyBookIcon.setVisibility(View.VISIBLE);
			storyCoverImage = (RemoteImageView) findViewById(R.id.riv_story_cover);
			storyLockIcon = (ImageView) findViewById(R.id.iv_story_lock);
			storyNameText = (TextView) findViewById(R.id.tv_story_name);
			storyNameText.setVisibility(View.GONE);

			withButton = (Button) findViewById(R.id.btn_with);
			withButton.setOnClickListener(withClickListener);
			withLayout = (LinearLayout) findViewById(R.id.ll_with);
			withLayout.setOnClickListener(withClickListener);
			withAvatar0 = (RemoteImageView) findViewById(R.id.riv_with_0);
			withAvatar1 = (RemoteImageView) findViewById(R.id.riv_with_1);
			withAvatar2 = (RemoteImageView) findViewById(R.id.riv_with_2);
			withAvatar3 = (RemoteImageView) findViewById(R.id.riv_with_3);
			withIcon0 = (ImageView) findViewById(R.id.iv_with_0);
			withIcon1 = (ImageView) findViewById(R.id.iv_with_1);
			withIcon2 = (ImageView) findViewById(R.id.iv_with_2);
			withIcon3 = (ImageView) findViewById(R.id.iv_with_3);
			// All four avatar slots and their icons start hidden until recipients are chosen.
			withAvatar0.setVisibility(View.GONE);
			withAvatar1.setVisibility(View.GONE);
			withAvatar2.setVisibility(View.GONE);
			withAvatar3.setVisibility(View.GONE);
			withIcon0.setVisibility(View.GONE);
			withIcon1.setVisibility(View.GONE);
			withIcon2.setVisibility(View.GONE);
			withIcon3.setVisibility(View.GONE);

			whereButton = (Button) findViewById(R.id.btn_where);
			whereButton.setOnClickListener(whereClickListener);
			mapLayout = (RelativeLayout) findViewById(R.id.rl_map);
			mapLayout.setBackgroundResource(R.drawable.publish_button_place_default);
			mapLayout.setOnClickListener(whereClickListener);
			mapImage = (RemoteImageView) findViewById(R.id.riv_map);
			mapImage.setVisibility(View.GONE);
			mapImage.setOnClickListener(whereClickListener);
			myPositionIcon = (ImageView) findViewById(R.id.iv_my_position);

			visibilityLayout = (LinearLayout) findViewById(R.id.ll_visibility_lock);
			visibilityLayout.setOnClickListener(visibilityClickListener);
			visibilityIcon = (ImageView) findViewById(R.id.iv_visibility_lock);
			visibilityHint = (TextView) findViewById(R.id.tv_visibility_hint);
			// Starts on the lock text, the text updateVisibilityHint shows while isToAllFriends
			// keeps its initial value of true.
			visibilityHint.setText(R.string.str_private_lock);

			sinaWeiboIcon = (ImageView) findViewById(R.id.iv_sina_weibo);
			qqWeiboIcon = (ImageView) findViewById(R.id.iv_qq_weibo);
			renrenIcon = (ImageView) findViewById(R.id.iv_renren);

			sinaWeiboIcon.setOnClickListener(new SinaWeiboToggleListener(this));
			qqWeiboIcon.setOnClickListener(new QqWeiboToggleListener(this));
			renrenIcon.setOnClickListener(new RenrenToggleListener(this));

			// handle different types of data.
			if (song != null) {
				contentType = TopicMessageObject.ContentType.MUSIC;

				attachmentImage.setPlaceholderResId(R.drawable.stream_sharelet_music_cover_default);
				attachmentImage.loadImage(song.mLogo, "CHAT_ID_3RD_PARTY");
				attachmentImage.setVisibility(View.VISIBLE);
				rightButton.setEnabled(true);

				// pick the first music story
				if (listCache.mList.isEmpty() == false) {
					for (Object item : listCache.mList) {
						StoryObject storyObject = (StoryObject) item;
						if (storyObject.mType == Story.Type.MUSIC) {
							story = storyObject;

							contentLayout.setBackgroundResource(R.drawable.publish_input_bg_addstory);

							// show cover image
							if (story.mType == Story.Type.MUSIC) {
								storyCoverImage.setImageResource(R.drawable.story_default_cover_10);
							} else if (story.mCoverImageId != null) {
								int resId = StoryObject.getDefaultStoryCoverResId(story.mCoverImageId);
								if (resId != -1) {
									storyCoverImage.setImageResource(resId);
								} else {
									String url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.TB1_5, story.mCoverImageId.getId());
									storyCoverImage.loadImage(url, RemoteItemManager.BitmapImageType.STORY_COVER_ROUND);
								}
							}

							// lock?
							storyLockIcon.setVisibility(story.mVisibility.equals(Visibility.OWNER) ? View.VISIBLE : View.GONE);

							storyBookIcon.setVisibility(View.GONE);
							storyBookLayout.setVisibility(View.VISIBLE);
							storyNameText.setText(story.mName);
							storyNameText.setVisibility(View.VISIBLE);

							break;
						}
					}
				}
			} else if (poi != null) {
				contentType = TopicMessageObject.ContentType.PLACE;

				// update layout
				updatePoi(poi);
				rightButton.setEnabled(true);
			} else {
				// A video file name takes priority over the temporary image flag.
				boolean useTmpIcon = getIntent().getBooleanExtra("BOOL_MSG_USE_TEMP_ICON", false);
				videoFile = getIntent().getStringExtra("STR_MSG_FILE_NAME");

				if (videoFile != null) {
					attachmentImage.setImageResource(R.drawable.default_video);
					attachmentImage.setVisibility(View.VISIBLE);
					rightButton.setEnabled(true);
				} else if (useTmpIcon == true) {
					rightButton.setEnabled(true);
					String fileName = AppUtil.getTmpImagePath();

					try {
						// A failed decode or an OutOfMemoryError hides the preview, disables
						// sharing and leaves imageFile null, so no image is sent. On
						// OutOfMemoryError the application is also asked to release its bitmaps.
						Bitmap bm = BitmapFactory.decodeFile(fileName);
						if (bm != null) {
							attachmentImage.setImageBitmap(bm);
							attachmentImage.setVisibility(View.VISIBLE);
							imageFile = fileName;
						} else {
							attachmentImage.setVisibility(View.GONE);
							rightButton.setEnabled(false);
						}
					} catch (OutOfMemoryError e) {
						attachmentImage.setVisibility(View.GONE);
						rightButton.setEnabled(false);
						YouquApplication.getInstance().releaseBitmaps();
					}

					// The location lookup runs only in the temporary-image branch. One
					// GetAddressPoiParam is sent with the point under key 0L, the key
					// handleMessage reads back.
					if (notAdjustedGeoPoint != null) {
						GetAddressPoiParam param = RequestFactory.createRequestParam(GetAddressPoiParam.class);
						Map<Long, GeoPoint> geoMap = Maps.newHashMap();
						geoMap.put(0L, notAdjustedGeoPoint);
						param.geoPoints = geoMap;

						startRequest(param);
					}
				} else {
					attachmentImage.setVisibility(View.GONE);
					rightButton.setEnabled(false);
				}
			}

			// The emoji keyboard starts hidden, and onBackPressed hides it again before it leaves
			// the activity.
			emojiKeyboard = (EmojiKeyboardView) findViewById(R.id.emoji_keyborad);
			emojiKeyboard.layoutEmojiPages(5, new ShareInputCallback(this));
			emojiKeyboard.setVisibility(View.GONE);

			ImageView emojioKeyboardToggle = (ImageView) findViewById(R.id.emoji_button);
			emojioKeyboardToggle.setOnClickListener(new ShareToolbarToggleListener(this));
		}
	}

	@Override
	protected void onDestroy() {
		// Calls evictStrong on the story list cache key that onCreate and the refresh paths load
		// with getList(..., true), before the base teardown.
		ListCacheManager.getInstance().evictStrong(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()));
		super.onDestroy();
	}
}
