/*
 * Draws a two-page book spread from StoryPageView pages and animates page turns. Pages come in
 * pairs, even indexes unflipped and odd ones flipped, and two pages stand for one message of the
 * context's stream list. currentIndex names the left page of the open spread and is kept even by
 * setCurrentPage, while leftIndex and rightIndex name the pair being curled, or noPage when there
 * is none. Touches go through a GestureDetector with BookGestureListener; on release scrollBy or
 * startPageTurn picks a direction, and startPageTurn reposts itself through ScrollRunnable until
 * the curls settle. draw renders each visible page into a pooled PageCache bitmap and maps it onto
 * the page's curl mesh. setViewSize must run first, since it creates the page list, paint and
 * detector.
 */
package com.melmelia.sgl.view.book;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Shader;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.melmelia.sgl.R;
import com.melmelia.sgl.StreamListProvider;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.ImageDetailActivity;
import com.melmelia.sgl.activity.VideoPlaybackActivity;
import com.melmelia.sgl.dialog.MusicDialogActivity;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;
import com.melmelia.sgl.view.RemoteImageView;

import java.util.ArrayList;
import java.util.List;

public class BookView extends View {

	private static boolean showTitle = false;

	private static int titleY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_title_y);
	private static float titleTextSize = YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_title_text_size);
	private static int fakePageOffsetX = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_fake_page_offset_x);
	private static int fakePageOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_fake_page_offset_y);
	private static int seemOffsetY = (int) YouquApplication.getInstance().getResources()
			.getDimension(R.dimen.story_mode_seem_offset_y);

	private float minFlingVelocity = 500;

	/**
	 * Width is read from the application's screen height and height from its width; setViewSize
	 * overwrites both only when given width >= height.
	 */
	int screenWidth = YouquApplication.getInstance().getScreenHeight();
	private int screenHeight = YouquApplication.getInstance().getScreenWidth();

	private Canvas bufferCanvas = null;
	private Paint paint = null;

	private String title = null;

	List<StoryPageView> pages = null;
	private int pageWidth = 0;
	private int pageHeight = 0;
	private int bottomMargin = 0;
	private int leftMargin = 0;
	private int topMargin = 0;

	/**
	 * Any index below lowerBound counts as no turning page; noPage sits below it.
	 */
	private int noPage = -128;
	int lowerBound = -100;
	
	int currentIndex = 0;
	int leftIndex = noPage;
	int rightIndex = noPage;
	
	private GestureDetector gestureDetector = null;
	boolean scrollStarted = false;
	private boolean touchActive = false;
	boolean scrolled = false;
	/**
	 * False from ACTION_DOWN until a fling or the release handling starts the settling turn, so a
	 * release without fling settles the pages once.
	 */
	boolean settled = true;

	private float[] vertices = new float[8];

	private boolean initialized = false;

	public BookView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BookView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Each message gets two pages, so pageCount 3 means 6 pages. New pages are appended at the
	 * tail and extra pages removed from it. Cached bitmaps lose their tags because the content at
	 * an index may change. Does nothing before setViewSize has created the list.
	 */
	public final void setPageCount(int pageCount) {
		if (pages != null) {
			if (pageCount < 0) {
				pageCount = 0;
			}
			int oldPageCount = pages.size();
			int newPageCount = pageCount * 2;
			if (newPageCount > oldPageCount) {
				int j = oldPageCount;
				for (int i = 0; i < newPageCount - oldPageCount; i++) {
					StoryPageView pv;
					// Even pages are built unflipped, odd pages flipped; the last but one argument
					// compares the new index with currentIndex.
					if (j % 2 == 0) {
						pv = new StoryPageView((StreamListProvider) getContext(),
								this, false, pageWidth, pageHeight, topMargin,
								bottomMargin, j <= currentIndex, j);
						pages.add(pv);
					} else {
						pv = new StoryPageView((StreamListProvider) getContext(),
								this, true, pageWidth, pageHeight, topMargin,
								bottomMargin, j >= currentIndex + 1, j);
						pages.add(pv);
					}
					j++;
				}
			} else if (newPageCount < oldPageCount) {
				for (int i = 0; i < oldPageCount - newPageCount; i++) {
					// Removing at the same index each time drops the tail, since later elements
					// shift down.
					pages.remove(newPageCount);
				}
			}
			PageCache.getInstance().resetTags();
			if (currentIndex >= pages.size()) {
				// Shrinking 6 pages to 4 with currentIndex 4 jumps to spread 2; when no pages are
				// left, setCurrentPage(-2) is rejected and nothing changes.
				setCurrentPage(pages.size() - 2);
			} else {
				if (oldPageCount != newPageCount) {
					invalidate();
				}
			}
		}
	}

	public final int getPageCount() {
		return pages == null ? 0 : pages.size();
	}

	public final void setViewSize(int width, int height) {
		// The first call always initializes; a call with width < height keeps the current
		// dimensions.
		if (screenWidth != width || screenHeight != height || !initialized) {
			if(width >= height){
				screenWidth = width;
				screenHeight = height;
			}
			if (!initialized) {
				initialized = true;

				ViewConfiguration vc = ViewConfiguration.get(getContext());
				minFlingVelocity = vc.getScaledMinimumFlingVelocity();
				// The platform's minimum fling velocity is used with a floor of 100; it also
				// scales the turn animation speed.
				if (minFlingVelocity < 100) {
					minFlingVelocity = 100;
				}

				paint = new Paint();
				paint.setAntiAlias(true);
				paint.setShadowLayer(1.0f, 0f, 2.0f, 0xFFFFFFFF);

				leftMargin = (int) getResources().getDimension(
						R.dimen.story_mode_left_margin);
				topMargin = (int) getResources().getDimension(
						R.dimen.story_mode_top_margin);
				bottomMargin = (int) getResources().getDimension(
						R.dimen.story_mode_bottom_margin);
				// Each page takes half the screen less the left margin, and the cache bitmaps are
				// made this size.
				pageWidth = screenWidth / 2 - leftMargin;
				pageHeight = screenHeight - topMargin - bottomMargin;

				pages = new ArrayList<StoryPageView>();

				PageCache.getInstance().setSize(pageWidth, pageHeight);

				gestureDetector = new GestureDetector(getContext(),
						new BookGestureListener(this));
			}
		}
	}

	public final void setTitle(String title) {
		this.title = title;
	}

	public final int getScreenWidth() {
		return screenWidth;
	}

	public final int getScreenHeight() {
		return screenHeight;
	}

	/**
	 * A page is shown only inside the window currentIndex-2 to currentIndex+3 and only while
	 * isFirstHalf is true. While turning back (leftIndex == currentIndex), pages after the current
	 * spread are hidden; while turning forward (leftIndex == currentIndex+2), pages before it are
	 * hidden. With currentIndex 4 and leftIndex 4, pages 6 and 7 are skipped.
	 */
	public final boolean isPageVisible(int pageIndex) {
		boolean visible = false;
		if (pageIndex >= 0 && pageIndex < pages.size()) {
			if (!(leftIndex == currentIndex && pageIndex > currentIndex + 1)) {
				if (!(leftIndex == currentIndex + 2 && pageIndex < currentIndex)) {
					if (pageIndex >= currentIndex - 2
							&& pageIndex <= currentIndex + 3) {
						visible = pages.get(pageIndex).isFirstHalf();
					}
				}
			}
		}
		return visible;
	}

	public final int getCurrentPage() {
		return currentIndex;
	}

	@Override
	public void draw(Canvas canvas) {
		// Drawing goes back to front: background, book edges, the outer pages, the current spread,
		// and the turning pair last, so its curl lies on top.
		int saveCount = canvas.save();
		canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG
				| Paint.FILTER_BITMAP_FLAG));
		long t0 = System.currentTimeMillis();
		
		
		Drawable background = getResources().getDrawable(
				R.drawable.story_mode_bg_repeat);
		background.setBounds(0, 0, screenWidth, screenHeight);
		background.draw(canvas);
		
		if (showTitle && title != null) {
			paint.setTextSize(titleTextSize);
			paint.setColor(0xFF999999);
			float x = paint.measureText(title);
			canvas.drawText(title, (getWidth() - x) / 2, titleY, paint);

		}
		if (!pages.isEmpty()) {
			long t1 = System.currentTimeMillis();
			
			Drawable fakePageR = getResources().getDrawable(
					R.drawable.sv_bookedge_l);
			fakePageR.setBounds(fakePageOffsetX, fakePageOffsetY,
					fakePageOffsetX + screenWidth / 5, screenHeight - fakePageOffsetY);
			fakePageR.draw(canvas);

			Drawable fakePageL = getResources().getDrawable(
					R.drawable.sv_bookedge_r);
			fakePageL.setBounds(screenWidth - fakePageOffsetX - screenWidth / 5,
					fakePageOffsetY, screenWidth - fakePageOffsetX,
					screenHeight - fakePageOffsetY);
			fakePageL.draw(canvas);
			
			long t2 = System.currentTimeMillis();

			// Cache tags are page index + 1, so the range covers exactly the drawable window and
			// bitmaps outside it may be reused.
			PageCache.getInstance().setRange(currentIndex - 2 + 1,
					currentIndex + 3 + 1);

			drawPage(currentIndex - 2, canvas, true);
			drawPage(currentIndex + 3, canvas, true);

			drawPage(currentIndex - 1, canvas, true);
			drawPage(currentIndex + 2, canvas, true);

			drawPage(currentIndex, canvas, true);
			drawPage(currentIndex + 1, canvas, true);

			drawPage(leftIndex, canvas, false);
			drawPage(rightIndex, canvas, false);

			long t3 = System.currentTimeMillis();
			Drawable midseem = getResources().getDrawable(
					R.drawable.sv_shade_left);
			midseem.setBounds(0, 0, midseem.getIntrinsicWidth(), screenHeight);
			midseem.draw(canvas);
			Drawable midseem2 = getResources()
					.getDrawable(R.drawable.sv_shade_right);
			midseem2.setBounds(screenWidth - midseem.getIntrinsicWidth(), 0,
					screenWidth, screenHeight);
			midseem2.draw(canvas);
			
			long t4 = System.currentTimeMillis();
			if (StoryPageView.showIndex) {
				String str = "drawBackgrond=" + (t1 - t0);
				str = "drawFakePages=" + (t2 - t1);
				str = "drawShadow=" + (t4 - t3);
				str = "draw=" + (t4 - t0);
			}
		}
		canvas.restoreToCount(saveCount);
	}

	// the turning pages are skipped in the first passes and drawn last
	private void drawPage(int pageIndex, Canvas canvas,
			boolean ignoreLeftRightIndex) {
		if (ignoreLeftRightIndex) {
			if (pageIndex == leftIndex || pageIndex == rightIndex) {
				return;
			}
		}
		if (!isPageVisible(pageIndex)) {
			return;
		}
		StoryPageView pv = pages.get(pageIndex);

		long t0 = System.currentTimeMillis();

		// The tag is the index plus one because acquireBitmap rejects tags <= 0; page 0 uses tag
		// 1.
		PageBitmap pageBitmap = PageCache.getInstance().acquireBitmap(
				pageIndex + 1);

		// The page is redrawn into the bitmap only when the tag differs, and the tag is set only
		// after a successful draw, so a failed draw is tried again next frame.
		if (pageBitmap.getTag() != pageIndex + 1) {
			if (bufferCanvas == null) {
				bufferCanvas = new Canvas(pageBitmap.getBitmap());
			} else {
				bufferCanvas.setBitmap(pageBitmap.getBitmap());
			}
			// Cleared to transparent so the previous page's pixels don't show through.
			pageBitmap.getBitmap().eraseColor(0x00000000);
			boolean drawn = pages.get(pageIndex).drawPage(bufferCanvas, paint);
			if (drawn) {
				pageBitmap.setTag(pageIndex + 1);
			}
		}
		Bitmap pageBufferBmp = pageBitmap.getBitmap();

		long t1 = System.currentTimeMillis();

		BitmapShader shader = new BitmapShader(pageBufferBmp, Shader.TileMode.CLAMP,
				Shader.TileMode.CLAMP);
		paint.setShader(shader);

		// Texture coordinates are the bitmap's corners in strip order: top-left, top-right,
		// bottom-left, bottom-right, matched against the page's curl points.
		vertices[0] = 0;
		vertices[1] = 0;
		vertices[2] = pageBufferBmp.getWidth();
		vertices[3] = 0;
		vertices[4] = 0;
		vertices[5] = pageBufferBmp.getHeight();
		vertices[6] = pageBufferBmp.getWidth();
		vertices[7] = pageBufferBmp.getHeight();

		// 8 is the number of floats, that is four x,y vertices forming two triangles.
		canvas.drawVertices(Canvas.VertexMode.TRIANGLE_STRIP, 8,
				pv.getCurlPoints(), 0, vertices, 0, null, 0, null, 0,
				0, paint);

		paint.setShader(null);
		// The spine shade is drawn centred at top and bottom after each page, so it stays above
		// the page just drawn.
		Drawable midseem = YouquApplication.getInstance().getResources().getDrawable(
				R.drawable.sv_midseem);
		midseem.setBounds((screenWidth - midseem.getIntrinsicWidth()) / 2,
				seemOffsetY,
				(screenWidth - midseem.getIntrinsicWidth()) / 2
						+ midseem.getIntrinsicWidth(), seemOffsetY
						+ midseem.getIntrinsicHeight());
		midseem.draw(canvas);

		midseem.setBounds((screenWidth - midseem.getIntrinsicWidth()) / 2,
				screenHeight - seemOffsetY - midseem.getIntrinsicHeight(),
				(screenWidth - midseem.getIntrinsicWidth()) / 2
						+ midseem.getIntrinsicWidth(), screenHeight- seemOffsetY);
		midseem.draw(canvas);

		long t2 = System.currentTimeMillis();
		String str = "getFlatPage=" + (t1 - t0);
		str = "drawVertices=" + (t2 - t1);
	}

	// called when fling or up-down up to decide to next or back
	void scrollBy(float velocity) {
		StoryPageView leftPage = null;
		StoryPageView rightPage = null;
		if (leftIndex >= 0 && leftIndex < pages.size()) {
			leftPage = pages.get(leftIndex);
		}
		if (rightIndex >= 0 && rightIndex < pages.size()) {
			rightPage = pages.get(rightIndex);
		}
		if (leftPage == null && rightPage == null) {
			return;
		}

		boolean forward = true;
		if (leftIndex == 0) {
			if (velocity < 0) {
				velocity = 0;
			}
		} else if (rightIndex == pages.size() - 1) {
			if (velocity > 0) {
				forward = false;
				velocity = 0;
			} else {
				forward = false;
			}
		} else {
			if (Math.abs(velocity) < minFlingVelocity) {
				if (leftPage != null) {
					forward = leftPage.isFirstHalf();
				} else if (rightPage != null) {
					forward = !rightPage.isFirstHalf();
				} else {
					forward = false;
				}
			} else {
				forward = velocity > 0;
			}
		}
		startPageTurn(forward, velocity);
	}

	void startPageTurn(boolean forward, float velocity) {
		StoryPageView leftPage = null;
		StoryPageView rightPage = null;

		// whether another animation step is posted
		boolean turning = false;

		// Speed is raised to at least minFlingVelocity in the chosen direction and clamped to
		// three times it, so delta lies between 6 and 18 per step; with 500 and 1200, delta is
		// 14.4.
		if (Math.abs(velocity) < minFlingVelocity) {
			// too slow, turn to forward or backward as flag given
			if (forward) {
				velocity = minFlingVelocity;
			} else {
				velocity = -minFlingVelocity;
			}
		}
		if (velocity > minFlingVelocity * 3) {
			velocity = minFlingVelocity * 3;
		} else if (velocity < -minFlingVelocity * 3) {
			velocity = -minFlingVelocity * 3;
		}

		final float delta = velocity * 6 / minFlingVelocity;

		if (leftIndex >= 0 && leftIndex < pages.size()) {
			leftPage = pages.get(leftIndex);
		}
		if (rightIndex >= 0 && rightIndex < pages.size()) {
			rightPage = pages.get(rightIndex);
		}

		// While a finger is down no curl advances and turning stays false, so the animation stops
		// until release.
		if (!touchActive) {
			boolean leftChanged = false;
			boolean leftTurning = false;

			if (leftPage != null) {
				// The left page curls with the opposite sign to the right page.
				float angle = leftPage.advanceCurl(-delta);
				// An angle near zero means the page is still moving. Otherwise it has landed:
				// currentIndex becomes the highest even index whose page is in its first half, and
				// the pair is cleared. If pages 0 and 2 report first half and 4 does not,
				// currentIndex is 2.
				if (Math.abs(angle) < 0.01f) {
					leftTurning = true;
				} else {
					leftChanged = true;
					int oneSideistHalfPageCount = 0;
					for (int i = 0; i < pages.size(); i++) {
						if (i % 2 == 0) {
							if (pages.get(i).isFirstHalf()) {
								oneSideistHalfPageCount = i;
							}
						}
					}
					currentIndex = oneSideistHalfPageCount;
					leftIndex = noPage;
					rightIndex = noPage;
				}
			}
			turning = leftTurning;
			if (rightPage != null) {
				float angle = rightPage.advanceCurl(delta);
				if (Math.abs(angle) < 0.01f) {
					turning = true;
				} else if (!leftChanged) {
					int oneSideistHalfPageCount = 0;
					for (int i = 0; i < pages.size(); i++) {
						if (i % 2 == 0) {
							if (pages.get(i).isFirstHalf()) {
								oneSideistHalfPageCount = i;
							}
						}
					}
					currentIndex = oneSideistHalfPageCount;
					leftIndex = noPage;
					rightIndex = noPage;
				}
			}
		}
		invalidate();
		if (turning) {
			// Each step posts the next one through ScrollRunnable until neither page reports it is
			// still turning.
			post(new ScrollRunnable(this, forward, velocity));
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		
		// True for every action but up and cancel; startPageTurn reads it to hold the animation
		// while touching.
		touchActive = ev.getActionMasked() != MotionEvent.ACTION_UP
				&& ev.getActionMasked() != MotionEvent.ACTION_CANCEL;

		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			settled = false;
			scrolled = false;
		}
		// The detector runs before the release handling, so a fling in this same event has already
		// set scrolled and settled.
		gestureDetector.onTouchEvent(ev);

		if (ev.getActionMasked() == MotionEvent.ACTION_UP
				|| ev.getActionMasked() == MotionEvent.ACTION_CANCEL) {
			// no touch drag or fling
			if (!scrolled) {
				final float curX = ev.getX();
				final float curY = ev.getY();
				// A tap inside the left page opens the message of the current spread, but only
				// when any right turning page is at its edge.
				if (curX > leftMargin + StoryPageView.pageMargin
						&& curX < screenWidth / 2 - StoryPageView.pageMargin
						&& curY > topMargin + StoryPageView.pageMargin
						&& curY < screenHeight - bottomMargin
								- StoryPageView.pageMargin) {
					// tap inside the left page: open the message's material
					int rIdx = currentIndex + 1;
					if (rIdx >= 0 && rIdx < pages.size()
							&& (rightIndex >= 0 && rightIndex < pages.size() ? pages
									.get(rightIndex).isAtEdge() : true)) {
						List<StreamListable> streamList = ((StreamListProvider) getContext())
								.getStreamList();
						// Two pages per message, so currentIndex 6 shows message 3.
						int msgIdx = currentIndex / 2;
						if (msgIdx >= 0 && msgIdx < streamList.size()
								&& streamList.get(msgIdx) instanceof TopicMessageObject) {
							TopicMessageObject message = (TopicMessageObject) streamList
									.get(msgIdx);
							if (message.mContentType == ContentType.IMAGE) {
								if(message.mImageId != null){
									Intent intent = new Intent(getContext(),
											ImageDetailActivity.class);
									
									if(message.mIsLocal){
										intent.putExtra(
												"STR_MSG_IMAGE_URL",
												message.mImageId);
										intent.putExtra(
												"BOOL_MSG_LOCAL_FILE",
												true);
									}else{
										String preUrl = RemoteImageView
												.buildRemoteUrl(
														RemoteImageView.ImageType.TB3,
														message.mImageId);
										String chatId = (null != message.mImageId) ? null : "CHAT_ID_3RD_PARTY";
										intent.putExtra(
												"STR_MSG_IMAGE_URL",
												preUrl);
										intent.putExtra(
												"STR_MSG_CHAT_ID",
												chatId);
									}
									getContext().startActivity(intent);

									((Activity) getContext())
											.overridePendingTransition(
													android.R.anim.fade_in,
													android.R.anim.fade_out);	
								}
							} else if (message.mContentType == ContentType.VIDEO) {
								Intent intent = new Intent(getContext(),
										VideoPlaybackActivity.class);
								intent.putExtra(
										"SERIAL_MSG_TOPIC_MSG",
										message);
								getContext().startActivity(intent);

								((Activity) getContext())
										.overridePendingTransition(
												android.R.anim.fade_in,
												android.R.anim.fade_out);
							} else if (message.mContentType == ContentType.MUSIC) {
								// The dialog opens only if playback is not paused after play is
								// called.
								MusicManager.getInstance().play(
										message.mSongObject.mMusicId,
										message.mSongObject.mTitle);
								if (!MusicManager.getInstance().isPaused()) {
									Intent intent = new Intent(getContext(),
											MusicDialogActivity.class);
									intent.putExtra(
											"OBJ_DLG_MUSIC_SONG",
											message.mSongObject);
									getContext().startActivity(intent);
								}
							}
						}
					}
				} else if (curX < leftMargin + StoryPageView.pageMargin
						&& curY > screenHeight / 3
						&& curY < screenHeight * 2 / 3) {
					// tap on the left border in the middle height
					boolean leftPageAtEdge = true;
					if (leftIndex >= 0 && leftIndex < pages.size()) {
						leftPageAtEdge = pages.get(leftIndex).isAtEdge();
					}
					boolean rightPageAtEdge = true;
					if (rightIndex >= 0 && rightIndex < pages.size()) {
						rightPageAtEdge = pages.get(rightIndex).isAtEdge();
					}
					// A tap on the left border in the middle third turns back one spread at full
					// speed when no page is mid-turn.
					if (leftPageAtEdge & rightPageAtEdge) {
						// both pages are at edge, can scroll to back
						if (currentIndex > 0) {
							leftIndex = currentIndex;
							rightIndex = currentIndex - 1;
							scrollStarted = false;
							settled = true;
							startPageTurn(false, 0 - minFlingVelocity * 3);
						}
					}
				} else if (curX > screenWidth - leftMargin
						- StoryPageView.pageMargin && curY > screenHeight / 3
						&& curY < screenHeight * 2 / 3) {
					// tap on the right border in the middle height
					boolean leftPageAtEdge = true;
					if (leftIndex >= 0 && leftIndex < pages.size()) {
						leftPageAtEdge = pages.get(leftIndex).isAtEdge();
					}
					boolean rightPageAtEdge = true;
					if (rightIndex >= 0 && rightIndex < pages.size()) {
						rightPageAtEdge = pages.get(rightIndex).isAtEdge();
					}
					if (leftPageAtEdge & rightPageAtEdge) {
						// Only when a spread follows the current one.
						if (currentIndex < pages.size() - 2) {
							leftIndex = currentIndex + 2;
							rightIndex = currentIndex + 1;
							scrollStarted = false;
							settled = true;
							startPageTurn(true, minFlingVelocity * 3);
						}
					}
				}
			}
			// A drag released without a fling settles the pair by which half it is in.
			if (!settled) {
				scrollStarted = false;
				settled = true;
				// up-down without fling
				scrollBy(0);
			}
		}
		return true;
	}

	/**
	 * Accepts only even indexes inside the list and lays every page flat at 20 or 160 by its side
	 * of the new spread: unflipped pages at or before it and flipped pages after it get 20.
	 */
	public final void setCurrentPage(int pageIndex) {
		if (pageIndex % 2 == 0 && pageIndex >=0 && pageIndex < pages.size()) {
			currentIndex = pageIndex;
			leftIndex =  noPage;
			rightIndex =  noPage;
			for (StoryPageView pageView : pages) {
				int index = pageView.getPageIndex();
				if (pageView.isFlipped()) {
					pageView.setCurlAngle(((index > currentIndex) ? 20 : 160));
				} else {
					pageView.setCurlAngle(((index <= currentIndex) ? 20 : 160));
				}
			}
			invalidate();
		}
	}

	/**
	 * Clears the cache tags of odd pages currentIndex-1, +1 and +3 whose message is music, so they
	 * are drawn again on the next frame.
	 */
	public final void resetMusicPages() {
		List<StreamListable> streamList = ((StreamListProvider) getContext())
				.getStreamList();
		boolean needInvalidate = false;
		int start = currentIndex - 1;
		int end = currentIndex + 3;
		for (int i = start; i <= end; i+=2) {
			if (i >= 0 && i < pages.size()) {
				int msgIdx = i / 2;
				if (msgIdx >= 0 && msgIdx < streamList.size()
						&& streamList.get(msgIdx) instanceof TopicMessageObject) {
					TopicMessageObject message = (TopicMessageObject) streamList
							.get(msgIdx);
					if (message.mContentType == ContentType.MUSIC) {
						PageBitmap pb = PageCache.getInstance()
								.acquireBitmap(i + 1);
						if (pb != null) {
							pb.setTag(-Integer.MAX_VALUE);
							needInvalidate = true;
						}
					}
				}
			}
		}

		if (needInvalidate) {
			invalidate();
		}
	}
}
