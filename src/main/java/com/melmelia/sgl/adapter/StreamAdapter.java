/*
 * Turns a list of StreamListable items into ListView rows: date separators, and posted topics
 * drawn with one of five topic layouts (text, image, video, place or travel, music). getView picks
 * the layout and reuses a recycled row only when its tag holds the matching holder class. It then
 * calls bindItem for the header, like area, replies and dividers, and bindTopicText for the
 * spanned body text. Image loads go through loadPhoto, which either starts them or only records
 * the URL, depending on loadImages; updateImageLoading later walks the visible rows and starts the
 * recorded loads. The fromStory and readOnly flags change what each row shows and take effect on
 * rows bound after they are set.
 */
package com.melmelia.sgl.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.ImageDetailActivity;
import com.melmelia.sgl.activity.TopicDetailActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TimeTag;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ColorClickSpan;
import com.melmelia.sgl.utils.ColorSpecClickSpan;
import com.melmelia.sgl.utils.EmojiHelper;
import com.melmelia.sgl.utils.HashtagLinkifier;
import com.melmelia.sgl.utils.SimpleClickSpan;
import com.melmelia.sgl.view.AdvancedUpdatableListView;
import com.melmelia.sgl.view.EmotionListViewStream;
import com.melmelia.sgl.view.ListPageCallback;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.UpdatableListView;

/**
 * Reads the items, activity and listView fields of BaseListAdapter directly. Items may be TimeTag
 * or TopicMessageObject entries; any other StreamListable gets view type 0, and getView returns
 * the convertView it was given unchanged.
 */
public final class StreamAdapter extends BaseListAdapter<StreamListable> {

	/**
	 * Static, so one value is shared by every adapter instance. When true, bindTopicText attaches
	 * no whole-text click spans after hashtag linking and gives the layout it is passed an
	 * EmptyClickListener.
	 */
	private static boolean linksDisabled = false;

	private LayoutInflater inflater = null;

	/**
	 * Set only by setFromStory. When true, rows show a story day count and weather icon instead of
	 * the story tag, and openTopicDetail passes the flag on to TopicDetailActivity.
	 */
	boolean fromStory = false;

	/**
	 * Set only by setReadOnly and never cleared, so views disabled while it is on are never
	 * re-enabled on recycled rows. It also blocks openTopicDetail, removes the row click handler
	 * and disables the like area.
	 */
	boolean readOnly = false;

	/**
	 * One Matrix serves every place row; setTranslate overwrites the previous translation on each
	 * bind before it is applied.
	 */
	private Matrix matrix = null;

	ItemActionListener callback;

	TopicActionListener listener;

	IfriendId friendId;

	/**
	 * Preview width for image and video rows, computed once in the constructor from the screen
	 * width.
	 */
	private int imageWidth;

	/**
	 * Equal to imageWidth, so previews are never taller than they are wide; taller images are cut
	 * to fit by CENTER_CROP.
	 */
	private int imageMaxHeight;

	/**
	 * While false, loadPhoto only records URLs on the image views; updateImageLoading flips it and
	 * starts the recorded loads.
	 */
	boolean loadImages = true;

	/**
	 * One listener instance serves every row's avatar, since it is built from the adapter alone
	 * and carries no item.
	 */
	private OnClickListener avatarClickListener = new TopicAuthorClickListener(
			this);

	private OnClickListener firstReplyAuthorClickListener = new ReplyAuthorClickListener(
			this);

	private OnClickListener lastReplyAuthorClickListener = new LastReplyAuthorClickListener(
			this);

	private OnClickListener imageClickListener = new TopicMessageClickListener(
			this);

	private OnClickListener storyTagClickListener = new ContentClickListener(
			this);

	/**
	 * Registered in the constructor only when the list is an UpdatableListView or an
	 * AdvancedUpdatableListView; a plain ListView gets a ScrollListener instead.
	 */
	private ListPageCallback listUpdateListener = new ScrollStateHandler(this);

	public StreamAdapter(Activity activity, ListView listView) {
		super(activity, listView);
		// The list's class decides which hook is used: a slide listener, a refresh listener, or a
		// standard scroll listener.
		if (listView instanceof UpdatableListView) {
			((UpdatableListView) listView)
					.setOnSlideListener(listUpdateListener);
		} else if (listView instanceof AdvancedUpdatableListView) {
			((AdvancedUpdatableListView) listView)
					.setRefreshListener(listUpdateListener);
		} else {
			listView.setOnScrollListener(new ScrollListener(this));
		}
		inflater = LayoutInflater.from(activity);
		// For example, a 720 px screen and a 120 px subtrahend give previews 600 px wide and at
		// most 600 px tall.
		imageWidth  = YouquApplication.getInstance().getScreenWidth() - activity
				.getResources().getDimensionPixelSize(R.dimen.stream_image_width_subtrahend);
		imageMaxHeight = imageWidth;
	}

	/**
	 * Does nothing when the message has no image id. A local image is passed as its file path
	 * together with a local-file flag. A remote one is passed as the TB3 URL built from its id,
	 * together with a chat id extra.
	 */
	void openImageDetail(TopicMessageObject message) {
		if (message.mImageId != null) {
			Intent intent = new Intent(activity, ImageDetailActivity.class);
			if (message.mIsLocal) {
				intent.putExtra("STR_MSG_IMAGE_URL", message.mImageId);
				intent.putExtra("BOOL_MSG_LOCAL_FILE", true);
			} else {
				String photoUrl = RemoteImageView.buildRemoteUrl(
						RemoteImageView.ImageType.TB3, message.mImageId);
				String chatId = message.mImageId != null ? null
						: "CHAT_ID_3RD_PARTY";
				intent.putExtra("STR_MSG_IMAGE_URL", photoUrl);
				intent.putExtra("STR_MSG_CHAT_ID", chatId);
			}
			activity.startActivity(intent);
			// Called right after startActivity, so the fade replaces the default transition for
			// this launch.
			activity.overridePendingTransition(android.R.anim.fade_in,
					android.R.anim.fade_out);
		}
	}

	/**
	 * Acts only when the state changes. Switching off just clears the flag, so later loadPhoto
	 * calls record URLs without loading. Switching on walks the rows now attached to the list and
	 * starts loads from the URLs recorded on their image views.
	 */
	void updateImageLoading(boolean loadImages) {
		if (this.loadImages != loadImages) {
			this.loadImages = loadImages;
			if (this.loadImages) {
				// load the images of the visible rows that were deferred while loading was off
				int childCount = listView.getChildCount();
				// getChildCount covers only attached rows. Rows that are off screen are not
				// touched here; they load on their next getView, because loadPhoto now sees the
				// flag set.
				for (int i = 0; i < childCount; i++) {
					// Holders are found through the view tag that getView sets. Time tags and text
					// rows have no image, so they match none of the branches.
					Object tag = listView.getChildAt(i).getTag();
					if (tag instanceof PhotoViewHolder) {
						PhotoViewHolder viewHolder = (PhotoViewHolder) tag;
						String sourceUrl = viewHolder.photo.getSourceUrl();
						String fileUrl = viewHolder.photo.getFileUrl();
						// A recorded remote source URL takes priority over a local file path when
						// a view holds both.
						if (sourceUrl != null) {
							viewHolder.photo.loadSourceUrl(sourceUrl);
						} else if (fileUrl != null) {
							viewHolder.photo.loadFileUrl(fileUrl);
						}
					} else if (tag instanceof VideoViewHolder) {
						VideoViewHolder viewHolder = (VideoViewHolder) tag;
						String sourceUrl = viewHolder.videoImage.getSourceUrl();
						String fileUrl = viewHolder.videoImage.getFileUrl();
						if (sourceUrl != null) {
							viewHolder.videoImage.loadSourceUrl(sourceUrl);
						} else if (fileUrl != null) {
							viewHolder.videoImage.loadFileUrl(fileUrl);
						}
					} else if (tag instanceof PlaceViewHolder) {
						PlaceViewHolder viewHolder = (PlaceViewHolder) tag;
						String sourceUrl = viewHolder.image.getSourceUrl();
						String fileUrl = viewHolder.image.getFileUrl();
						// Map images and music covers recorded with a chat id must be reloaded
						// with that same id.
						if (sourceUrl != null) {
							String chatId = viewHolder.image
									.getSourceChatId();
							viewHolder.image.loadSourceUrlWithChatId(
									sourceUrl, chatId);
						} else if (fileUrl != null) {
							viewHolder.image.loadFileUrl(fileUrl);
						}
					} else if (tag instanceof MusicViewHolder) {
						MusicViewHolder viewHolder = (MusicViewHolder) tag;
						String sourceUrl = viewHolder.coverImage.getSourceUrl();
						String fileUrl = viewHolder.coverImage.getFileUrl();
						if (sourceUrl != null) {
							String chatId = viewHolder.coverImage
									.getSourceChatId();
							viewHolder.coverImage.loadSourceUrlWithChatId(
									sourceUrl, chatId);
						} else if (fileUrl != null) {
							viewHolder.coverImage.loadFileUrl(fileUrl);
						}
					}
				}
				return;
			}
		}
	}

