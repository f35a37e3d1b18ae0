/*
 * Draws one side of a page in a page-curl book of story items and keeps the geometry of that
 * page's curl. drawPage paints the background, clips a patterned fill to a page outline with
 * rounded outer corners, then finds the stream item at pageIndex / 2 and hands it to one of the
 * draw* helpers. Which helper runs depends on the item's content type and on whether this is the
 * flipped (back) side. The helpers share a Paint passed in by the caller, a static FontMetrics,
 * and the srcRect/dstRect scratch rectangles, so every drawing call must stay on one thread. Curl
 * state is a single angle in degrees; advanceCurl and setCurlAngle change it, and each change
 * re-runs updateCurve, which rebuilds the four corner points that getCurlPoints exposes.
 */
package com.melmelia.sgl.view.book;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.R;
import com.melmelia.sgl.StreamListProvider;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.StoryWallActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.ItemActionListener;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteImageView.ImageType;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ItemActionListener<Bitmap> so that it can be passed as the listener to
 * RemoteItemManager.loadItem when this page asks for a thumbnail, map or logo bitmap.
 */
public final class StoryPageView implements ItemActionListener<Bitmap> {
	/**
	 * When true, drawPage paints the page index in large red digits at the page centre, on top of
	 * the content.
	 */
	public static boolean showIndex = false;

