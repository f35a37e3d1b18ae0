/*
 * Displays a bitmap from the remote item manager, a local file or the bitmap cache, with a
 * placeholder when none is at hand and an optional fade-in. Static helpers build server and cache
 * paths for a key at a chosen size variant. Load methods first reset url, cacheKey, fileUrl and
 * thumbKey, and url decides which later onItemEdited calls still apply. Each displayed bitmap
 * passes through showBitmap, so getBitmap matches the screen. Out-of-memory errors while loading
 * are caught and answered by asking the application to release bitmaps.
 */
package com.melmelia.sgl.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.soldalor.common.data.ImageMeta.SizeType;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.BitmapCache;
import com.melmelia.sgl.manager.RemoteItemManager;
import com.melmelia.sgl.manager.RemoteItemManager.BitmapImageType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ImageUtil;

public class RemoteImageView extends ImageView implements
        ItemActionListener<Bitmap> {

    /**
     * Size variants; each maps to one path segment, and the PHOTO_ variants reuse the segments of
     * TB1 and TB2.
     */
    public enum ImageType {
        TB1, TB1_5, TB2, TB3, TB4, ORIGIN, PHOTO_TB1, PHOTO_TB2
    }

    private String url = null;
    private String cacheKey = null;
    private String fileUrl = null;
    private String thumbKey = null;
    private Bitmap bitmap = null;
    private BitmapImageType bitmapImageType = BitmapImageType.NORMAL;
    /**
     * A negative value disables placeholders; -1 and empty both count as unset when the default
     * user image is chosen.
     */
    protected int placeholderResId = R.drawable.empty;
    private Animation fadeAnimation = null;
    protected BooleanChangeListener loadListener = null;

    public RemoteImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RemoteImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Returns null if either argument is null. TB3 is first adjusted to the device: SDK 8 or lower
     * drops to TB2, SDK 14 or higher with a screen height above 1000 rises to TB4, other devices
     * keep TB3. For key abc with TB3 on SDK 21 and a 1920 px screen, the path ends in
     * /image/image-tb4/abc.
     */
    public static String buildRemoteUrl(ImageType is, String key) {
        if (is == null || key == null) {
            return null;
        }
        if (is == ImageType.TB3) {
            if (Build.VERSION.SDK_INT <= 8) {
                is = ImageType.TB2;
            } else {
                if (Build.VERSION.SDK_INT >= 14
                        && YouquApplication.getInstance().getScreenHeight() > 1000) {
                    is = ImageType.TB4;
                }
            }
        }
        String base;
        // Production and any unlisted server type read the sgl.server system property and fall
        // back to a built-in base.
        switch (YouquApplication.getServerType()) {
            case PROD:
                base = System.getProperty("sgl.server", "http://api.imagehost.example");
                break;
            case CANARY:
                base = "http://canary.imagehost.example";
                break;
            case DEV:
                base = "http://dev.imagehost.example:8080";
                break;
            default:
                base = System.getProperty("sgl.server", "http://api.imagehost.example");
                break;
        }
        switch (is) {
            case TB1:
                return base + "/image/image-tb1/" + key;
            case TB2:
                return base + "/image/image-tb2/" + key;
            case TB3:
                return base + "/image/image-tb3/" + key;
            case TB4:
                return base + "/image/image-tb4/" + key;
            case TB1_5:
                return base + "/image/image-tb1s/" + key;
            case ORIGIN:
                return base + "/image/image/" + key;
            case PHOTO_TB1:
                return base + "/image/image-tb1/" + key;
            case PHOTO_TB2:
                return base + "/image/image-tb2/" + key;
            default:
                return null;
        }
    }

    /**
     * Mirrors buildRemoteUrl, including the TB3 adjustment, but places the path under the app
     * cache dir; returns null when there is no cache dir.
     */
    public static String buildLocalUrl(ImageType is, String key) {
        final String dir = AppUtil.getCacheDir();
        if (dir == null) {
            return null;
        }
        if (is == ImageType.TB3) {
            if (Build.VERSION.SDK_INT <= 8) {
                is = ImageType.TB2;
            } else {
                if (Build.VERSION.SDK_INT >= 14
                        && YouquApplication.getInstance().getScreenHeight() > 1000) {
                    is = ImageType.TB4;
                }
            }
        }
        switch (is) {
            case TB1:
                return dir + "/image/image-tb1/" + key;
            case TB2:
                return dir + "/image/image-tb2/" + key;
            case TB3:
                return dir + "/image/image-tb3/" + key;
            case TB1_5:
                return dir + "/image/image-tb1s/" + key;
            case TB4:
                return dir + "/image/image-tb4/" + key;
            case ORIGIN:
                return dir + "/image/image/" + key;
            case PHOTO_TB1:
                return dir + "/image/image-tb1/" + key;
            case PHOTO_TB2:
                return dir + "/image/image-tb2/" + key;
            default:
                return null;
        }
    }

    public static SizeType getPreferredSizeType() {
        // SDK 8 or lower gets MEDIUM and later releases LARGE, the same cut-off as the TB3
        // downgrade.
        return Build.VERSION.SDK_INT <= 8 ? SizeType.MEDIUM : SizeType.LARGE;
    }

    /**
     * Calls super.setImageBitmap because this class's setImageBitmap routes back here and would
     * recurse.
     */
    private void showBitmap(Bitmap bitmap, boolean animate) {
        this.bitmap = bitmap;
        super.setImageBitmap(bitmap);
        if (animate) {
            // One animation is built lazily and reused: alpha 0 to 1 over 500 ms, applied from its
            // first frame and dropped once it ends.
            if (fadeAnimation == null) {
                fadeAnimation = new AlphaAnimation(0f, 1f);
                fadeAnimation.setFillEnabled(true);
                fadeAnimation.setFillBefore(true);
                fadeAnimation.setFillAfter(false);
                fadeAnimation.setDuration(500);
            }
            startAnimation(fadeAnimation);
        }
    }

    private void loadBitmapFromCache(final String path, BitmapImageType bit,
            boolean animate) {
        // With url cleared, a later onItemEdited for an earlier remote load no longer matches this
        // view.
        url = null;
        cacheKey = null;
        fileUrl = null;
        bitmapImageType = bit;
        if (bitmapImageType == BitmapImageType.ROUND) {
            // Round images use the path plus _round as key; lookup order is the cache by that key,
            // a file decoded at that key, then the original from cache or file, cropped to a
            // circle and saved under the key.
            final String cacheKey = path + "_round";
            try {
                final BitmapCache cache = BitmapCache.getInstance();
                Bitmap bitmap = cache.getBitmap(cacheKey);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(cacheKey);
                    if (bitmap != null) {
                        cache.putBitmap(cacheKey, bitmap);
                        showBitmap(bitmap, animate);
                    } else {
                        bitmap = cache.getBitmap(path);
                        if (bitmap == null) {
                            bitmap = BitmapFactory.decodeFile(path);
                        }
                        if (bitmap != null) {
                            final Bitmap roundedBitmap = ImageUtil.cropCircleAndSave(
                                    bitmap, cacheKey, true);
                            if (roundedBitmap != null) {
                                showBitmap(roundedBitmap, animate);
                            }
                        }
                    }
                } else {
                    showBitmap(bitmap, animate);
                }
            } catch (OutOfMemoryError ex) {
                // After this the view keeps whatever it showed before, since showBitmap was not
                // reached.
                YouquApplication.getInstance().releaseBitmaps();
            }
        } else {
            try {
                final BitmapCache cache = BitmapCache.getInstance();
                // Non-round loads check the cache by path, then decode the file and store the
                // result; display goes through setImageBitmap, so the animate flag has no effect
                // in this branch.
                Bitmap bitmap = cache.getBitmap(path);
                if (bitmap == null) {
                    bitmap = BitmapFactory.decodeFile(path);
                    cache.putBitmap(path, bitmap);
                }
                if (bitmap != null) {
                    setImageBitmap(bitmap);
                }
            } catch (OutOfMemoryError ex) {
                YouquApplication.getInstance().releaseBitmaps();
            }
        }
    }

    protected final void showPlaceholder() {
        // With a negative id, the current image is left in place.
        if (placeholderResId >= 0) {
            setImageResource(placeholderResId);
        }
    }

    public final void setPlaceholderResId(int placeholderResId) {
        this.placeholderResId = placeholderResId;
        showPlaceholder();
    }

    public final void setLoadListener(BooleanChangeListener listener) {
        loadListener = listener;
    }

    /**
     * Only records the file path and clears the remote fields; nothing is loaded or shown.
     */
    public final void setFileUrl(String fileUrl) {
        url = null;
        cacheKey = null;
        this.fileUrl = fileUrl;
        thumbKey = null;
    }

    @Override
    public final void onItemAction(String item, int action) {
    }

    public final void loadImage(String url, BitmapImageType bit) {
        loadImageWithThumb(url, null, bit, false);
    }

    public void loadImage(String url, String thumb) {
        loadImageWithThumb(url, thumb, BitmapImageType.NORMAL, false);
    }

    public final void loadImageWithThumb(final String url, final String thumb,
            BitmapImageType bit, boolean animate) {
        // All request fields are overwritten first, so callbacks and getters reflect this request
        // even if it ends on the placeholder.
        this.url = url;
        cacheKey = null;
        fileUrl = null;
        thumbKey = thumb;
        bitmapImageType = bit;
        // the default user image is shown from the bundled resources
        if (this.url == null || this.url.endsWith("ndnn_user_1")) {
            // A placeholder set by the caller wins; only an unset one (-1 or empty) is swapped for
            // the round avatar or the large default image.
            if (this.url != null
                    && this.url.endsWith("ndnn_user_1")
                    && (placeholderResId == -1 || placeholderResId == R.drawable.empty)) {
                if (bitmapImageType == BitmapImageType.ROUND) {
                    setPlaceholderResId(R.drawable.cover_avatar_default);
                } else {
                    setPlaceholderResId(R.drawable.default_user_big_bg);
                }
            }
            showPlaceholder();
            return;
        }
        Bitmap og = null;
        try {
            // The view passes itself as listener; a bitmap returned now is shown, and a null
            // result shows the placeholder.
            og = RemoteItemManager.getInstance().loadItem(url, thumb, this,
                    bit);
        } catch (OutOfMemoryError ex) {
            YouquApplication.getInstance().releaseBitmaps();
        }
        if (og != null) {
            showBitmap(og, animate);
            // Only success is reported from here; onItemEdited is the other place that notifies
            // the listener.
            if (loadListener != null) {
                loadListener.onBooleanChanged(true);
            }
        } else {
            showPlaceholder();
        }
    }

    public final String getSourceUrl() {
        // cacheKey is set only by setSourceUrls and cleared by every load and by setFileUrl, so
        // this returns null after any of those.
        return cacheKey;
    }

    public final void loadImageSimple(final String url) {
        loadImageWithThumb(url, null, BitmapImageType.NORMAL, false);
    }

    @Override
    public void onItemEdited(final String url, final String filePath) {
        boolean loaded = false;
        // Ignored unless the edited url is the one this view now holds, so a result for an earlier
        // request is dropped.
        if (filePath != null && url.equals(this.url)) {
            try {
                final Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                // loaded reflects only whether the file decoded, not whether a cropped copy could
                // be made.
                loaded = bitmap != null;
                if (bitmap != null) {
                    // The full decoded bitmap is cached under the url, while cropped copies are
                    // saved under the url with _round or _story_cover_round appended.
                    BitmapCache.getInstance().putBitmap(this.url, bitmap);
                }
                if (bitmapImageType == BitmapImageType.ROUND) {
                    try {
                        final Bitmap cropBitmap = ImageUtil.cropCircleAndSave(
                                bitmap, url + "_round", false);
                        if (cropBitmap != null) {
                            showBitmap(cropBitmap, true);
                        }
                    } catch (OutOfMemoryError ex) {
                        YouquApplication.getInstance().releaseBitmaps();
                    }
                } else if (bitmapImageType == BitmapImageType.STORY_COVER_ROUND) {
                    try {
                        final Bitmap cropBitmap = ImageUtil.cropRoundedRectAndSave(
                                bitmap, url + "_story_cover_round", false);
                        if (cropBitmap != null) {
                            showBitmap(cropBitmap, true);
                        }
                    } catch (OutOfMemoryError ex) {
                        YouquApplication.getInstance().releaseBitmaps();
                    }
                } else if (bitmap != null) {
                    showBitmap(bitmap, true);
                }
            } catch (OutOfMemoryError ex) {
                YouquApplication.getInstance().releaseBitmaps();
            }
        }
        // The listener receives false when filePath is null or cannot be decoded.
        if (loadListener != null && url.equals(this.url)) {
            loadListener.onBooleanChanged(loaded);
        }
    }

    public final String getSourceChatId() {
        // thumbKey comes from the last loadImageWithThumb or setSourceUrls; setFileUrl clears it,
        // local loads leave it as is.
        return thumbKey;
    }

    public final void loadSourceUrl(final String url) {
        loadImageWithThumb(url, null, BitmapImageType.NORMAL, true);
    }

    public final void setSourceUrls(String url, String thumb) {
        // Records the urls without loading; unlike the load methods it also sets cacheKey, so
        // getSourceUrl returns the url.
        this.url = url;
        cacheKey = url;
        fileUrl = null;
        thumbKey = thumb;
    }

    public final String getFileUrl() {
        return fileUrl;
    }

    public final void loadLocalImage(final String path) {
        loadBitmapFromCache(path, BitmapImageType.NORMAL, false);
    }

    public final void loadSourceUrlWithChatId(final String url,
            final String thumb) {
        loadImageWithThumb(url, thumb, BitmapImageType.NORMAL, true);
    }

    public final void loadFileUrl(final String path) {
        loadBitmapFromCache(path, BitmapImageType.NORMAL, true);
    }

    public final Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        showBitmap(bm, false);
    }

}