	/**
	 * Fills the holder fields that every topic layout shares, so each of the five topic layouts
	 * inflated in getView must contain all these ids. The subclass holders then look up their own
	 * extra views. It is static and reads no adapter state.
	 */
	public static void bindViewHolder(ViewHolder viewHolder, View topView) {
		viewHolder.contentLayout = (LinearLayout) topView
				.findViewById(R.id.ll_item_bg);
		viewHolder.topDivider = topView.findViewById(R.id.first_item_top_space);
		viewHolder.bottomDivider = topView.findViewById(R.id.bottom_space);
		viewHolder.topDividerDot = (ImageView) topView
				.findViewById(R.id.divider_point_top);
		viewHolder.bottomDividerDot = (ImageView) topView
				.findViewById(R.id.divider_point_bottom);
		viewHolder.avatarImage = (RemoteImageView) topView
				.findViewById(R.id.riv_topic_photo);
		viewHolder.nameText = (TextView) topView
				.findViewById(R.id.tv_topic_name);
		viewHolder.storyTagLayout = (LinearLayout) topView
				.findViewById(R.id.ll_story_tag);
		viewHolder.storyTagText = (TextView) topView
				.findViewById(R.id.tv_story_tag);
		viewHolder.storyDateLayout = (LinearLayout) topView
				.findViewById(R.id.ll_story_date);
		viewHolder.storyDateText = (TextView) topView
				.findViewById(R.id.tv_story_date);
		viewHolder.storyWeatherIcon = (ImageView) topView
				.findViewById(R.id.iv_story_weather);
		viewHolder.topicTimeText = (TextView) topView
				.findViewById(R.id.tv_topic_time);
		viewHolder.emotionLayout = (LinearLayout) topView
				.findViewById(R.id.sender_content_like_frame);
		viewHolder.topicContentText = (TextView) topView
				.findViewById(R.id.tv_topic_content);
		// The content text and both reply texts are capped at 15 lines.
		viewHolder.topicContentText.setMaxLines(15);
		viewHolder.likeLayout = (LinearLayout) topView
				.findViewById(R.id.ll_like);
		viewHolder.likeIcon = (ImageView) topView.findViewById(R.id.iv_like);
		viewHolder.likeText = (TextView) topView.findViewById(R.id.tv_like);
		viewHolder.progressBar = (ProgressBar) topView
				.findViewById(R.id.pb_sending);
		viewHolder.waitingIcon = (ImageView) topView
				.findViewById(R.id.iv_waiting);
		viewHolder.wholeReplyLayout = (LinearLayout) topView
				.findViewById(R.id.ll_whole_reply);
		viewHolder.emotionList = (EmotionListViewStream) topView
				.findViewById(R.id.elv_emotion);
		viewHolder.firstReplyLayout = (LinearLayout) topView
				.findViewById(R.id.ll_first_reply);
		viewHolder.firstReplyPhoto = (RemoteImageView) topView
				.findViewById(R.id.riv_first_reply_photo);
		viewHolder.firstReplyText = (TextView) topView
				.findViewById(R.id.tv_first_reply_content);
		viewHolder.firstReplyText.setMaxLines(15);
		viewHolder.firstReplyTime = (TextView) topView
				.findViewById(R.id.tv_first_reply_time);
		viewHolder.viewAllRepliesLayout = (LinearLayout) topView
				.findViewById(R.id.ll_view_all_replies);
		viewHolder.viewAllRepliesText = (TextView) topView
				.findViewById(R.id.tv_view_all_replies);
		viewHolder.lastReplyLayout = (LinearLayout) topView
				.findViewById(R.id.ll_last_reply);
		viewHolder.lastReplyPhoto = (RemoteImageView) topView
				.findViewById(R.id.riv_last_reply_photo);
		viewHolder.lastReplyText = (TextView) topView
				.findViewById(R.id.tv_last_reply_content);
		viewHolder.lastReplyText.setMaxLines(15);
		viewHolder.lastReplyTime = (TextView) topView
				.findViewById(R.id.tv_last_reply_time);
		viewHolder.visibilityLayout = (LinearLayout) topView
				.findViewById(R.id.ll_visibility);
		viewHolder.visibilityText = (TextView) topView
				.findViewById(R.id.tv_visibility);
	}

	/**
	 * While loading is off, only the URL and chat id are stored on the view, so updateImageLoading can
	 * start the load later.
	 */
	private void loadPhoto(RemoteImageView imageView, String url, String chatId) {
		if (loadImages) {
			imageView.loadImage(url, chatId);
		} else {
			imageView.setSourceUrls(url, chatId);
		}
	}