	/**
	 * Shared by every instance, so each user refills it with getFontMetrics right after setting
	 * the text size it is about to measure.
	 */
	private static Paint.FontMetrics fontMetrics = new Paint.FontMetrics();
	/**
	 * Maximum vertical lift of the page's outer edge in updateCurve, scaled by the sine of the
	 * curl angle. These dimensions are read once, when the class is initialised, so the
	 * application's resources must be reachable by then.
	 */
	private static float zHeight = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_z_height);
	/**
	 * Inset on every side of the page; nearly every x and y in the draw helpers is measured from
	 * it.
	 */
	public static int pageMargin = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_margin);

	private static int patternMargin = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_pattern_margin);

	private static int cornerRadius = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_corner_radius);
	/**
	 * Indexes 0 to 9 hold the digit images, 10 is used for '-' and 11 for ':' when drawDateHeader
	 * renders a timestamp.
	 */
	public static final int[] digitDrawables = { R.drawable.sv0,
			R.drawable.sv1, R.drawable.sv2, R.drawable.sv3, R.drawable.sv4,
			R.drawable.sv5, R.drawable.sv6, R.drawable.sv7, R.drawable.sv8,
			R.drawable.sv9, R.drawable.sv_, R.drawable.sv__ };

	private static int rightTopOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_top_offset_y);
	private static int rightDividerOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_divider_offset_y);
	private static float rightTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_text_size);
	private static int rightTextOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_text_offset_y);
	private static int weatherOffsetX = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_weather_offset_x);
	/**
	 * Colours are fixed ARGB values with full alpha; the right-side, "with" and title/artist text
	 * all share the same value.
	 */
	private static int rightTextColor = 0xFF9F8C85;

	private static int rightBottomTextOffsetX = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_bottom_text_offset_x);
	private static int rightBottomTextOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_bottom_text_offset_y);

	private static int replyOffsetX = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_reply_offset_x);

	private static int leftTextColor = 0xFF666666;
	private static float leftTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_text_left_text_size);

	private static int withTextColor = 0xFF9F8C85;
	private static float withHintTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_with_and_poi_hint_text_size);
	private static float withTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_with_and_poi_text_size);
	private static int withOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_text_right_with_offset_y);
	private static int textOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_text_right_text_offset_y);
	private static int bottomDividerOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_bottom_divider_offset_y);

	private static int textPaddingY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_right_text_padding_y);

	private static int playButtonPadding = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_left_play_button_padding);

	private static int placeTextOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_place_left_text_offset_y);

	public static int titleColor = 0xFF9F8C85, artistColor = 0xFF9F8C85;
	private static int musicLeftTextOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_music_left_text_offset_y);
	private static float musicTitleTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_music_title_text_size);
	private static float musicArtistTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_music_artist_text_size);
	private static int musicLogoSize = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_page_music_logo_size);

	/**
	 * Selects the back side: it mirrors the curl geometry, rotates the background and shade, uses
	 * backPath for clipping and picks the back-side draw helper for each content type.
	 */
	private boolean flipped = false;
	/**
	 * Page size in pixels, fixed by the constructor; the cached outline paths depend on it. The
	 * two margins set the top and bottom of the spine in updateCurve.
	 */
	private int pageWidth = 0, pageHeight = 0, topMargin = 0, bottomMargin = 0;
	/**
	 * Curl angle in degrees, normally kept between 20 and 160 by advanceCurl; 90 puts the outer
	 * edge right on the spine.
	 */
	private float curlAngle = 20.0f;
	/**
	 * Four (x, y) corner points in the order top-left, top-right, bottom-left, bottom-right when
	 * the page lies flat.
	 */
	private float[] curlPoints = new float[8];
	/**
	 * Scratch rectangles reused for every drawBitmap call; the video branch of drawPage also reads
	 * dstRect right after drawing to place the play button.
	 */
	private Rect srcRect = new Rect(), dstRect = new Rect();
	/**
	 * Built lazily on the first drawPage and then reused, which relies on pageWidth and pageHeight
	 * never changing afterwards.
	 */
	private Path frontPath = null, backPath = null;
	private RectF cornerRect = new RectF();
	/**
	 * Two page views share one stream item: indexes 2n and 2n + 1 both show item n, front and
	 * back.
	 */
	private int pageIndex = 0;
	private StreamListProvider host = null;
	private BookView bookView = null;

	/**
	 * The assignments must come before updateCurve, because it reads bookView, flipped, pageWidth,
	 * the margins and curlAngle; pageIndex is not used there, so it can be set afterwards.
	 */
	public StoryPageView(StreamListProvider host, BookView view,
			boolean flipped, int screenWidth, int screenHeight, int topMargin,
			int bottomMargin, boolean needAnimation, int pageIndex) {
		this.host = host;
		this.bookView = view;
		this.flipped = flipped;
		pageWidth = screenWidth;
		pageHeight = screenHeight;
		this.topMargin = topMargin;
		this.bottomMargin = bottomMargin;
		// Without animation the page starts at the 160 end, already turned; with animation it
		// starts flat at 20 and is moved through advanceCurl.
		curlAngle = needAnimation ? 20.0f : 160.0f;
		updateCurve();
		this.pageIndex = pageIndex;
	}

	/**
	 * Draws the header row: the item's timestamp built from digit images on the left, a day-span
	 * label right-aligned with an optional weather icon to its left, and a long divider below.
	 * Returns the y just under that divider, which callers use as the top of their text area.
	 */
	private int drawDateHeader(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw the date with digit drawables
		final String timestamp = AppUtil.formatDateTime(topic.mTopicTimestamp);
		// y is the shared bottom line of the header row: digit images and the weather icon are
		// placed with their bottom edge on it.
		int x = pageMargin, y = pageMargin + rightTopOffsetY;
		if (timestamp != null && timestamp.length() != 0) {
			final char[] chars = timestamp.toCharArray();
			final int count = chars.length;
			for (int ii = 0; ii < count; ++ii) {
				final int ch = chars[ii];
				// A space draws nothing and only moves x by the width of the digit-1 image, which
				// keeps the gap as wide as one digit.
				if (ch == ' ') {
					x += YouquApplication.getInstance().getResources().getDrawable(R.drawable.sv1)
							.getIntrinsicWidth();
					continue;
				}
				// Any character other than a digit, '-', ':' or space keeps resId at -1, so it is
				// skipped without moving x.
				int resId = -1;
				if (ch >= '0' && ch <= '9') {
					resId = digitDrawables[ch - '0'];
				} else if (ch == '-') {
					resId = digitDrawables[10];
				} else if (ch == ':') {
					resId = digitDrawables[11];
				}
				if (resId >= 0) {
					final Drawable instance = YouquApplication.getInstance().getResources()
							.getDrawable(resId);
					instance.setBounds(x, y - instance.getIntrinsicHeight(), x
							+ instance.getIntrinsicWidth(), y);
					instance.draw(canvas);
					x += instance.getIntrinsicWidth();
				}
			}
		}

		// draw "xx day" and weather icon
		paint.setColor(rightTextColor);
		paint.setTextSize(rightTextSize);
		final String daysSpan = AppUtil.formatDaysSpan(topic.mTopicTimestamp,
				topic.mStoryObject.mFristMessageTimestamp);
		// The measured width is used twice: it right-aligns the label against pageWidth -
		// pageMargin, and it puts the weather icon weatherOffsetX to the label's left.
		final int length = Math.round(paint.measureText(daysSpan));
		canvas.drawText(daysSpan, pageWidth - pageMargin - length,
				pageMargin + rightTopOffsetY + rightTextOffsetY, paint);

		// Reuses y for the divider row, which sits rightDividerOffsetY below the margin instead of
		// on the header row.
		y = pageMargin + rightDividerOffsetY;
		final int resId = AppUtil.getSvWeatherIcon(topic.mWeatherForecast);
		if (resId != -1) {
			final Drawable icon = YouquApplication.getInstance().getResources()
					.getDrawable(resId);
			// The icon's right edge is the label's left edge minus weatherOffsetX, and its bottom
			// is the header row.
			icon.setBounds(pageWidth - pageMargin - length
					- weatherOffsetX - icon.getIntrinsicWidth(),
					pageMargin + rightTopOffsetY
							- icon.getIntrinsicHeight(), pageWidth
							- pageMargin - length - weatherOffsetX,
					pageMargin + rightTopOffsetY);
			icon.draw(canvas);
		}
		// draw divider
		final Drawable divider = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv_devider_long);
		// The divider starts one sv2-image width in from the margin, the same indent every text
		// column on these pages uses.
		x = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2).getIntrinsicWidth()
				+ pageMargin;
		divider.setBounds(x, y, pageWidth - pageMargin, y
				+ divider.getIntrinsicHeight());
		divider.draw(canvas);

		// Example: with pageMargin 20, rightDividerOffsetY 60 and a divider 2 px tall this returns
		// 82.
		return y + divider.getIntrinsicHeight();
	}

	/**
	 * Joins the names of the three companion lists in fixed order (friends, external users, then
	 * the third list), so the first name of a later list follows the last name of an earlier one.
	 * Returns null when all three lists are null or empty, and callers skip the names block in
	 * that case.
	 */
	private static String buildNamesText(TopicMessageObject topic) {
		StringBuilder nameBuilder = null;
		// names of friends
		if (topic.mWithIFriends != null && !topic.mWithIFriends.isEmpty()) {
			for (final NameCard nc : topic.mWithIFriends) {
				if (nameBuilder == null) {
					nameBuilder = new StringBuilder();
				} else {
					// The separator goes in front of every name except the very first, whichever
					// list that first name comes from.
					nameBuilder.append(" ,  ");
				}
				nameBuilder.append(nc.getName());
			}
		}
		// names of external users from contacts
		if (topic.mWithExternalUsers != null
				&& !topic.mWithExternalUsers.isEmpty()) {
			for (final String name : topic.mWithExternalUsers) {
				if (nameBuilder == null) {
					nameBuilder = new StringBuilder();
				} else {
					nameBuilder.append(" ,  ");
				}
				nameBuilder.append(name);
			}
		}
		// names of weibo users
		if (topic.mWithWeiboUsers != null && !topic.mWithWeiboUsers.isEmpty()) {
			for (final WeiboFriendObject weiboFriend : topic.mWithWeiboUsers) {
				if (nameBuilder == null) {
					nameBuilder = new StringBuilder();
				} else {
					nameBuilder.append(" ,  ");
				}
				nameBuilder.append(weiboFriend.mName);
			}
		}
		if (nameBuilder != null) {
			return nameBuilder.toString();
		} else {
			return null;
		}
	}

	/**
	 * Wraps text to maxWidth and returns the exclusive end index of each line, relative to the
	 * whole string, so callers can draw line i as text[previous end, ends[i]). Returns null only
	 * when text is null, because splitting a non-null string always yields at least one segment.
	 */
	private static int[] breakLines(String text, Paint paint, float maxWidth) {
		int[] result = null;
		if (text != null) {
			final List<Integer> breakList = new ArrayList<Integer>();
			// String.split drops trailing empty strings, so newlines at the end of text produce no
			// blank lines; leading and inner empty paragraphs do produce lines.
			final String[] segments = text.split("\\n");
			for (final String segment : segments) {
				int paraBase = 0;
				// The last end index of the previous paragraph is moved one place forward so that
				// it covers the newline, and the new paragraph starts just past it. Example:
				// "ab\ncd" gives [2], then [3, 5], so the lines are "ab\n" and "cd".
				if (!breakList.isEmpty()) {
					paraBase = breakList.get(breakList.size() - 1) + 1;
					breakList.set(breakList.size() - 1, paraBase);
				}

				// An empty paragraph adds an empty line. Example: "a\n\nb" gives ends [2, 3, 4],
				// that is "a\n", "\n" and "b".
				if (segment.length() == 0) {
					breakList.add(paraBase);
					continue;
				}
				final char[] chars = segment.toCharArray();
				int fragBase = 0;
				// Paint.breakText reports how many characters from fragBase fit in maxWidth; each
				// call closes one line, offset by paraBase so the index refers to the full text.
				while (fragBase < chars.length) {
					final int nbr = paint.breakText(chars, fragBase, chars.length
							- fragBase, maxWidth, null);
					fragBase += nbr;
					breakList.add(fragBase + paraBase);
				}
			}
			if (!breakList.isEmpty()) {
				result = new int[breakList.size()];
				for (int ii = 0; ii < breakList.size(); ++ii) {
					result[ii] = breakList.get(ii);
				}
			}
		}
		return result;
	}

	/**
	 * Draws the like icon flush in the bottom-right corner and the reply icon replyOffsetX further
	 * left. Each icon has a filled variant when its count is non-zero, and a count is drawn to the
	 * icon's left only when it is above zero.
	 */
	private void drawLikesAndReplies(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw likes & reply icon, with text if necessary
		paint.setColor(rightTextColor);
		paint.setTextSize(rightTextSize);
		final Drawable like = YouquApplication.getInstance().getResources()
				.getDrawable(
						topic.mEmotions != null && !topic.mEmotions.isEmpty() ? R.drawable.sv_like_filled
								: R.drawable.sv_like_empty);
		// Both icons sit with their bottom on pageHeight - pageMargin, and the count text baseline
		// is rightBottomTextOffsetY below that line.
		int x = pageWidth - pageMargin - like.getIntrinsicWidth();
		like.setBounds(x, pageHeight - pageMargin - like.getIntrinsicHeight(),
				x + like.getIntrinsicWidth(), pageHeight - pageMargin);
		like.draw(canvas);
		if (topic.mEmotions != null && !topic.mEmotions.isEmpty()) {
			// The count's left x is the icon's left minus rightBottomTextOffsetX and the text
			// width, so the number ends just before the icon.
			x -= rightBottomTextOffsetX
					+ paint.measureText(String.valueOf(topic.mEmotions.size()));
			canvas.drawText(String.valueOf(topic.mEmotions.size()), x,
					pageHeight - pageMargin + rightBottomTextOffsetY, paint);
		}
		final Drawable reply = YouquApplication.getInstance().getResources()
				.getDrawable(
						topic.mReplyCount > 0 ? R.drawable.sv_commom_filled
								: R.drawable.sv_commom_empty);
		// x is recomputed from the right margin rather than carried over, so the reply icon's
		// place does not depend on the like count.
		x = pageWidth - pageMargin - replyOffsetX - reply.getIntrinsicWidth();
		reply.setBounds(x,
				pageHeight - pageMargin - reply.getIntrinsicHeight(), x
						+ reply.getIntrinsicWidth(), pageHeight - pageMargin);
		reply.draw(canvas);
		if (topic.mReplyCount > 0) {
			x -= rightBottomTextOffsetX
					+ paint.measureText(String.valueOf(topic.mReplyCount));
			canvas.drawText(String.valueOf(topic.mReplyCount), x, pageHeight
					- pageMargin + rightBottomTextOffsetY, paint);
		}
	}

	/**
	 * Draws the item's text as a block centred vertically in the page, with a single-line text
	 * also centred horizontally. Lines that do not fit between the margins are dropped.
	 */
	private void drawTopicText(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw topic content text-----------------------------------------
		if (topic.mTopicContent != null) {
			paint.setTextSize(leftTextSize);
			paint.setColor(leftTextColor);
			final int[] lineBreaks = breakLines(topic.mTopicContent, paint,
					pageWidth - pageMargin * 2);
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				// Line pitch is 1.2 times the font height here, wider than the 1.1 used by the
				// other text blocks.
				final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.2f);
				float x = 0.0f;
				// A multi-line block keeps x at 0 and starts at pageMargin, because its lines
				// already fill the wrap width.
				if (lineBreaks.length == 1) {
					x = (pageWidth - pageMargin * 2 - paint
							.measureText(topic.mTopicContent)) / 2.0f;
				}
				// Lines that fit in the page height minus both margins, capped at the number of
				// wrapped lines.
				int totalLines = (pageHeight - pageMargin * 2) / height;
				if (totalLines > lineBreaks.length) {
					totalLines = lineBreaks.length;
				}
				// Example: pageHeight 800, pageMargin 20 and three lines of height 30 give 20 +
				// (760 - 90) / 2 = 355, plus 3 and 15, so the first baseline is at 373.
				float texty = pageMargin
						+ (pageHeight - pageMargin * 2 - height
								* totalLines) / 2
						+ Math.round(height * 0.1f) + (height / 2);
				// base carries the previous line's end index, so each call draws the next slice of
				// the same string.
				for (int ii = 0, base = 0; ii < totalLines; ++ii) {
					canvas.drawText(topic.mTopicContent, base, lineBreaks[ii],
							pageMargin + x, texty, paint);
					base = lineBreaks[ii];
					texty += height;
				}
			}
		}
	}

	/**
	 * Front side for text-like items: date header at the top, a "with" label and companion names
	 * in the upper half, a divider across the middle, an "at" label and the place name in the
	 * lower half, a bottom divider, then the like and reply counts.
	 */
	private void drawWithAndPoi(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		drawDateHeader(canvas, paint, topic);

		// draw "with" hint text-----------------------------------------
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		final String with = YouquApplication.getInstance().getString(R.string.str_with_start);
		// The label's baseline is fixed at withOffsetY below the margin instead of being placed
		// under the date header.
		float textY = pageMargin + withOffsetY;
		final Drawable icon = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2);
		canvas.drawText(with, pageMargin + icon.getIntrinsicWidth(), textY, paint);

		/*------------------------------
		 * draw names
		 */
		final String names = buildNamesText(topic);
		if (names != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(names, paint, pageWidth - pageMargin
					* 2 - icon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int lineHeight = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				// Names may fill only the space down to the middle divider. Example: textY 120,
				// pageHeight 800, textOffsetY 10 and a line height of 33 give (400 - 120 - 20) /
				// 33 = 7 lines at most.
				int linesLimit = (pageHeight / 2 - (int) textY
						- textOffsetY * 2)
						/ lineHeight;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				// The first name line sits one line height plus textOffsetY below the label's
				// baseline.
				textY += textOffsetY + lineHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(names, base, lineBreaks[ii], pageMargin
							+ icon.getIntrinsicWidth(), textY, paint);
					base = lineBreaks[ii];
					textY += lineHeight;
				}
			}
		}
		final Drawable divider = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv_devider_long);
		// The middle divider is drawn after the names, at pageHeight / 2, in the same indented
		// column as the text.
		divider.setBounds(pageMargin + icon.getIntrinsicWidth(), pageHeight / 2,
				pageWidth - pageMargin, pageHeight / 2
						+ divider.getIntrinsicHeight());
		divider.draw(canvas);

		// draw "at" hint text-----------------------------------------
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		paint.getFontMetrics(fontMetrics);
		float height = fontMetrics.descent - fontMetrics.ascent;
		final String at = YouquApplication.getInstance().getString(R.string.str_at_selected_where);
		// The "at" baseline is one font height plus textOffsetY below the middle divider.
		textY = pageHeight / 2 + textOffsetY + height;
		canvas.drawText(at, pageMargin + icon.getIntrinsicWidth(), textY, paint);

		/*------------------------------
		 * draw pois
		 */
		String poiName = null;
		if (topic.mPoiObject != null) {
			poiName = topic.mPoiObject.mPoi.getName();
		}
		if (poiName != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(poiName, paint, pageWidth - pageMargin
					* 2 - icon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int lineHeight = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				// The place name may run down only to the bottom divider, which sits
				// bottomDividerOffsetY above the page bottom.
				int linesLimit = (pageHeight - pageMargin
						- bottomDividerOffsetY - (int) textY - textOffsetY
						* 2)
						/ lineHeight;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				textY += textOffsetY + lineHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(poiName, base, lineBreaks[ii], pageMargin
							+ icon.getIntrinsicWidth(), textY, paint);
					base = lineBreaks[ii];
					textY += lineHeight;
				}
			}
		}
		// The same divider drawable is given new bounds and drawn a second time for the bottom
		// line.
		divider.setBounds(pageMargin + icon.getIntrinsicWidth(), pageHeight
				- bottomDividerOffsetY, pageWidth - pageMargin, pageHeight
				- bottomDividerOffsetY + divider.getIntrinsicHeight());
		divider.draw(canvas);

		drawLikesAndReplies(canvas, paint, topic);
	}

	/**
	 * Back side for image items: fetches the half-size remote thumbnail and draws it inside the
	 * margins. A wide or square bitmap is scaled to the width and centred vertically; a tall
	 * bitmap is cropped to its middle square.
	 */
	private void drawImagePage(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		final String url = RemoteImageView.buildRemoteUrl(
				RemoteImageView.ImageType.TB3, topic.mImageId);
		if (url != null) {
			Bitmap bitmap = null;
			try {
				// When no bitmap is returned this pass draws nothing on the page body.
				bitmap = RemoteItemManager.getInstance().loadItem(url, null,
						this, BitmapImageType.HALF_SIZE);
			} catch (final OutOfMemoryError oome) {
				YouquApplication.getInstance();
				YouquApplication.releaseBitmaps();
			}
			if (bitmap != null) {
				// Example: a 400x300 bitmap on a 480x800 page with margin 20 gets height 440 * 300
				// / 400 = 330 and y = (800 - 330) / 2 = 235.
				if (bitmap.getWidth() >= bitmap.getHeight()) {
					srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
					final int height = (pageWidth - pageMargin * 2) * bitmap.getHeight()
							/ bitmap.getWidth();
					final int y = (pageHeight - height) / 2;
					dstRect.set(pageMargin, y, pageWidth - pageMargin, y + height);
				} else {
					// A tall bitmap gives up its top and bottom equally. Example: 300x500 keeps
					// rows 100 to 400, a 300x300 square.
					srcRect.set(0, (bitmap.getHeight() - bitmap.getWidth()) / 2,
							bitmap.getWidth(), (bitmap.getHeight() - bitmap
									.getWidth()) / 2 + bitmap.getWidth());
					// The target is a square whose side is the shorter page side minus two
					// margins, centred on the longer side. Example: a 480x800 page gets (20, 180,
					// 460, 620).
					if (pageWidth > pageHeight) {
						dstRect.set(pageMargin + (pageWidth - pageHeight) / 2,
								pageMargin, pageMargin + (pageWidth - pageHeight)
										/ 2 + pageHeight - pageMargin * 2,
								pageHeight - pageMargin);
					} else {
						dstRect.set(pageMargin, pageMargin
								+ (pageHeight - pageWidth) / 2, pageWidth
								- pageMargin, pageMargin
								+ (pageHeight - pageWidth) / 2 + pageWidth
								- pageMargin * 2);
					}
				}
				canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
			}
		}
	}

	/**
	 * update the curl points for this page
	 */
	private void updateCurve() {
		// Sets the four corners from the curl angle. The spine edge stays at half the screen
		// width, from topMargin down to screen height minus bottomMargin; the outer edge sits
		// pageWidth * cos(angle) away from the spine and is lifted by deltaz. Example: at 20
		// degrees the outer edge is about 0.94 page widths out, and at 160 it is as far past the
		// spine on the other side.
		final int wx = bookView.getScreenWidth(), wy = bookView
				.getScreenHeight();
		// deltaz is zHeight * sin(angle): zero lift when flat and the most lift at 90 degrees,
		// where the page stands straight up.
		final float deltaz = zHeight * (float) Math.sin(curlAngle
				* Math.PI / 180);
		// The back side mirrors the front: the spine points take the right-hand slots (2,3 and
		// 6,7), and the outer edge is measured leftward, so the corner order stays the same on
		// both sides.
		if (flipped) {
			curlPoints[2] = wx / 2;
			curlPoints[3] = topMargin;
			curlPoints[6] = curlPoints[2];
			curlPoints[7] = wy - bottomMargin;
			curlPoints[0] = curlPoints[2] - pageWidth
					* (float) Math.cos(curlAngle * Math.PI / 180);
			curlPoints[1] = curlPoints[3] - deltaz;
			curlPoints[4] = curlPoints[0];
			curlPoints[5] = curlPoints[7] + deltaz;
		} else {
			// On the front side the spine points take the left-hand slots (0,1 and 4,5), and the
			// outer edge extends to the right.
			curlPoints[0] = wx / 2;
			curlPoints[1] = topMargin;
			curlPoints[4] = curlPoints[0];
			curlPoints[5] = wy - bottomMargin;
			curlPoints[2] = curlPoints[0] + pageWidth
					* (float) Math.cos(curlAngle * Math.PI / 180);
			curlPoints[3] = curlPoints[1] - deltaz;
			curlPoints[6] = curlPoints[2];
			curlPoints[7] = curlPoints[5] + deltaz;
		}
	}

	/**
	 * Front side for image, video, music and some card items. Date header and counts are drawn
	 * first; near the bottom come two half-width columns, "with" plus names and "at" plus the
	 * place, each framed by dividers above and below. The item's text fills the space between the
	 * header and the upper dividers.
	 */
	private void drawPhotoText(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw date and likes,replies---------------------------
		int textBottom = drawDateHeader(canvas, paint, topic) + textPaddingY;
		int textTop = textBottom;
		drawLikesAndReplies(canvas, paint, topic);

		final Drawable icon = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2);
		final Drawable divider = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv_devider_long);
		int x = pageMargin + icon.getIntrinsicWidth();
		// Column width, with one margin used as the gap between columns. Example: pageWidth 480,
		// margin 20 and a 30 px icon give 195, so the columns span 50 to 245 and 265 to 460.
		final int delta = (pageWidth - 3 * pageMargin - icon
				.getIntrinsicWidth()) / 2;
		divider.setBounds(x, pageHeight - bottomDividerOffsetY, x + delta,
				pageHeight - bottomDividerOffsetY + divider.getIntrinsicHeight());
		divider.draw(canvas);
		// The second column starts one margin after the first column ends, so its right edge lands
		// on pageWidth - pageMargin.
		x += pageMargin + delta;
		divider.setBounds(x, pageHeight - bottomDividerOffsetY, x + delta,
				pageHeight - bottomDividerOffsetY + divider.getIntrinsicHeight());
		divider.draw(canvas);

		paint.setTextSize(withTextSize);
		paint.setColor(withTextColor);
		paint.getFontMetrics(fontMetrics);
		// Measured at the name text size before the label size is set, so the column spacing
		// follows the name lines and not the labels.
		final int itemHeight = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);

		// draw "with "----------------------
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		final String with = YouquApplication.getInstance().getString(R.string.str_with_start);
		final float withX = pageMargin + icon.getIntrinsicWidth();
		// Leaves room for the label gap and two name lines above the bottom divider.
		final float withY = pageHeight - bottomDividerOffsetY - itemHeight * 2
				- textOffsetY * 3;
		canvas.drawText(with, withX, withY, paint);
		final String names = buildNamesText(topic);
		if (names != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(names, paint, delta);
			if (lineBreaks != null && lineBreaks.length > 0) {
				// Each column shows at most two wrapped lines, whatever the remaining space.
				final int linesLimit = 2 > lineBreaks.length ? lineBreaks.length
						: 2;
				float textY = withY + textOffsetY + itemHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(names, base, lineBreaks[ii], withX, textY,
							paint);
					base = lineBreaks[ii];
					textY += itemHeight;
				}
			}
		}

		// draw "@ ----------------------
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		final String at = YouquApplication.getInstance().getString(R.string.str_at_selected_where);
		// The "at" column starts exactly where the second divider segment starts.
		final float atX = withX + delta + pageMargin;
		canvas.drawText(at, atX, withY, paint);
		String poiName = null;
		if (topic.mPoiObject != null) {
			poiName = topic.mPoiObject.mPoi.getName();
		}
		if (poiName != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(poiName, paint, delta);
			if (lineBreaks != null && lineBreaks.length > 0) {
				final int linesLimit = 2 > lineBreaks.length ? lineBreaks.length
						: 2;
				float textY = withY + textOffsetY + itemHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(poiName, base, lineBreaks[ii], atX, textY,
							paint);
					base = lineBreaks[ii];
					textY += itemHeight;
				}
			}
		}
		x = pageMargin + icon.getIntrinsicWidth();
		// The upper divider pair sits one item height above the label baseline and marks the lower
		// limit of the item's text.
		textBottom = (int) (withY - itemHeight);
		divider.setBounds(x, textBottom, x + delta, textBottom
				+ divider.getIntrinsicHeight());
		divider.draw(canvas);
		x += pageMargin + delta;
		divider.setBounds(x, textBottom, x + delta, textBottom
				+ divider.getIntrinsicHeight());
		divider.draw(canvas);

		// The padding keeps the item's text clear of the upper dividers.
		textBottom -= textPaddingY;
		if (topic.mTopicContent != null && topic.mTopicContent.length() > 0) {

			/*********************************************
			 * draw topic content text for photo
			 */
			final Drawable quoteIcon = YouquApplication.getInstance()
					.getResources().getDrawable(R.drawable.sv2);
			paint.setTextSize(leftTextSize);
			paint.setColor(leftTextColor);
			final int[] lineBreaks = breakLines(topic.mTopicContent, paint,
					pageWidth - pageMargin * 2 - quoteIcon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				// Lines that fit between the header and the upper dividers, capped at the number
				// of wrapped lines; a negative or zero gap draws nothing.
				int linesLimit = (textBottom - textTop) / height;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				float texty = textTop + height;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(topic.mTopicContent, base, lineBreaks[ii],
							pageMargin + quoteIcon.getIntrinsicWidth(), texty,
							paint);
					base = lineBreaks[ii];
					texty += height;
				}
			}
		}
	}

	/**
	 * Back side for place items: an "at" label near the bottom with up to two lines of place name
	 * under it, and a static map image of the place above.
	 */
	private void drawPoiPage(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		final Drawable icon = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2);

		// draw "at" box--------------------------------------------
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		paint.getFontMetrics(fontMetrics);
		float height = fontMetrics.descent - fontMetrics.ascent;
		final String at = YouquApplication.getInstance().getString(R.string.str_at_selected_where);
		// The label baseline is placeTextOffsetY above the bottom margin, lowered by one font
		// height.
		final float textY = pageHeight - pageMargin - placeTextOffsetY + height;
		canvas.drawText(at, pageMargin + icon.getIntrinsicWidth(), textY, paint);
		String poiName = null;
		if (topic.mPoiObject != null) {
			poiName = topic.mPoiObject.mPoi.getName();
		}
		if (poiName != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(poiName, paint, pageWidth - pageMargin
					* 2 - icon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int lineHeight = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				// At most two lines of place name are drawn, starting one line height plus
				// textOffsetY below the label.
				final int linesLimit = 2 > lineBreaks.length ? lineBreaks.length
						: 2;
				float texty = textY + textOffsetY + lineHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(poiName, base, lineBreaks[ii], pageMargin
							+ icon.getIntrinsicWidth(), texty, paint);
					base = lineBreaks[ii];
					texty += lineHeight;
				}
			}
		}

		// load map--------------------------------------------
		if (topic.mPoiObject != null) {
			// The map is requested at the width inside the margins and a height that stops above
			// the place label and its padding.
			final int mapWidth = pageWidth - pageMargin * 2, mapHeight = pageHeight
					- pageMargin * 2 - pageMargin - placeTextOffsetY - textPaddingY;
			final GeoPoint geoPoint = topic.mPoiObject.mPoi.getGeoPoint();
			final String mapUrl = ShareActivity.buildStaticMapUrl(geoPoint
					.getLatitude(), geoPoint.getLongitude(), mapWidth, mapHeight, 16);
			Bitmap bitmap = null;
			try {
				bitmap = RemoteItemManager.getInstance().loadItem(mapUrl,
						"CHAT_ID_3RD_PARTY", this,
						BitmapImageType.NORMAL);
			} catch (final OutOfMemoryError oome) {
				YouquApplication.getInstance();
				YouquApplication.releaseBitmaps();
			}
			if (bitmap != null) {
				// The map is drawn unscaled at (margin, 2 * margin), so its drawn size is the
				// bitmap's own size.
				canvas.drawBitmap(bitmap, pageMargin, pageMargin * 2, paint);
			}
		}
	}

	/**
	 * Front side for place items: header and counts, the item's text in the upper half, a middle
	 * divider, then a "with" label and companion names down to the bottom divider.
	 */
	private void drawTextPage(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw date ----------------------------------------------------
		final int textY = drawDateHeader(canvas, paint, topic);
		int textTop = textY + textPaddingY;

		// draw likes and replies--------------------------------------------
		drawLikesAndReplies(canvas, paint, topic);

		// The text area ends one padding above the middle of the page.
		final int textBottom = pageHeight / 2 - textPaddingY;

		// draw contents---------------------------------------
		if (topic.mTopicContent != null && topic.mTopicContent.length() > 0) {
			final Drawable quoteIcon = YouquApplication.getInstance()
					.getResources().getDrawable(R.drawable.sv2);
			paint.setTextSize(leftTextSize);
			paint.setColor(leftTextColor);
			final int[] lineBreaks = breakLines(topic.mTopicContent, paint,
					pageWidth - pageMargin * 2 - quoteIcon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				int linesLimit = (textBottom - textTop) / height;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				float texty = textTop + height;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(topic.mTopicContent, base, lineBreaks[ii],
							pageMargin + quoteIcon.getIntrinsicWidth(), texty,
							paint);
					base = lineBreaks[ii];
					texty += height;
				}
			}
		}

		// draw "with" and companion----------------------------------------
		final Drawable icon = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2);
		final Drawable divider = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv_devider_long);
		// The middle divider runs from the indented text column to the right margin.
		divider.setBounds(pageMargin + icon.getIntrinsicWidth(), pageHeight / 2,
				pageWidth - pageMargin, pageHeight / 2
						+ divider.getIntrinsicHeight());
		divider.draw(canvas);
		paint.setTextSize(withHintTextSize);
		paint.setColor(withTextColor);
		paint.getFontMetrics(fontMetrics);
		float height = fontMetrics.descent - fontMetrics.ascent;
		final String with = YouquApplication.getInstance().getString(R.string.str_with_start);
		float texty = pageHeight / 2 + textOffsetY + height;
		canvas.drawText(with, pageMargin + icon.getIntrinsicWidth(), texty,
				paint);
		final String names = buildNamesText(topic);
		if (names != null) {
			paint.setTextSize(withTextSize);
			paint.setColor(withTextColor);
			final int[] lineBreaks = breakLines(names, paint, pageWidth - pageMargin
					* 2 - icon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int lineHeight = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				// Name lines stop textOffsetY * 3 above the bottom divider, measured from the
				// label baseline.
				int linesLimit = (pageHeight - bottomDividerOffsetY - (int) texty
						- textOffsetY - textOffsetY * 2)
						/ lineHeight;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				texty += textOffsetY + lineHeight;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(names, base, lineBreaks[ii], pageMargin
							+ icon.getIntrinsicWidth(), texty, paint);
					base = lineBreaks[ii];
					texty += lineHeight;
				}
			}
		}
		final int dividerLeft = pageMargin + icon.getIntrinsicWidth();
		// The right end is dividerLeft plus pageWidth - 2 * margin - icon width, which equals
		// pageWidth - pageMargin, the same right edge as the middle divider.
		divider.setBounds(dividerLeft, pageHeight
				- bottomDividerOffsetY, pageWidth - pageMargin * 2
				- icon.getIntrinsicWidth() + dividerLeft, pageHeight - bottomDividerOffsetY
				+ divider.getIntrinsicHeight());
		divider.draw(canvas);
	}

	/**
	 * Back side for music items: centred title (up to two lines) and artist (one line) near the
	 * bottom, and the song logo above them with a play or pause badge on its bottom-right corner.
	 * Nothing is drawn when the item has no song object.
	 */
	private void drawMusicPage(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		if (topic.mSongObject != null) {
			// draw music text first-----------------------------------------
			float texty = pageHeight - pageMargin - musicLeftTextOffsetY;
			if (topic.mSongObject.mTitle != null
					&& topic.mSongObject.mTitle.length() > 0) {
				paint.setTextSize(musicTitleTextSize);
				paint.setColor(titleColor);
				final int[] lineBreaks = breakLines(topic.mSongObject.mTitle,
						paint, pageWidth - pageMargin * 4);
				if (lineBreaks != null && lineBreaks.length > 0) {
					paint.getFontMetrics(fontMetrics);
					final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
					final int linesLimit = 2 > lineBreaks.length ? lineBreaks.length
							: 2;
					texty += height;
					for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
						// Each line is measured on its own and centred on the full page width.
						final float measure = paint.measureText(
								topic.mSongObject.mTitle, base, lineBreaks[ii]);
						canvas.drawText(topic.mSongObject.mTitle, base,
								lineBreaks[ii],
								(pageWidth - measure) / 2.0f, texty, paint);
						base = lineBreaks[ii];
						texty += height;
					}
				}
			}
			if (topic.mSongObject.mArtist != null
					&& topic.mSongObject.mArtist.length() > 0) {
				paint.setTextSize(musicArtistTextSize);
				paint.setColor(artistColor);
				final int[] lineBreaks = breakLines(topic.mSongObject.mArtist,
						paint, pageWidth - pageMargin * 4);
				if (lineBreaks != null && lineBreaks.length > 0) {
					paint.getFontMetrics(fontMetrics);
					final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
					// The artist is limited to one line.
					final int linesLimit = 1 > lineBreaks.length ? lineBreaks.length
							: 1;
					// With no title, texty has not moved yet, so it steps down one artist line
					// height; otherwise the title loop has already left texty one line below its
					// last line.
					if (topic.mSongObject.mTitle == null
							|| topic.mSongObject.mTitle.length() == 0) {
						texty += height;
					}
					for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
						final float measure = paint.measureText(
								topic.mSongObject.mArtist, base, lineBreaks[ii]);
						canvas.drawText(topic.mSongObject.mArtist, base,
								lineBreaks[ii],
								(pageWidth - measure) / 2.0f, texty, paint);
						base = lineBreaks[ii];
						texty += height;
					}
				}
			}

			// draw icon last----------------------------------------
			if (topic.mSongObject.mLogo != null
					&& topic.mSongObject.mLogo.length() > 0) {
				Bitmap bitmap = null;
				try {
					bitmap = RemoteItemManager.getInstance().loadItem(
							topic.mSongObject.mLogo,
							"CHAT_ID_3RD_PARTY", this,
							BitmapImageType.NORMAL);
				} catch (final OutOfMemoryError oome) {
					YouquApplication.getInstance();
					YouquApplication.releaseBitmaps();
				}
				if (bitmap != null) {
					// The logo's bottom sits textOffsetY above the starting text line, so the logo
					// always lies above the title and artist.
					final int bottom = pageHeight - pageMargin
							- musicLeftTextOffsetY - textOffsetY;
					srcRect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
					// The logo is scaled into a musicLogoSize square centred horizontally.
					dstRect.set((pageWidth - musicLogoSize) / 2, bottom
							- musicLogoSize, (pageWidth - musicLogoSize) / 2
							+ musicLogoSize, bottom);
					canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
					final Drawable playBg = YouquApplication.getInstance().getResources()
							.getDrawable(R.drawable.stream_video_play_bg);
					// The badge background and its icon are both placed playButtonPadding in from
					// the logo's bottom-right corner.
					playBg.setBounds(dstRect.right - playBg.getIntrinsicWidth()
							- playButtonPadding, dstRect.bottom
							- playBg.getIntrinsicHeight() - playButtonPadding,
							dstRect.right - playButtonPadding, dstRect.bottom
									- playButtonPadding);
					playBg.draw(canvas);
					final Drawable arrow;
					// The pause icon is shown only while MusicManager reports this song's id as
					// playing and not paused; otherwise the play arrow is drawn.
					if (MusicManager.getInstance().getPlayingId() == topic.mSongObject.mMusicId
							&& !MusicManager.getInstance().isPaused()) {
						arrow = YouquApplication.getInstance().getResources().getDrawable(
								R.drawable.stream_video_play_pauls);
					} else {
						arrow = YouquApplication.getInstance().getResources().getDrawable(
								R.drawable.stream_video_play_arrow);
					}
					arrow.setBounds(dstRect.right - arrow.getIntrinsicWidth()
							- playButtonPadding, dstRect.bottom
							- arrow.getIntrinsicHeight() - playButtonPadding,
							dstRect.right - playButtonPadding, dstRect.bottom
									- playButtonPadding);
					arrow.draw(canvas);
				}
			}
		}
	}

	/**
	 * Front side for travel items: header and counts, then the destination and weather text in the
	 * indented column from the header down to the bottom divider, with a middle divider and a
	 * bottom divider drawn over it.
	 */
	private void drawTravelPage(Canvas canvas, Paint paint,
			TopicMessageObject topic) {
		// draw header----------------------------------------
		int textY = drawDateHeader(canvas, paint, topic);
		int textTop = textY + textPaddingY;

		// draw likes and replies--------------------------------------------
		drawLikesAndReplies(canvas, paint, topic);
		// Unlike the text page, the text area here runs down to the bottom divider instead of
		// stopping at the middle.
		final int textBottom = pageHeight - bottomDividerOffsetY - textPaddingY;

		final Drawable icon = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv2);
		// Destination and weather are joined with a newline, so breakLines starts the weather on
		// its own line.
		String destText = "";
		if (topic.mTravelTo != null) {
			destText += topic.mTravelTo;
		}
		// With no destination but a weather value, the text starts with a newline; breakLines then
		// gives ends [0, n + 1], so an empty first line comes before the weather.
		if (topic.mTravelWeather != null) {
			destText += "\n";
			destText += topic.mTravelWeather;
		}
		if (destText != null && destText.length() > 0) {
			paint.setTextSize(leftTextSize);
			paint.setColor(leftTextColor);
			final int[] lineBreaks = breakLines(destText, paint, pageWidth - pageMargin
					* 2 - icon.getIntrinsicWidth());
			if (lineBreaks != null && lineBreaks.length > 0) {
				paint.getFontMetrics(fontMetrics);
				final int height = Math.round((fontMetrics.descent - fontMetrics.ascent) * 1.1f);
				int linesLimit = (textBottom - textTop) / height;
				if (linesLimit > lineBreaks.length) {
					linesLimit = lineBreaks.length;
				}
				float texty = textTop + height;
				for (int ii = 0, base = 0; ii < linesLimit; ++ii) {
					canvas.drawText(destText, base, lineBreaks[ii], pageMargin
							+ icon.getIntrinsicWidth(), texty, paint);
					base = lineBreaks[ii];
					texty += height;
				}
			}
		}
		final Drawable divider = YouquApplication.getInstance().getResources()
				.getDrawable(R.drawable.sv_devider_long);
		// The middle divider is drawn after the text, so it is painted on top of any line that
		// reaches halfway down.
		divider.setBounds(pageMargin + icon.getIntrinsicWidth(), pageHeight / 2,
				pageWidth - pageMargin, pageHeight / 2
						+ divider.getIntrinsicHeight());
		divider.draw(canvas);
		final int dividerLeft = pageMargin + icon.getIntrinsicWidth();
		divider.setBounds(dividerLeft, pageHeight
				- bottomDividerOffsetY, pageWidth - pageMargin * 2
				- icon.getIntrinsicWidth() + dividerLeft, pageHeight - bottomDividerOffsetY
				+ divider.getIntrinsicHeight());
		divider.draw(canvas);
	}

	/**
	 * Recomputes the curve only when the angle actually changes; no clamping is applied here,
	 * unlike advanceCurl.
	 */
	protected final void setCurlAngle(float angle) {
		if (this.curlAngle != angle) {
			this.curlAngle = angle;
			this.updateCurve();
		}
	}

	@Override
	public final void onItemAction(String id, int action) {
	}

	/**
	 * draw the background and the contents of this page.
	 * 
	 * @return true if an item was found for this page in the stream list
	 */
	public final boolean drawPage(Canvas canvas, Paint paint) {
		// The background and shade drawables are fetched from resources on every draw.
		final Drawable bg = YouquApplication.getInstance().getResources().getDrawable(
				R.drawable.sv_book_bg);
		final Drawable pageShaded = YouquApplication.getInstance().getResources().getDrawable(
				R.drawable.sv_book_bg_shade);
		// The background is inset one pixel at the top and bottom; the shade is a strip as wide as
		// its own image along the left edge.
		bg.setBounds(0, 1, pageWidth, pageHeight - 1);
		pageShaded.setBounds(0, 1, pageShaded.getIntrinsicWidth(), pageHeight - 1);
		// The back side rotates the canvas 180 degrees about the page centre so its background is
		// the front image turned upside down; save and restore keep the rotation from reaching
		// later drawing.
		if (flipped) {
			canvas.save();
			canvas.rotate(180.0f, pageWidth / 2, pageHeight / 2);
			bg.draw(canvas);
			canvas.restore();
		} else {

			bg.draw(canvas);
		}

		// Front outline: square corners at the spine (left) and arcs of cornerRadius at the
		// top-right and bottom-right.
		if (frontPath == null) {
			frontPath = new Path();
			frontPath.moveTo(0, 0);
			frontPath.lineTo(pageWidth - cornerRadius, 0);
			// cornerRect is reused for each arc; arcTo reads it at once, so overwriting it for the
			// next corner is harmless.
			cornerRect.left = pageWidth - cornerRadius * 2;
			cornerRect.top = 0;
			cornerRect.right = pageWidth;
			cornerRect.bottom = cornerRadius * 2;
			frontPath.arcTo(cornerRect, -90, 90);
			frontPath.lineTo(pageWidth, pageHeight - cornerRadius);
			cornerRect.left = pageWidth - cornerRadius * 2;
			cornerRect.top = pageHeight - cornerRadius * 2;
			cornerRect.right = pageWidth;
			cornerRect.bottom = pageHeight;
			frontPath.arcTo(cornerRect, 0, 90);
			frontPath.lineTo(0, pageHeight);
			frontPath.close();
		}
		// Back outline is the mirror: square corners on the right, rounded corners at the
		// bottom-left and top-left.
		if (backPath == null) {
			backPath = new Path();
			backPath.moveTo(pageWidth, 0);
			backPath.lineTo(pageWidth, pageHeight);
			backPath.lineTo(cornerRadius, pageHeight);
			cornerRect.left = 0;
			cornerRect.top = pageHeight - cornerRadius * 2;
			cornerRect.right = cornerRadius * 2;
			cornerRect.bottom = pageHeight;
			backPath.arcTo(cornerRect, 90, 90);
			backPath.lineTo(0, cornerRadius);
			cornerRect.left = 0;
			cornerRect.top = 0;
			cornerRect.right = cornerRadius * 2;
			cornerRect.bottom = cornerRadius * 2;
			backPath.arcTo(cornerRect, 180, 90);
			backPath.close();
		}
		canvas.save();
		// The repeating pattern is clipped to the outline and inset by patternMargin; restore
		// removes the clip before the shade and content are drawn.
		canvas.clipPath(flipped ? backPath : frontPath);
		final Drawable pattern = YouquApplication
				.getInstance()
				.getResources()
				.getDrawable(R.drawable.page_bg_repeat);
		pattern.setBounds(patternMargin, patternMargin, pageWidth
				- patternMargin, pageHeight - patternMargin);
		pattern.draw(canvas);
		canvas.restore();
		// The shade strip is rotated with the back side, so it lands on the right edge there and
		// stays next to the spine.
		if (flipped) {
			canvas.save();
			canvas.rotate(180.0f, pageWidth / 2, pageHeight / 2);
			pageShaded.draw(canvas);
			canvas.restore();
		} else {

			pageShaded.draw(canvas);
		}

		// find out the TopicMessageObject
		TopicMessageObject topic = null;
		final List<StreamListable> streamList = host.getStreamList();
		// Two page views map to each stream item. Example: pageIndex 5 reads item 2, the same item
		// as page 4, and shows its back side.
		final int index = pageIndex / 2;
		if (streamList != null && index < streamList.size()) {
			final StreamListable streamItem = streamList.get(index);
			if (streamItem instanceof TopicMessageObject) {
				topic = (TopicMessageObject) streamItem;
			}
		}
		// draw page contents
		if (topic == null) {
			// With no item at this position, a story-wall host is asked for older stories and the
			// page is left with only its background and pattern.
			if (host instanceof StoryWallActivity) {
				((StoryWallActivity) host).loadOlderStories();
			}
		} else {
			// Each content type pairs a front-side helper with a back-side helper; several types
			// share the same pair, and types not listed draw no content.
			switch (topic.mContentType) {
			case TEXT:
				if (flipped) {
					drawTopicText(canvas, paint, topic);
				} else {
					drawWithAndPoi(canvas, paint, topic);
				}
				break;
			case IMAGE:
				if (flipped) {
					drawImagePage(canvas, paint, topic);
				} else {
					drawPhotoText(canvas, paint, topic);
				}
				break;
			case VIDEO:
				// The video back side repeats the image layout from drawImagePage for the video
				// thumbnail and adds a play overlay.
				if (flipped) {
					// load video thumbnail--------------------------------------------
					final String url = RemoteImageView
							.buildRemoteUrl(
									ImageType.TB3, topic.mVideoId);
					if (url != null) {
						Bitmap bitmap = null;
						try {
							bitmap = RemoteItemManager
									.getInstance()
									.loadItem(
											url,
											null,
											this,
											com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType.HALF_SIZE);
						} catch (final OutOfMemoryError oome) {
							YouquApplication
									.getInstance();
							YouquApplication.releaseBitmaps();
						}
						if (bitmap != null) {
							if (bitmap.getWidth() >= bitmap.getHeight()) {
								srcRect.set(0, 0, bitmap.getWidth(), bitmap
										.getHeight());
								final int height = (pageWidth - pageMargin * 2)
										* bitmap.getHeight() / bitmap.getWidth();
								final int y = (pageHeight - height) / 2;
								dstRect.set(pageMargin, y, pageWidth
										- pageMargin, y + height);
							} else {
								srcRect.set(0, (bitmap.getHeight() - bitmap
										.getWidth()) / 2, bitmap.getWidth(),
										(bitmap.getHeight() - bitmap.getWidth())
												/ 2 + bitmap.getWidth());
								if (pageWidth > pageHeight) {
									dstRect.set(pageMargin
											+ (pageWidth - pageHeight) / 2,
											pageMargin, pageMargin
													+ (pageWidth - pageHeight)
													/ 2 + pageHeight
													- pageMargin * 2,
											pageHeight - pageMargin);
								} else {
									dstRect
											.set(pageMargin, pageMargin
													+ (pageHeight - pageWidth)
													/ 2, pageWidth - pageMargin,
													pageMargin
															+ (pageHeight - pageWidth)
															/ 2 + pageWidth
															- pageMargin * 2);
								}
							}
							canvas.drawBitmap(bitmap, srcRect, dstRect, paint);
							// draw play icon at the bottom right of the thumbnail
							final Drawable videoPlayBg = YouquApplication
									.getInstance()
									.getResources()
									.getDrawable(
											R.drawable.stream_video_play_bg);
							// The badge and arrow are anchored playButtonPadding in from dstRect's
							// bottom-right, so they follow the thumbnail wherever it was placed.
							videoPlayBg
									.setBounds(
											dstRect.right
													- videoPlayBg
															.getIntrinsicWidth()
													- playButtonPadding,
											dstRect.bottom
													- videoPlayBg
															.getIntrinsicHeight()
													- playButtonPadding,
											dstRect.right - playButtonPadding,
											dstRect.bottom - playButtonPadding);
							videoPlayBg.draw(canvas);
							final Drawable arrow = YouquApplication
									.getInstance()
									.getResources()
									.getDrawable(
											R.drawable.stream_video_play_arrow);
							arrow.setBounds(
									dstRect.right
											- arrow.getIntrinsicWidth()
											- playButtonPadding,
									dstRect.bottom
											- arrow.getIntrinsicHeight()
											- playButtonPadding,
									dstRect.right - playButtonPadding,
									dstRect.bottom
											- playButtonPadding);
							arrow.draw(canvas);
						}
					}
				} else {
					drawPhotoText(canvas, paint, topic);
				}
				break;
			case PLACE:
				// draw place and map icon
				if (flipped) {
					drawPoiPage(canvas, paint, topic);
				} else {
					drawTextPage(canvas, paint, topic);
				}
				break;
			case MUSIC:
				if (flipped) {
					drawMusicPage(canvas, paint, topic);
				} else {
					drawPhotoText(canvas, paint, topic);
				}
				break;
			case BECOME_FRIENDS:
				if (flipped) {
					drawTopicText(canvas, paint, topic);
				} else {
					drawWithAndPoi(canvas, paint, topic);
				}
				break;
			case AUTO_PLACE_RECORD:
				if (flipped) {
					drawTopicText(canvas, paint, topic);
				} else {
					drawWithAndPoi(canvas, paint, topic);
				}
				break;
			case TRAVEL:
				if (flipped) {
					if (topic.mTravelGeoPoint != null) {
						// Same map size and placement as drawPoiPage, but centred on the travel
						// item's own point.
						final int mapWidth = pageWidth - pageMargin * 2, mapHeight = pageHeight
								- pageMargin * 2 - pageMargin
								- placeTextOffsetY - textPaddingY;
						final String mapUrl = ShareActivity.buildStaticMapUrl(
								topic.mTravelGeoPoint.getLatitude(),
								topic.mTravelGeoPoint.getLongitude(), mapWidth,
								mapHeight, 16);
						Bitmap bitmap = null;
						try {
							bitmap = RemoteItemManager.getInstance()
									.loadItem(mapUrl,
											"CHAT_ID_3RD_PARTY",
											this, BitmapImageType.NORMAL);
						} catch (final OutOfMemoryError oome) {
							YouquApplication.getInstance();
							YouquApplication.releaseBitmaps();
						}
						if (bitmap != null) {
							canvas.drawBitmap(bitmap, pageMargin, pageMargin * 2, paint);
						}
					}
				} else {
					drawTravelPage(canvas, paint, topic);
				}
				break;
			case NAMECARD_CHANGE_TEXT:
				if (flipped) {
					drawTopicText(canvas, paint, topic);
				} else {
					drawWithAndPoi(canvas, paint, topic);
				}
				break;
			case NAMECARD_CHANGE_IMAGE:
				if (flipped) {
					drawImagePage(canvas, paint, topic);
				} else {
					drawPhotoText(canvas, paint, topic);
				}
				break;
			case WELCOME_TEXT:
				if (flipped) {
					drawTopicText(canvas, paint, topic);
				} else {
					drawWithAndPoi(canvas, paint, topic);
				}
				break;
			case WELCOME_IMAGE:
				if (flipped) {
					drawImagePage(canvas, paint, topic);
				} else {
					drawPhotoText(canvas, paint, topic);
				}
				break;
			default:
				break;
			}
		}

		// Drawn last so the number appears above the content; this changes the shared paint's
		// colour and size.
		if (showIndex) {
			paint.setColor(0xFFFF0000);
			paint.setTextSize(60);
			final float nameWidth = paint.measureText(String.valueOf(pageIndex));
			canvas.drawText(String.valueOf(pageIndex),
					(pageWidth - nameWidth) / 2.0f, pageHeight / 2, paint);
		}
		// only return true when found a valid item in the stream list
		return topic != null;
	}

	/**
	 * Returns the array itself, so callers see later updates from advanceCurl and setCurlAngle
	 * without calling again.
	 */
	public final float[] getCurlPoints() {
		return this.curlPoints;
	}

	/**
	 * Adds step to the angle, clamps it to [20, maxAngle], recomputes the curve and returns the
	 * part of the step that was cut off: positive past the top, negative below 20, zero otherwise.
	 */
	public final float advanceCurl(float step) {
		this.curlAngle += step;
		float residual = 0;
		float maxAngle = 160;
		// if is the first page or the last page, the curl angle won't exceed 45 degree
		if (pageIndex == 0 || pageIndex == this.bookView.getPageCount() - 1) {
			maxAngle = 45;
		}
		// Examples: 150 + 15 gives 165, clamped to 160 with residual 5; on the first page 40 + 10
		// stops at 45 with residual 5; 25 - 10 stops at 20 with residual -5.
		if (curlAngle > maxAngle) {
			residual = curlAngle - maxAngle;
			curlAngle = maxAngle;
		} else if (curlAngle < 20.0f) {
			residual = curlAngle - 20.0f;
			curlAngle = 20.0f;
		}
		this.updateCurve();
		return residual;
	}

	@Override
	public final void onItemEdited(final String id, String localFilePath) {
		// Asks PageCache for the cached bitmap of the page after this one and, when there is one,
		// writes a fixed tag value to it.
		final PageBitmap pageBitmap = PageCache.getInstance().acquireBitmap(pageIndex + 1);
		if (pageBitmap != null) {
			// reset the tag of the next page's cached bitmap
			pageBitmap.setTag(-2147483647);
			// The book view is redrawn only when this page is visible; otherwise the new tag waits
			// for the next draw.
			if (this.bookView.isPageVisible(this.pageIndex)) {
				this.bookView.invalidate();
			}
		}
	}

	/**
	 * @return true while the curl angle is below 90 degrees.
	 */
	public final boolean isFirstHalf() {
		return curlAngle < 90;
	}

	public final int getPageIndex() {
		return pageIndex;
	}

	public final boolean isFlipped() {
		return flipped;
	}

	/**
	 * check if the curl angle is at either end of its range (20 or 160).
	 */
	public final boolean isAtEdge() {
		// Small tolerances keep a float angle that is close to a limit from counting as mid-turn.
		// On the first and last page the angle stops at 45, so there only the 20 end satisfies
		// this check.
		return curlAngle < 20.02f || curlAngle > 159.98f;
	}
}