	/**
	 * Fills one reply slot. With a null reply it leaves the slot alone, which is then hidden
	 * because bindItem hides both slots before calling this. replyMode only picks which author
	 * listener the photo gets: true for the bottom slot, false for the top one.
	 */
	private void bindReply(boolean replyMode, TopicMessageObject message,
			ReplyMessageObject reply, LinearLayout lastReplyLayout,
			RemoteImageView lastReplyPhoto, TextView lastReplyText,
			TextView lastReplyDate) {
		if (reply != null) {
			lastReplyLayout.setVisibility(View.VISIBLE);
			// This fixed author id gets a bundled small avatar drawable instead of a remote photo.
			if (reply.mNameCard.getId().getId()
					.equals("888-1")) {
				lastReplyPhoto
						.setImageResource(R.drawable.default_pyqteam_photo_small);
				// The bottom reply slot uses lastReplyAuthorClickListener and the top slot uses
				// firstReplyAuthorClickListener.
				if (replyMode) {
					lastReplyPhoto.setOnClickListener(lastReplyAuthorClickListener);
				} else {
					lastReplyPhoto.setOnClickListener(firstReplyAuthorClickListener);
				}
			} else {
				// Photo id lookup order: the id PengYouQuanManager holds for this author comes
				// first, then the one on the reply's name card. If both are missing, null is still
				// passed to buildRemoteUrl.
				String topicBuddyPhotoId = PengYouQuanManager.getInstance()
						.getPhotoId(reply.mNameCard.getId().getId());
				if (topicBuddyPhotoId == null) {
					if (reply.mNameCard.getPhotoId() != null) {
						topicBuddyPhotoId = reply.mNameCard.getPhotoId()
								.getId();
					}
				}
				String photoUrl1 = RemoteImageView.buildRemoteUrl(
						RemoteImageView.ImageType.PHOTO_TB1, topicBuddyPhotoId);
				lastReplyPhoto
						.setPlaceholderResId(R.drawable.default_user_big_bg);
				lastReplyPhoto.loadImageSimple(photoUrl1);
				if (replyMode) {
					lastReplyPhoto.setOnClickListener(lastReplyAuthorClickListener);
				} else {
					lastReplyPhoto.setOnClickListener(firstReplyAuthorClickListener);
				}
			}
			SpannableStringBuilder builder;
			// The grey span covers only the author prefix. For a 3-character name it spans 0 to 5,
			// which is the name plus ": ". The content appended afterwards stays uncoloured
			// because the span is exclusive at its end.
			if (reply.mNameCard.getName() != null) {
				builder = new SpannableStringBuilder(reply.mNameCard.getName()
						+ ": ");
				builder.setSpan(new ForegroundColorSpan(0xFF666666), 0,
						builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				builder.append(reply.mContent);
			} else {
				builder = new SpannableStringBuilder(reply.mContent);
			}
			// Emojis are converted in the builder before setText, so the view receives the
			// converted text.
			EmojiHelper.applyEmojis(builder);
			lastReplyText.setText(builder);
			// Linkify works on the text the view now holds, so it must come after setText. When it
			// returns a spannable, one extra span over the whole text sends taps to
			// TopicMessageCallback for this topic.
			Spannable spannable = HashtagLinkifier
					.linkify(lastReplyText.getText());
			if (spannable != null) {
				spannable.setSpan(
						new SimpleClickSpan(new TopicMessageCallback(this,
								message)), 0, spannable.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			lastReplyText.setVisibility(View.VISIBLE);
			// The city is appended after two spaces only when it is non-null and non-empty;
			// otherwise only the relative time is shown.
			if (reply.mCity != null && reply.mCity.length() > 0) {
				lastReplyDate.setText(AppUtil
						.formatRelativeTime(reply.mTimestamp)
						+ "  "
						+ reply.mCity);
			} else {
				lastReplyDate.setText(AppUtil
						.formatRelativeTime(reply.mTimestamp));
			}
		}
	}

	/**
	 * Opens the detail screen only for a sent topic outside read-only mode; local items and
	 * read-only adapters do nothing.
	 */
	void openTopicDetail(TopicMessageObject message) {
		if (!readOnly && !message.mIsLocal) {
			Intent intent = new Intent();
			intent.setClass(activity, TopicDetailActivity.class);
			intent.putExtra("OBJ_MSG_TOPIC_MSG", message);
			intent.putExtra("BOOL_MSG_IS_FROM_STORY", fromStory);
			activity.startActivity(intent);
		}
	}

	/**
	 * Builds a row's body text in one of three branches that follow the groups used by
	 * getItemViewType: the text group, PLACE and TRAVEL, and every other type. withInfo is read
	 * only in the text group, which is why getView passes null for the other layouts.
	 */
	public final void bindTopicText(TopicMessageObject message,
			TextView topicContext, TextView withInfo,
			LinearLayout contentLayout) {
		// Never undone, since readOnly never turns off.
		if (readOnly) {
			topicContext.setEnabled(false);
		}
		// The layout passed here is the emotion frame from getView, not the row's contentLayout,
		// so the listener bindItem set on contentLayout is not replaced.
		if (linksDisabled || readOnly) {
			contentLayout.setOnClickListener(new EmptyClickListener(this));
		}
		if (message.mContentType == ContentType.TEXT
				|| message.mContentType == ContentType.BECOME_FRIENDS
				|| message.mContentType == ContentType.AUTO_PLACE_RECORD
				|| message.mContentType == ContentType.NAMECARD_CHANGE_TEXT
				|| message.mContentType == ContentType.WELCOME_TEXT
				|| message.mContentType == ContentType.BATCH_STORY_MESSAGE) {
			if (message.mContentType == ContentType.BATCH_STORY_MESSAGE) {
				// Without a story object, the batch row falls back to the topic content as plain
				// text.
				if (message.mStoryObject == null) {
					topicContext.setText(message.mTopicContent);
				} else {
					// Sentence order: start string, space, clickable story name, space, mid
					// string, batch count, end string. For example, a count of 4 is rendered as
					// "4" between the mid and end strings.
					SpannableStringBuilder builder = new SpannableStringBuilder();
					builder.append(activity
							.getString(R.string.str_batch_message_start));
					builder.append(" ");
					SpannableString mSpanContent = new SpannableString(
							message.mStoryObject.mName);
					mSpanContent
							.setSpan(new ColorClickSpan(
									new StoryOpenCallback(this, message)), 0,
									mSpanContent.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(mSpanContent);
					builder.append(" ");
					builder.append(activity
							.getString(R.string.str_batch_message_mid));
					builder.append(String
							.valueOf(message.mBatchMessageCount));
					builder.append(activity
							.getString(R.string.str_batch_message_end));
					topicContext.setText(builder);
				}
				// LinkMovementMethod is what makes the clickable spans in this text respond to
				// taps.
				topicContext.setMovementMethod(LinkMovementMethod.getInstance());
				Spannable spannable = HashtagLinkifier.linkify(topicContext
						.getText());
				if (spannable != null && !linksDisabled) {
					spannable.setSpan(
							new SimpleClickSpan(new TextScrollStoryCallback(this,
									topicContext, message)), 0, spannable.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				topicContext.setVisibility(View.VISIBLE);
				// This branch returns early, so it does its own scroll reset and hides withInfo
				// itself.
				topicContext.scrollTo(0, 0);
				withInfo.setVisibility(View.GONE);
				return;
			} else if (message.mContentType == ContentType.BECOME_FRIENDS) {
				topicContext.setVisibility(View.VISIBLE);
				SpannableStringBuilder builder = new SpannableStringBuilder();
				builder.append(activity
						.getString(R.string.str_become_friend_start));
				builder.append(" ");
				boolean first = true;
				// Names are joined with " , "; only the first name skips the separator. Each name
				// is coloured with the title colour resource and is handled by
				// NameCardScrollOpenCallback when tapped.
				for (NameCard nc : message.mFriends) {
					if (first) {
						first = false;
					} else {
						builder.append(" , ");
					}
					SpannableString mSpanName = SpannableString.valueOf(nc
							.getName());
					mSpanName.setSpan(new ColorSpecClickSpan(
							new NameCardScrollOpenCallback(this, topicContext,
									nc), activity.getResources().getColor(
									R.color.title)), 0, mSpanName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(mSpanName);
				}
				builder.append(" ");
				builder.append(activity
						.getString(R.string.str_become_friend_end));
				topicContext.setText(builder);
				topicContext.setMovementMethod(LinkMovementMethod.getInstance());
				withInfo.setVisibility(View.GONE);
				// Returns before the shared scrollTo at the end and, unlike the other branches,
				// runs no hashtag linking.
				return;
			} else {
				// Non-empty content is shown with emojis and hashtag links, while empty or null
				// content hides the view. The companion and location label below is decided
				// separately.
				if (message.mTopicContent != null
						&& message.mTopicContent.length() != 0) {
					topicContext.setText(EmojiHelper
							.toEmojiSpannable(message.mTopicContent));
					Spannable spannable = HashtagLinkifier.linkify(topicContext
							.getText());
					if (spannable != null && !linksDisabled) {
						spannable
								.setSpan(
										new SimpleClickSpan(
												new TextScrollExpandCallback(this,
														topicContext, message)),
										0, spannable.length(),
										Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					topicContext.setVisibility(View.VISIBLE);
				} else {
					topicContext.setVisibility(View.GONE);
				}
				// The label is built when any of the three companion lists has an entry or a POI
				// is present.
				if ((message.mWithIFriends != null && !message.mWithIFriends
						.isEmpty())
						|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
								.isEmpty())
						|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
								.isEmpty()) || message.mPoiObject != null) {
					SpannableStringBuilder builder = new SpannableStringBuilder();
					if ((message.mWithIFriends != null && !message.mWithIFriends
							.isEmpty())
							|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
									.isEmpty())
							|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
									.isEmpty())) {
						builder.append(activity
								.getString(R.string.str_with_start));
						// first is shared across all three companion lists, so " , " also falls
						// between lists. For friends A and B and one external name c, the label
						// reads with_start, " A", " , ", " B", " , ", " c", " ", with_end.
						boolean first = true;
						if (message.mWithIFriends != null
								&& !message.mWithIFriends.isEmpty()) {
							for (NameCard nc : message.mWithIFriends) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								SpannableString mSpanName = SpannableString
										.valueOf(nc.getName());
								mSpanName
										.setSpan(
												new ColorSpecClickSpan(
														new NameCardScrollOpenAltCallback(
																this,
																topicContext, nc),
														0xFF666666),
												0,
												mSpanName.length(),
												Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
								builder.append(" ");
								builder.append(mSpanName);
							}
						}
						if (message.mWithExternalUsers != null
								&& !message.mWithExternalUsers.isEmpty()) {
							for (String extr : message.mWithExternalUsers) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								builder.append(" ");
								builder.append(extr);
							}
						}
						if (message.mWithWeiboUsers != null
								&& !message.mWithWeiboUsers.isEmpty()) {
							for (WeiboFriendObject weibo : message.mWithWeiboUsers) {
								if (first) {
									first = false;
								} else {
									builder.append(" , ");
								}
								builder.append(" ");
								builder.append(weibo.mName);
							}
						}
						builder.append(" ");
						builder.append(activity
								.getString(R.string.str_with_end));
					}
					// A space separates the POI part from the companion part only when both are
					// present.
					if (message.mPoiObject != null) {
						if ((message.mWithIFriends != null && !message.mWithIFriends
								.isEmpty())
								|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
										.isEmpty())
								|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
										.isEmpty())) {
							builder.append(" ");
						}
						builder.append(activity
								.getString(R.string.str_at_selected_where));
						SpannableString mSpanName = SpannableString
								.valueOf(message.mPoiObject.mPoi.getName());
						mSpanName.setSpan(new ColorSpecClickSpan(
								new LocationShareScrollCallback(this, topicContext,
										message), 0xFF666666), 0, mSpanName.length(),
								Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
						builder.append(" ");
						builder.append(mSpanName);
					}
					withInfo.setText(builder);
					withInfo.setMovementMethod(LinkMovementMethod.getInstance());
					withInfo.setVisibility(View.VISIBLE);
				} else {
					// Hidden explicitly because a recycled row may have shown a label for an
					// earlier item.
					withInfo.setVisibility(View.GONE);
				}
			}
		} else if (message.mContentType == ContentType.PLACE
				|| message.mContentType == ContentType.TRAVEL) {
			if ((message.mTopicContent != null && message.mTopicContent
					.length() != 0)
					|| (message.mWithIFriends != null && !message.mWithIFriends
							.isEmpty())
					|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
							.isEmpty())
					|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
							.isEmpty())) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				// Null content is skipped, but any non-null content, even an empty one, gets the "
				// --  " separator before the companions.
				if (message.mTopicContent != null) {
					builder.append(EmojiHelper
							.toEmojiSpannable(message.mTopicContent));
				}
				if ((message.mWithIFriends != null && !message.mWithIFriends
						.isEmpty())
						|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
								.isEmpty())
						|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
								.isEmpty())) {
					if (message.mTopicContent != null) {
						builder.append("  --  ");
					}
					builder.append(activity.getString(R.string.str_with_start));
					boolean first = true;
					if (message.mWithIFriends != null
							&& !message.mWithIFriends.isEmpty()) {
						for (NameCard nc : message.mWithIFriends) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							SpannableString mSpanName = SpannableString
									.valueOf(nc.getName());
							// Companion names here use a darker grey and NameCardAvatarCallback.
							mSpanName
									.setSpan(
											new ColorSpecClickSpan(
													new NameCardAvatarCallback(
															this, topicContext,
															nc),
													0xFF333333),
											0,
											mSpanName.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							builder.append(" ");
							builder.append(mSpanName);
						}
					}
					if (message.mWithExternalUsers != null
							&& !message.mWithExternalUsers.isEmpty()) {
						for (String extr : message.mWithExternalUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							builder.append(" ");
							builder.append(extr);
						}
					}
					if (message.mWithWeiboUsers != null
							&& !message.mWithWeiboUsers.isEmpty()) {
						for (WeiboFriendObject weibo : message.mWithWeiboUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							builder.append(" ");
							builder.append(weibo.mName);
						}
					}
					builder.append(" ");
					builder.append(activity.getString(R.string.str_with_end));
				}
				topicContext.setText(builder);
				topicContext.setMovementMethod(LinkMovementMethod.getInstance());
				Spannable spannable = HashtagLinkifier.linkify(topicContext
						.getText());
				if (spannable != null && !linksDisabled) {
					spannable.setSpan(
							new SimpleClickSpan(new TopicTextScrollCallback(this,
									topicContext, message)), 0,
							spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				topicContext.setVisibility(View.VISIBLE);
			} else {
				topicContext.setVisibility(View.GONE);
			}
		} else {
			if ((message.mTopicContent != null && message.mTopicContent
					.length() != 0)
					|| (message.mWithIFriends != null && !message.mWithIFriends
							.isEmpty())
					|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
							.isEmpty())
					|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
							.isEmpty()) || message.mPoiObject != null) {
				SpannableStringBuilder builder = new SpannableStringBuilder();
				if (message.mTopicContent != null) {
					builder.append(EmojiHelper
							.toEmojiSpannable(message.mTopicContent));
				}
				// The separator needs both non-null content and at least one extra, whether a
				// companion or a POI.
				if ((message.mPoiObject != null
						|| (message.mWithIFriends != null && !message.mWithIFriends
								.isEmpty())
						|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
								.isEmpty())
						|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
								.isEmpty()))
						&& message.mTopicContent != null) {
					builder.append("  --  ");
				}
				if ((message.mWithIFriends != null && !message.mWithIFriends
						.isEmpty())
						|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
								.isEmpty())
						|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
								.isEmpty())) {
					builder.append(activity.getString(R.string.str_with_start));
					boolean first = true;
					if (message.mWithIFriends != null
							&& !message.mWithIFriends.isEmpty()) {
						for (NameCard nc : message.mWithIFriends) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							SpannableString mSpanName = SpannableString
									.valueOf(nc.getName());
							mSpanName
									.setSpan(
											new ColorSpecClickSpan(
													new NameCardAvatarScrollCallback(
															this, topicContext, nc),
													0xFF333333), 0,
											mSpanName.length(),
											Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
							builder.append(" ");
							builder.append(mSpanName);
						}
					}
					if (message.mWithExternalUsers != null
							&& !message.mWithExternalUsers.isEmpty()) {
						for (String extr : message.mWithExternalUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							builder.append(" ");
							builder.append(extr);
						}
					}
					if (message.mWithWeiboUsers != null
							&& !message.mWithWeiboUsers.isEmpty()) {
						for (WeiboFriendObject weibo : message.mWithWeiboUsers) {
							if (first) {
								first = false;
							} else {
								builder.append(" , ");
							}
							builder.append(" ");
							builder.append(weibo.mName);
						}
					}
					builder.append(" ");
					builder.append(activity.getString(R.string.str_with_end));
				}
				// Final order, for example: content, "  --  ", with_start … with_end, " ", the
				// at-where string, " ", the POI name.
				if (message.mPoiObject != null) {
					if ((message.mWithIFriends != null && !message.mWithIFriends
							.isEmpty())
							|| (message.mWithExternalUsers != null && !message.mWithExternalUsers
									.isEmpty())
							|| (message.mWithWeiboUsers != null && !message.mWithWeiboUsers
									.isEmpty())) {
						builder.append(" ");
					}
					builder.append(activity
							.getString(R.string.str_at_selected_where));
					SpannableString mSpanName = SpannableString
							.valueOf(message.mPoiObject.mPoi.getName());
					mSpanName.setSpan(
							new ColorSpecClickSpan(
									new PoiShareScrollCallback(this,
											topicContext, message),
									0xFF333333), 0,
							mSpanName.length(),
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					builder.append(" ");
					builder.append(mSpanName);
				}
				topicContext.setText(builder);
				topicContext.setMovementMethod(LinkMovementMethod.getInstance());
				Spannable spannable = HashtagLinkifier
						.linkify(topicContext.getText());
				if (spannable != null && !linksDisabled) {
					spannable
							.setSpan(
									new SimpleClickSpan(
											new TopicTextScrollExpandCallback(
													this, topicContext,
													message)), 0, spannable
											.length(),
									Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
				}
				topicContext.setVisibility(View.VISIBLE);
			} else {
				topicContext.setVisibility(View.GONE);
			}
		}
		// Resets any scroll offset the reused TextView kept from its previous item.
		topicContext.scrollTo(0, 0);
	}

	public final void setFriendId(IfriendId friendId) {
		this.friendId = friendId;
	}

	public final void setListener(TopicActionListener listener) {
		this.listener = listener;
	}

	public final void setCallback(ItemActionListener callback) {
		this.callback = callback;
	}

	/**
	 * Binds the parts shared by all topic rows: click target and background, author avatar and
	 * name, time, like or send-status area, story tag or date, emotions and replies, visibility
	 * note and timeline dividers. Holders arrive recycled from getView, so reply views are hidden
	 * first and reshown only as this item needs. position and count only affect the dividers.
	 */
	public final void bindItem(TopicMessageObject item,
			ViewHolder defaultViewHolder, int position, int count) {
		LinearLayout contentLayout = defaultViewHolder.contentLayout;
		// Read-only, local and become-friends rows get the plain timeline background and no click
		// handler. All others get the item background and a DeleteClickListener bound to this
		// item.
		if (readOnly || item.mIsLocal
				|| item.mContentType == ContentType.BECOME_FRIENDS) {
			contentLayout.setBackgroundResource(R.drawable.stream_line_vertical);
			contentLayout.setOnClickListener(null);
		} else {
			contentLayout.setBackgroundResource(R.drawable.stream_item_bg);
			contentLayout
					.setOnClickListener(new DeleteClickListener(this, item));
		}

		RemoteImageView avatarImage = defaultViewHolder.avatarImage;
		if (readOnly) {
			avatarImage.setEnabled(false);
		}
		// Same avatar rule as bindReply: the fixed id gets a bundled drawable; otherwise the
		// manager's photo id is used, then the name card's.
		if (item.mTopicNameCard.getId().getId()
				.equals("888-1")) {
			avatarImage.setImageResource(R.drawable.default_pyqteam_photo_small);
			avatarImage.setOnClickListener(avatarClickListener);
		} else {
			String topicBuddyPhotoId = PengYouQuanManager.getInstance()
					.getPhotoId(item.mTopicNameCard.getId().getId());
			if (topicBuddyPhotoId == null) {
				if (item.mTopicNameCard.getPhotoId() != null) {
					topicBuddyPhotoId = item.mTopicNameCard.getPhotoId()
							.getId();
				}
			}
			String photoUrl = RemoteImageView.buildRemoteUrl(
					RemoteImageView.ImageType.PHOTO_TB1, topicBuddyPhotoId);
			avatarImage.setPlaceholderResId(R.drawable.default_user_big_bg);
			avatarImage.loadImageSimple(photoUrl);
			avatarImage.setOnClickListener(avatarClickListener);
		}

		defaultViewHolder.nameText.setText(item.mTopicNameCard.getName());
		defaultViewHolder.topicTimeText.setText(AppUtil
				.formatRelativeTime(item.mTopicTimestamp));

		LinearLayout likeLayout = defaultViewHolder.likeLayout;
		TextView likeText = defaultViewHolder.likeText;
		ImageView likeIcon = defaultViewHolder.likeIcon;
		ProgressBar progressBar = defaultViewHolder.progressBar;
		ImageView waitingIcon = defaultViewHolder.waitingIcon;
		if (item.mContentType == ContentType.BECOME_FRIENDS) {
			likeLayout.setVisibility(View.GONE);
		} else {
			likeLayout.setVisibility(View.VISIBLE);
			if (readOnly) {
				likeLayout.setEnabled(false);
			}
			// Local items show send status instead of likes. A spinner shows while
			// SendTopicManager's current message is this item, or is one of a batch item's
			// children. Otherwise a waiting icon shows, and tapping the area goes to
			// WaitForSendMenuClickListener.
			if (item.mIsLocal) {
				likeText.setVisibility(View.GONE);
				likeIcon.setVisibility(View.GONE);

				MessageId sendingTopicId = SendTopicManager.getInstance()
						.getCurrentMessageId();
				if (sendingTopicId != null
						&& ((item.mContentType == ContentType.BATCH_STORY_MESSAGE
								&& item.mChilds != null && item.mChilds
									.contains(sendingTopicId)) || sendingTopicId
								.equals(item.mTopicMessageId))) {
					progressBar.setVisibility(View.VISIBLE);
					waitingIcon.setVisibility(View.GONE);
					likeLayout.setClickable(false);
				} else {
					progressBar.setVisibility(View.GONE);
					waitingIcon.setVisibility(View.VISIBLE);
					likeLayout.setClickable(true);
					likeLayout.setOnClickListener(new WaitForSendMenuClickListener(this,
							likeLayout, item));
				}
			} else {
				progressBar.setVisibility(View.GONE);
				waitingIcon.setVisibility(View.GONE);

				// mViewedCount is cast to int. Zero hides the count; a count of 3, for example,
				// shows "3".
				int viewedCount = (int) item.mViewedCount;
				if (viewedCount == 0) {
					likeText.setVisibility(View.GONE);
				} else {
					likeText.setVisibility(View.VISIBLE);
					likeText.setText(String.valueOf(viewedCount));
				}

				likeLayout.setClickable(true);
				likeLayout.setOnClickListener(new EmotionMenuClickListener(this,
						likeLayout, item));

				// The icon shows the viewer's own emotion when one is set, otherwise the grey like
				// icon.
				if (item.mMyCommentEmotion != null) {
					likeIcon.setImageResource(EmotionObject
							.getDrawableId(item.mMyCommentEmotion));
				} else {
					likeIcon
							.setImageResource(R.drawable.stream_button_like_gray);
				}
				likeIcon.setVisibility(View.VISIBLE);
			}
		}

		// Story screens show the days between this post and the story's first message, plus a
		// weather icon; getCoverWeatherIcon returns -1 when there is none. A row without a story
		// hides the date.
		if (fromStory) {
			defaultViewHolder.storyTagLayout.setVisibility(View.GONE);
			defaultViewHolder.storyDateLayout.setVisibility(View.VISIBLE);
			if (item.mStoryObject != null) {
				String text = AppUtil.formatDaysSpan(item.mTopicTimestamp,
						item.mStoryObject.mFristMessageTimestamp);
				defaultViewHolder.storyDateText.setText(text);
				int icon = AppUtil.getCoverWeatherIcon(item.mWeatherForecast);
				if (icon != -1) {
					defaultViewHolder.storyWeatherIcon.setImageResource(icon);
					defaultViewHolder.storyWeatherIcon.setVisibility(View.VISIBLE);
				} else {
					defaultViewHolder.storyWeatherIcon.setVisibility(View.GONE);
				}
			} else {
				defaultViewHolder.storyDateLayout.setVisibility(View.GONE);
			}
		} else {
			defaultViewHolder.storyDateLayout.setVisibility(View.GONE);
			// Outside story screens, a story's name tag is shown and is not clickable on local
			// rows. The viewer's own posts without a story, except become-friends and batch types,
			// show an add tag with no text instead.
			if (item.mStoryObject != null) {
				defaultViewHolder.storyTagLayout.setVisibility(View.VISIBLE);
				defaultViewHolder.storyTagLayout
						.setBackgroundResource(StoryObject
								.getStoryTagBgResId(item.mStoryObject.mCoverTagImageId));
				if (item.mIsLocal) {
					defaultViewHolder.storyTagLayout.setOnClickListener(null);
					defaultViewHolder.storyTagLayout.setClickable(false);
				} else {
					defaultViewHolder.storyTagLayout
							.setOnClickListener(storyTagClickListener);
					defaultViewHolder.storyTagLayout.setClickable(true);
				}
				defaultViewHolder.storyTagText.setVisibility(View.VISIBLE);
				defaultViewHolder.storyTagText
						.setText(item.mStoryObject.mName);
			} else if (PengYouQuanManager.getInstance().isMe(
					item.mTopicNameCard.getId().getId())
					&& item.mContentType != ContentType.BECOME_FRIENDS
					&& item.mContentType != ContentType.BATCH_STORY_MESSAGE) {
				defaultViewHolder.storyTagLayout.setVisibility(View.VISIBLE);
				if (item.mIsLocal) {
					defaultViewHolder.storyTagLayout.setOnClickListener(null);
					defaultViewHolder.storyTagLayout.setClickable(false);
				} else {
					defaultViewHolder.storyTagLayout
							.setOnClickListener(storyTagClickListener);
					defaultViewHolder.storyTagLayout.setClickable(true);
				}
				defaultViewHolder.storyTagLayout
						.setBackgroundResource(R.drawable.stream_detail_storytag_add);
				defaultViewHolder.storyTagText.setVisibility(View.GONE);
			} else {
				// INVISIBLE rather than GONE keeps the tag's space, so rows without a tag keep the
				// same layout.
				defaultViewHolder.storyTagLayout.setVisibility(View.INVISIBLE);
				defaultViewHolder.storyTagLayout.setOnClickListener(null);
			}
		}
		LinearLayout wholeReplyLayout = defaultViewHolder.wholeReplyLayout;
		EmotionListViewStream emotionList = defaultViewHolder.emotionList;
		LinearLayout firstReplyLayout = defaultViewHolder.firstReplyLayout;
		RemoteImageView firstReplyPhoto = defaultViewHolder.firstReplyPhoto;
		TextView firstReplyText = defaultViewHolder.firstReplyText;
		TextView firstReplyDate = defaultViewHolder.firstReplyTime;
		LinearLayout viewAllReplyLayout = defaultViewHolder.viewAllRepliesLayout;
		TextView viewAllReplyText = defaultViewHolder.viewAllRepliesText;
		LinearLayout lastReplyLayout = defaultViewHolder.lastReplyLayout;
		RemoteImageView lastReplyPhoto = defaultViewHolder.lastReplyPhoto;
		TextView lastReplyText = defaultViewHolder.lastReplyText;
		TextView lastReplyDate = defaultViewHolder.lastReplyTime;
		// All reply views start hidden; the code below reshows only what this item has.
		wholeReplyLayout.setVisibility(View.GONE);
		firstReplyLayout.setVisibility(View.GONE);
		lastReplyLayout.setVisibility(View.GONE);
		viewAllReplyLayout.setVisibility(View.GONE);
		// In read-only mode the reply photos are disabled and the emotion list is stopped.
		if (readOnly) {
			firstReplyPhoto.setEnabled(false);
			lastReplyPhoto.setEnabled(false);
			emotionList.stop();
		}
		boolean isEmptyEmotion = item.mEmotions == null
				|| item.mEmotions.isEmpty();
		boolean isEmptyReply = item.mReplyMessageObjects == null
				|| item.mReplyMessageObjects.isEmpty();
		// Either emotions or replies make the whole reply block visible.
		if (!isEmptyEmotion) {
			wholeReplyLayout.setVisibility(View.VISIBLE);
			emotionList.setVisibility(View.VISIBLE);
			emotionList.fillEmotions(item.mEmotions);
		} else {
			emotionList.setVisibility(View.GONE);
		}
		if (!isEmptyReply) {
			wholeReplyLayout.setVisibility(View.VISIBLE);
			int mNumReplies = item.mReplyMessageObjects.size();
			// Slot use by reply count: one reply fills only the bottom slot, and two fill top and
			// bottom. Three or more show the first and last, for example replies 0 and 4 of 5,
			// plus a view-all line whose number comes from mReplyCount rather than the list size.
			if (mNumReplies == 1) {
				bindReply(true, item, item.mReplyMessageObjects.get(0),
						lastReplyLayout, lastReplyPhoto, lastReplyText,
						lastReplyDate);
			} else if (mNumReplies == 2) {
				bindReply(false, item, item.mReplyMessageObjects.get(0),
						firstReplyLayout, firstReplyPhoto, firstReplyText,
						firstReplyDate);
				bindReply(true, item, item.mReplyMessageObjects.get(1),
						lastReplyLayout, lastReplyPhoto, lastReplyText,
						lastReplyDate);
			} else {
				bindReply(false, item, item.mReplyMessageObjects.get(0),
						firstReplyLayout, firstReplyPhoto, firstReplyText,
						firstReplyDate);
				bindReply(true, item,
						item.mReplyMessageObjects.get(mNumReplies - 1),
						lastReplyLayout, lastReplyPhoto, lastReplyText,
						lastReplyDate);
				viewAllReplyLayout.setVisibility(View.VISIBLE);
				viewAllReplyText.setText(activity.getString(
						R.string.str_view_all_reply, item.mReplyCount));
			}
		}

		// Posts shared with all friends show the bottom divider. Restricted posts show a
		// visibility note in its place: "only with" when there are companions, otherwise "only
		// myself".
		if (item.mIsToAllFriends) {
			defaultViewHolder.visibilityLayout.setVisibility(View.GONE);
			defaultViewHolder.bottomDivider.setVisibility(View.VISIBLE);
		} else {
			defaultViewHolder.visibilityLayout.setVisibility(View.VISIBLE);
			defaultViewHolder.bottomDivider.setVisibility(View.GONE);
			if ((item.mWithIFriends != null && !item.mWithIFriends.isEmpty())
					|| (item.mWithExternalUsers != null && !item.mWithExternalUsers
							.isEmpty())
					|| (item.mWithWeiboUsers != null && !item.mWithWeiboUsers
							.isEmpty())) {
				defaultViewHolder.visibilityText
						.setText(R.string.str_visible_only_with);
			} else {
				defaultViewHolder.visibilityText
						.setText(R.string.str_visible_only_myself);
			}
		}

		// The top spacer shows only on the first row, where the top dot is hidden. The bottom dot
		// hides on the last row, for example position 4 when count is 5. Time tags count toward
		// both position and count.
		defaultViewHolder.topDivider.setVisibility(position == 0 ? View.VISIBLE
				: View.GONE);
		defaultViewHolder.topDividerDot
				.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		defaultViewHolder.bottomDividerDot
				.setVisibility(position == count - 1 ? View.GONE
						: View.VISIBLE);
	}

	/**
	 * Returns false because time-tag rows are disabled in isEnabled; ListView consults isEnabled
	 * per row only when this returns false.
	 */
	@Override
	public final boolean areAllItemsEnabled() {
		return false;
	}

	/**
	 * One-way switch; rows already bound keep their state until getView binds them again.
	 */
	public final void setFromStory() {
		fromStory = true;
	}

	/**
	 * One-way switch with the same timing as setFromStory.
	 */
	public final void setReadOnly() {
		readOnly = true;
	}

	/**
	 * Maps rows to the six types declared by getViewTypeCount: 0 time tag, 1 text group, 2 image
	 * group, 3 video, 4 place or travel, 5 music. Every value must stay below 6. An empty list, an
	 * unknown item class or an unknown content type also yields 0.
	 */
	@Override
	public final int getItemViewType(int position) {
		if (items != null && !items.isEmpty()) {
			StreamListable object = items.get(position);
			if (object instanceof TimeTag) {
				return 0;
			} else if (object instanceof TopicMessageObject) {
				TopicMessageObject item = (TopicMessageObject) object;
				if (item.mContentType == ContentType.TEXT
						|| item.mContentType == ContentType.BECOME_FRIENDS
						|| item.mContentType == ContentType.AUTO_PLACE_RECORD
						|| item.mContentType == ContentType.NAMECARD_CHANGE_TEXT
						|| item.mContentType == ContentType.WELCOME_TEXT
						|| item.mContentType == ContentType.BATCH_STORY_MESSAGE) {
					return 1;
				} else if (item.mContentType == ContentType.IMAGE
						|| item.mContentType == ContentType.NAMECARD_CHANGE_IMAGE
						|| item.mContentType == ContentType.WELCOME_IMAGE) {
					return 2;
				} else if (item.mContentType == ContentType.VIDEO) {
					return 3;
				} else if (item.mContentType == ContentType.PLACE
						|| item.mContentType == ContentType.TRAVEL) {
					return 4;
				} else if (item.mContentType == ContentType.MUSIC) {
					return 5;
				}
			}
		}
		return 0;
	}

	/**
	 * Dispatches on item class and content type in the same groups as getItemViewType. Each branch
	 * reuses convertView only when its tag is that branch's holder class; otherwise it inflates a
	 * new row and stores the holder as its tag, where updateImageLoading later finds it. bindItem
	 * runs before bindTopicText and before the type-specific views are filled.
	 */
	@Override
	public final View getView(final int position, View convertView,
			ViewGroup parent) {
		View topView = convertView;
		StreamListable object = items.get(position);
		// Passed down so bindItem can recognise the last row.
		final int count = items.size();

		if (object instanceof TimeTag) {
			TimeTag timeTag = (TimeTag) object;
			SimpleTextHolder timeHolder = null;
			if (topView == null || !(topView.getTag() instanceof SimpleTextHolder)) {
				topView = inflater.inflate(R.layout.list_item_time_tag,
						parent, false);
				timeHolder = new SimpleTextHolder();
				timeHolder.text = (TextView) topView
						.findViewById(R.id.tv_time_tag);
				topView.setTag(timeHolder);
			} else {
				timeHolder = (SimpleTextHolder) topView.getTag();
			}

			timeHolder.text.setText(timeTag.date);
		} else if (object instanceof TopicMessageObject) {
			final TopicMessageObject item = (TopicMessageObject) object;
			if (item.mContentType == ContentType.TEXT
					|| item.mContentType == ContentType.BECOME_FRIENDS
					|| item.mContentType == ContentType.AUTO_PLACE_RECORD
					|| item.mContentType == ContentType.NAMECARD_CHANGE_TEXT
					|| item.mContentType == ContentType.WELCOME_TEXT
					|| item.mContentType == ContentType.BATCH_STORY_MESSAGE) {
				TextViewHolder viewHolder;
				if (topView == null || !(topView.getTag() instanceof TextViewHolder)) {
					topView = inflater.inflate(R.layout.list_item_stream_text,
							parent, false);
					viewHolder = new TextViewHolder();
					bindViewHolder(viewHolder, topView);
					// Only the text layout has the companion and POI label, which is passed to
					// bindTopicText as withInfo.
					viewHolder.label = (TextView) topView
							.findViewById(R.id.tv_with_and_poi);
					topView.setTag(viewHolder);
				} else {
					viewHolder = (TextViewHolder) topView.getTag();
				}
				bindItem(item, viewHolder, position, count);
				bindTopicText(item, viewHolder.topicContentText, viewHolder.label,
						viewHolder.emotionLayout);
			} else if (item.mContentType == ContentType.IMAGE
					|| item.mContentType == ContentType.NAMECARD_CHANGE_IMAGE
					|| item.mContentType == ContentType.WELCOME_IMAGE) {
				PhotoViewHolder viewHolder;
				if (topView == null || !(topView.getTag() instanceof PhotoViewHolder)) {
					topView = inflater.inflate(R.layout.list_item_stream_image,
							parent, false);
					viewHolder = new PhotoViewHolder();
					bindViewHolder(viewHolder, topView);
					viewHolder.photo = (RemoteImageView) topView
							.findViewById(R.id.riv_image);
					viewHolder.badge = (ImageView) topView
							.findViewById(R.id.iv_image_frame);
					topView.setTag(viewHolder);
				} else {
					viewHolder = (PhotoViewHolder) topView.getTag();
				}

				bindItem(item, viewHolder, position, count);
				bindTopicText(item, viewHolder.topicContentText, null,
						viewHolder.emotionLayout);
				// Rows without an image id hide both the image and its badge.
				if (item.mImageId != null) {
					viewHolder.badge.setVisibility(View.VISIBLE);
					viewHolder.photo.setVisibility(View.VISIBLE);
					viewHolder.photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
	                // Height keeps the image's aspect ratio at the fixed width and is capped at
	                // imageMaxHeight; missing or non-positive metadata gives a square box. For
	                // example, width 600 and a 1200x800 image give 800*600/1200 = 400, while a
	                // 600x1500 image gives 1500, which is capped to 600.
	                LayoutParams params = viewHolder.photo.getLayoutParams();
	                if(params != null){
	                	if (item.mImageMeta != null) {
							int imageWidth = item.mImageMeta.getWidth();
							int imageHight  = item.mImageMeta.getHeight();
							if(imageWidth > 0 && imageHight  > 0) {
								int width = this.imageWidth;
								int height = (imageHight * width) / imageWidth;
								params.width = width;
								if(height > imageMaxHeight){
									params.height = imageMaxHeight;
								} else {
									params.height = height;
								}
							} else {
								params.width = this.imageWidth;
								params.height = this.imageMaxHeight;
							}
	                	} else {
	                		params.width = this.imageWidth;
	                		params.height = this.imageMaxHeight;
	                	}
	                	viewHolder.photo.setLayoutParams(params);
	                	// The badge over the image is resized to the same box.
	                	LayoutParams params1 = viewHolder.badge.getLayoutParams();
	                	if(params1 != null){
	                		params1.width = params.width;
	                		params1.height = params.height;
	                		viewHolder.badge.setLayoutParams(params1);
	                	}
	                }

					viewHolder.photo
							.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
					// A local, unsent image is read from disk. When loading is off, the path is
					// stored so updateImageLoading can load it later through getFileUrl.
					if (item.mIsLocal) {
						RemoteImageView photo = viewHolder.photo;
						String imageId = item.mImageId;
						if (loadImages) {
							photo.loadLocalImage(imageId);
						} else {
							photo.setFileUrl(imageId);
						}
					} else {
						// Ids with this prefix show a bundled default cover chosen by AppUtil
						// instead of a download.
						if (item.mImageId != null
								&& item.mImageId
										.startsWith("ndnn_user_cover_")) {
							viewHolder.photo
									.setImageResource(AppUtil
											.getDefaultCoverResId(new ImageId(
													item.mImageId)));
						} else {
							String photoUrl = RemoteImageView.buildRemoteUrl(
									RemoteImageView.ImageType.TB3, item.mImageId);
							loadPhoto(viewHolder.photo, photoUrl, null);
						}
					}
					// Set on every row that has an image, local ones included.
					viewHolder.photo.setOnClickListener(imageClickListener);
				} else {
					viewHolder.photo.setVisibility(View.GONE);
					viewHolder.badge.setVisibility(View.GONE);
				}
			} else if (item.mContentType == ContentType.VIDEO) {
				VideoViewHolder viewHolder;
				if (topView == null || !(topView.getTag() instanceof VideoViewHolder)) {
					topView = inflater.inflate(
							R.layout.list_item_stream_video, parent, false);
					viewHolder = new VideoViewHolder();
					bindViewHolder(viewHolder, topView);
					viewHolder.videoImage = (RemoteImageView) topView
							.findViewById(R.id.riv_video);
					viewHolder.frameImage = (ImageView) topView
							.findViewById(R.id.iv_image_frame);
					topView.setTag(viewHolder);
				} else {
					viewHolder = (VideoViewHolder) topView.getTag();
				}

				bindItem(item, viewHolder, position, count);
				bindTopicText(item, viewHolder.topicContentText, null,
						viewHolder.emotionLayout);
				if (item.mVideoId != null) {
					viewHolder.videoImage.setVisibility(View.VISIBLE);
					viewHolder.frameImage.setVisibility(View.VISIBLE);
					viewHolder.videoImage.setScaleType(ImageView.ScaleType.CENTER_CROP);

	                // Same sizing rule as for images, using the video item's image metadata.
	                LayoutParams params = viewHolder.videoImage.getLayoutParams();
	                if(params != null){
	                	if (item.mImageMeta != null) {
							int imageWidth = item.mImageMeta.getWidth();
							int imageHight  = item.mImageMeta.getHeight();
							if(imageWidth > 0 && imageHight  > 0) {
								int width = this.imageWidth;
								int height = (imageHight * width) / imageWidth;
								params.width = width;
								if(height > imageMaxHeight){
									params.height = imageMaxHeight;
								} else {
									params.height = height;
								}
							} else {
								params.width = this.imageWidth;
								params.height = this.imageMaxHeight;
							}
	                	} else {
	                		params.width = this.imageWidth;
	                		params.height = this.imageMaxHeight;
	                	}

	                	viewHolder.videoImage.setLayoutParams(params);
	                	LayoutParams params1 = viewHolder.frameImage.getLayoutParams();
	                	if(params1 != null){
	                		params1.width = params.width;
	                		params1.height = params.height;
	                		viewHolder.frameImage.setLayoutParams(params1);
	                	}
	                }

					viewHolder.videoImage
							.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
					// Local videos load no preview and take no clicks. Remote ones load the TB3
					// preview of the video id and respond through VideoClickListener.
					if (item.mIsLocal) {
						viewHolder.videoImage.setClickable(false);
					} else {
						String videoUrl = RemoteImageView.buildRemoteUrl(
								RemoteImageView.ImageType.TB3, item.mVideoId);
						loadPhoto(viewHolder.videoImage, videoUrl, null);
						viewHolder.videoImage.setClickable(true);
						viewHolder.videoImage.setOnClickListener(new VideoClickListener(this,
								item));
					}
				} else {
					viewHolder.videoImage.setVisibility(View.GONE);
					viewHolder.frameImage.setVisibility(View.GONE);
				}
			} else if (item.mContentType == ContentType.PLACE
					|| item.mContentType == ContentType.TRAVEL) {
				PlaceViewHolder viewHolder;

				if (topView == null || !(topView.getTag() instanceof PlaceViewHolder)) {
					topView = inflater
							.inflate(R.layout.list_item_stream_place, parent,
									false);
					viewHolder = new PlaceViewHolder();
					bindViewHolder(viewHolder, topView);
					viewHolder.image = (RemoteImageView) topView
							.findViewById(R.id.riv_image);
					viewHolder.imageFrame = (ImageView) topView
							.findViewById(R.id.iv_image_frame);
					viewHolder.poiTypeIcon = (ImageView) topView
							.findViewById(R.id.iv_poi_or_transport_type);
					viewHolder.poiName = (TextView) topView
							.findViewById(R.id.tv_poi_name);
					viewHolder.travelLayout = (LinearLayout) topView
							.findViewById(R.id.ll_travel);
					viewHolder.travelText = (TextView) topView
							.findViewById(R.id.tv_travel);
					viewHolder.weatherText = (TextView) topView
							.findViewById(R.id.tv_weather);
					viewHolder.poiOverlapLayout = (LinearLayout) topView
							.findViewById(R.id.ll_poi_overlap);
					topView.setTag(viewHolder);
				} else {
					viewHolder = (PlaceViewHolder) topView.getTag();
				}

				bindItem(item, viewHolder, position, count);
				bindTopicText(item, viewHolder.topicContentText, null,
						viewHolder.emotionLayout);
				// Place rows need a POI to show the map; travel rows show it even without one.
				if (item.mPoiObject != null
						|| item.mContentType == ContentType.TRAVEL) {
					viewHolder.imageFrame.setVisibility(View.VISIBLE);
					viewHolder.image.setVisibility(View.VISIBLE);
					viewHolder.poiOverlapLayout.setVisibility(View.VISIBLE);
					// The MATRIX scale type is what lets the translation set below take effect.
					viewHolder.image.setScaleType(ImageView.ScaleType.MATRIX);
					int screenWidth = YouquApplication.getInstance()
							.getScreenWidth();
					// << 1 doubles the margin to cover both sides. With a 1080 px screen and a 30
					// px margin, the view is 1020 wide and 1020/3 = 340 high, raised to the
					// minimum height when smaller.
					int mapWidth = screenWidth
							- ((int) (activity
									.getResources()
									.getDimension(
											R.dimen.stream_poi_image_margin_left)) << 1);
					int mapHeight = mapWidth / 3;
					int minMapHeight = (int) activity
							.getResources()
							.getDimension(
									R.dimen.stream_poi_image_min_height);
					mapHeight = (mapHeight < minMapHeight) ? minMapHeight
							: mapHeight;
					int mapHeightOffset = (int) activity
							.getResources()
							.getDimension(
									R.dimen.stream_poi_image_height_offset);
					// the image itself is sized without the offset; the offset only shifts overlay and map
					int mapTotalHeight = mapHeight + mapHeightOffset;
					android.view.ViewGroup.LayoutParams params = viewHolder.image
							.getLayoutParams();

					if (params != null) {
						params.width = mapWidth;
						params.height = mapHeight;
						viewHolder.image.setLayoutParams(params);
						android.view.ViewGroup.LayoutParams params2 = viewHolder.imageFrame
								.getLayoutParams();
						if (params2 != null) {
							params2.width = params.width;
							params2.height = params.height;
							viewHolder.imageFrame.setLayoutParams(params2);
						}
					}

					android.view.ViewGroup.LayoutParams params3 = viewHolder.poiOverlapLayout
							.getLayoutParams();
					if (params3 instanceof MarginLayoutParams) {

						MarginLayoutParams marginParams = (MarginLayoutParams) params3;

						// Places the overlay relative to the total height: half the total, minus
						// the overlay height, plus the overlay offset, floored at 0. For example,
						// a total of 380, an overlay of 60 and an offset of 10 give 190 - 60 + 10
						// = 140.
						marginParams.topMargin = mapTotalHeight
								/ 2
								- (int) activity
										.getResources()
										.getDimension(
												R.dimen.stream_poi_overlap_height)
								+ (int) activity
										.getResources()
										.getDimension(
												R.dimen.stream_poi_overlap_offset);

						if (marginParams.topMargin < 0) {
							marginParams.topMargin = 0;
						}
						viewHolder.poiOverlapLayout.setLayoutParams(marginParams);

					}

					viewHolder.image
							.setPlaceholderResId(R.drawable.DRAWABLE_CCCCCC);
					// The requested map size follows the same rule as the view size, but uses the
					// topic margin and adds the height offset.
					int avatarImageWidth = screenWidth
							- ((int) (activity
									.getResources()
									.getDimension(
											R.dimen.topic_poi_image_margin_left)) << 1);
					int avatarImageHeight = avatarImageWidth / 3;
					avatarImageHeight = (avatarImageHeight < minMapHeight) ? minMapHeight
							: avatarImageHeight;

					avatarImageHeight += mapHeightOffset;

					if (matrix == null) {
						matrix = new Matrix();
					}
					// The map is requested at avatarImageWidth x avatarImageHeight, but the view
					// is mapWidth x mapHeight. This translation centres the map in the view, so
					// whichever side is larger is cropped evenly. For example, with a 720 px
					// screen, a stream margin of 20, a topic margin of 30, a minimum height of 100
					// and an offset of 40: the view is 680 x 226 with a total height of 266, the
					// map is 660 x 260, and the shift is (10, 3). A negative difference shifts
					// left or up, and >> 1 rounds it toward negative infinity.
					matrix.setTranslate(
							(mapWidth - avatarImageWidth) >> 1,
							(mapTotalHeight - avatarImageHeight) >> 1);
					viewHolder.image.setImageMatrix(matrix);

					// Reaching PLACE here implies mPoiObject is non-null, since the enclosing test
					// allows a null POI only for TRAVEL. Place maps use zoom 16 and travel maps
					// zoom 8.
					if (item.mContentType == ContentType.PLACE) {
						viewHolder.poiName.setVisibility(View.VISIBLE);
						viewHolder.travelLayout.setVisibility(View.GONE);
						GeoPoint geoPoint = item.mPoiObject.mPoi.getGeoPoint();
						String photoUrl = ShareActivity.buildStaticMapUrl(
								geoPoint.getLatitude(),
								geoPoint.getLongitude(), avatarImageWidth,
								avatarImageHeight, 16);
						// Recorded with the chat id constant, so updateImageLoading reloads it
						// with the same id.
						loadPhoto(viewHolder.image, photoUrl,
								"CHAT_ID_3RD_PARTY");
						viewHolder.image
								.setOnClickListener(new LocationClickListener(this,
										item));
						// FOOD and RESTAURANT share the restaurant icon; POI types without a case
						// get the generic place icon.
						switch (item.mPoiObject.mPoi.getPoiType()) {
						case FOOD:
						case RESTAURANT:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_restaurant);
							break;
						case CAFE:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_cafe);
							break;
						case STORE:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_store);
							break;
						case SCHOOL:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_school);
							break;
						case PARK:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_park);
							break;
						case BAR:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place_bar);
							break;
						default:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_place);
							break;
						}
						viewHolder.poiName.setText(activity
								.getString(R.string.str_at_selected_where)
								+ " "
								+ item.mPoiObject.mPoi.getName());
					} else {
						viewHolder.poiName.setVisibility(View.GONE);
						viewHolder.travelLayout.setVisibility(View.VISIBLE);
						GeoPoint geoPoint = item.mTravelGeoPoint;
						String photoUrl = ShareActivity.buildStaticMapUrl(
								geoPoint.getLatitude(),
								geoPoint.getLongitude(), avatarImageWidth,
								avatarImageHeight, 8);
						loadPhoto(viewHolder.image, photoUrl,
								"CHAT_ID_3RD_PARTY");
						viewHolder.image
								.setOnClickListener(new TravelLocationClickListener(this,
										item));
						// AIR gets the plane icon; every other transport type gets the train icon.
						switch (item.mTransportType) {
						case AIR:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_travel_plane);
							break;
						default:
							viewHolder.poiTypeIcon
									.setImageResource(R.drawable.stream_sharelet_icon_travel_train);
							break;
						}
						viewHolder.travelText.setText(item.mTravelTo);
						viewHolder.weatherText.setText(item.mTravelWeather);
					}
				} else {
					// Without a POI or a travel record, the map, its frame and the overlay are
					// hidden.
					viewHolder.image.setVisibility(View.GONE);
					viewHolder.imageFrame.setVisibility(View.GONE);
					viewHolder.poiOverlapLayout.setVisibility(View.GONE);
				}
			} else if (item.mContentType == ContentType.MUSIC) {
				MusicViewHolder viewHolder;
				if (topView == null || !(topView.getTag() instanceof MusicViewHolder)) {
					topView = inflater.inflate(R.layout.list_item_stream_music,
							parent, false);
					viewHolder = new MusicViewHolder();
					bindViewHolder(viewHolder, topView);
					viewHolder.musicFrame = (LinearLayout) topView
							.findViewById(R.id.music_frame);
					viewHolder.coverImage = (RemoteImageView) topView
							.findViewById(R.id.riv_music_logo);
					viewHolder.songNameText = (TextView) topView
							.findViewById(R.id.tv_music_name);
					viewHolder.artistText = (TextView) topView
							.findViewById(R.id.tv_artist_name);
					viewHolder.playIcon = (ImageView) topView
							.findViewById(R.id.iv_music_play);
					topView.setTag(viewHolder);
				} else {
					viewHolder = (MusicViewHolder) topView.getTag();
				}

				bindItem(item, viewHolder, position, count);
				bindTopicText(item, viewHolder.topicContentText, null,
						viewHolder.emotionLayout);
				// A new click listener is created on each bind and holds this row's holder.
				viewHolder.musicFrame.setOnClickListener(new ViewMoreClickListener(this,
						viewHolder));
				viewHolder.coverImage
						.setPlaceholderResId(R.drawable.stream_sharelet_music_cover_default);
				// The cover URL comes straight from the song object and uses the same chat id
				// constant as the maps.
				loadPhoto(viewHolder.coverImage, item.mSongObject.mLogo,
						"CHAT_ID_3RD_PARTY");
				viewHolder.songNameText.setText(item.mSongObject.mTitle);
				viewHolder.artistText.setText(item.mSongObject.mArtist);
				// The pause icon shows only when MusicManager reports this song as the one playing
				// and not paused; otherwise the play icon shows, and the icon changes on the next
				// rebind.
				if (MusicManager.getInstance().getPlayingId() == item.mSongObject.mMusicId
						&& !MusicManager.getInstance().isPaused()) {
					viewHolder.playIcon
							.setImageResource(R.drawable.stream_sharelet_music_pause_icon);
				} else {
					viewHolder.playIcon
							.setImageResource(R.drawable.stream_sharelet_music_play_icon);
				}
				viewHolder.playIcon.setOnClickListener(new MusicPlayClickListener(this,
						item));
			}
		}
		return topView;
	}

	/**
	 * Must cover every value getItemViewType returns, 0 through 5.
	 */
	@Override
	public final int getViewTypeCount() {
		return 6;
	}

	/**
	 * Time tags and positions past the end of the list are not selectable.
	 */
	@Override
	public final boolean isEnabled(int position) {
		if (items == null || position >= items.size()) {
			return false;
		}
		return !(items.get(position) instanceof TimeTag);
	}

	/**
	 * Runs the base notification first, then asks an UpdatableListView to refresh its header;
	 * other list classes get only the base call.
	 */
	@Override
	public final void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if (listView instanceof UpdatableListView) {
			((UpdatableListView) listView).notifyHeaderChanged();
		}
	}

	/**
	 * The same header refresh follows an invalidation.
	 */
	@Override
	public final void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
		if (listView instanceof UpdatableListView) {
			((UpdatableListView) listView).notifyHeaderChanged();
		}
	}
}
