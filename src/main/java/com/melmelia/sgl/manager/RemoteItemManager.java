/*
 * Looks up remote items in memory or on disk and starts or joins a download when they are missing.
 * Bitmaps are used for image and story-page handlers, and a local file path is used for video
 * handlers. loadItem first calls getCachedItem, which reads from BitmapCache or from a file under
 * resolveCacheDir. On a miss, it records one RemoteItemDownloadTask per URL in pendingTasks, and
 * later requests for the same URL only add their handler as a listener. downloadToFile streams
 * into a "_dl" file and then renames it to the final path, reporting progress to the task.
 */
package com.melmelia.sgl.manager;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.soldalor.common.gson.Base64;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.ImageUtil;
import com.melmelia.sgl.view.ItemActionListener;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteVideoView;
import com.melmelia.sgl.view.book.StoryPageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;

public final class RemoteItemManager {
  private static RemoteItemManager instance = null;

  /**
   * Keyed by the full URL string; loadItem starts at most one task per key and attaches later
   * handlers to the existing task.
   */
  HashMap<String, RemoteItemDownloadTask<?>> pendingTasks = null;

  private RemoteItemManager() {
    this.pendingTasks = new HashMap<String, RemoteItemDownloadTask<?>>();
  }

  /**
   * Returns null when storage is unavailable, the URL is malformed, the file is missing, decoding
   * fails or memory runs out. Half-size results are not put in BitmapCache, because
   * getCachedItem's NORMAL branch reads that same URL key and would otherwise get the reduced
   * bitmap.
   */
  private static Bitmap decodeCachedBitmap(String itemUrlString, String chatId,
		      boolean isHalfSize) {
		    String sdCardDir = resolveCacheDir(chatId);
		    Bitmap bitmap = null;
		    if ((sdCardDir != null) && (AppUtil.isStorageAvailable())) {
		      URL url = null;
		      try {
		        url = new URL(itemUrlString);
		      } catch (MalformedURLException e1) {
		        return bitmap;
		      }
		      String fileName = (chatId == null) || (!(chatId.equals("CHAT_ID_3RD_PARTY"))) ? url.getFile() : buildCachePath(url);
		      String percentFile = fileName;
		      percentFile = new StringBuilder(String.valueOf(sdCardDir)).append(percentFile).toString();
		      File file = new File(percentFile);
		      if (file.exists()) {
		        try {
		          BitmapFactory.Options options = null;
		          if (isHalfSize) {
		            options = new BitmapFactory.Options();
		            options.inPreferredConfig = Bitmap.Config.RGB_565;
		            // Sampling by 2 halves each dimension, and RGB_565 stores 2 bytes per pixel
		            // instead of ARGB_8888's 4, so the decoded bitmap needs about one eighth of
		            // the memory.
		            options.inSampleSize = 2;
		          }
		          bitmap = BitmapFactory.decodeFile(percentFile, options);
		          if (bitmap != null) {
		            if (!(isHalfSize)) {
		              BitmapCache.getInstance().putBitmap(itemUrlString, bitmap);
		            }
		          } else
		            return bitmap;
		        } catch (OutOfMemoryError e) {
		          // Frees bitmaps held by the application and reports a miss, so loadItem will
		          // fall back to downloading.
		          YouquApplication.getInstance();
		          YouquApplication.releaseBitmaps();
		          bitmap = null;
		        }
		      }
		    }
		    return bitmap;
		  }

  
  /**
   * Lazily creates the single instance; the synchronized modifier keeps two threads from creating
   * separate instances.
   */
  public static synchronized RemoteItemManager getInstance() {
    if (instance == null) {
      instance = new RemoteItemManager();
    }
    return instance;
  }

  /**
   * Uses the chat's own directory when chatId is given, otherwise the general cache directory. A
   * null directory is passed through to callers, which then treat the item as not cached.
   */
  public static final String resolveCacheDir(String chatId) {
    String sdCardDir = null;
    if (chatId != null)
      sdCardDir = AppUtil.getChatDir(chatId);
    else {
      sdCardDir = AppUtil.getCacheDir();
    }
    // The trailing slash is dropped because callers append a path that already starts with "/",
    // e.g. "/sd/cache/" + "/a.png" would otherwise give a double slash.
    if ((sdCardDir != null) && (sdCardDir.endsWith("/")))
      sdCardDir = sdCardDir.substring(0, sdCardDir.length() - 1);
    return sdCardDir;
  }

  // Encodes the host and the file of the URL into a short, file-system safe path.
  public static String buildCachePath(URL url) {
    // Base64 output may contain '/', which would split the name into extra directories, so it is
    // replaced by '_'.
    String base64str = Base64.encodeToString(url.getHost().getBytes(), 
        false).replace('/', '_');
    // A long segment is cut to its last 16 characters followed by the decimal hashCode of the full
    // encoding. For example, a 24-character encoding becomes 16 characters plus digits such as
    // "-1234567"; a negative hash adds a '-'.
    if (base64str.length() > 16) {
      int hash = base64str.hashCode();
      base64str = base64str.substring(base64str.length() - 16) + 
          String.valueOf(hash);
    }

    String percentFile = Base64.encodeToString(url.getFile().getBytes(), false)
        .replace('/', '_');
    if (percentFile.length() > 16) {
      int hash = percentFile.hashCode();
      percentFile = percentFile.substring(percentFile.length() - 16) + 
          String.valueOf(hash);
    }
    // Starts with "/" so it can be appended directly to the directory returned by resolveCacheDir.
    return "/" + base64str + "/" + percentFile;
  }

  /**
   * The handler's class decides what Item is: a Bitmap for RemoteImageView and StoryPageView, the
   * absolute file path String for RemoteVideoView, and null for any other handler. The casts are
   * unchecked, so the handler's type parameter must match.
   */
  private static <Item> Item getCachedItem(String itemUrlString, String chatId, 
      ItemActionListener<Item> handler, RemoteItemManager.BitmapImageType imageType) {
    Item item = null;
    String imagePath;
    if ((handler instanceof RemoteImageView) || 
        (handler instanceof StoryPageView)) {
      BitmapCache bitmapCache = BitmapCache.getInstance();
      // The suffix becomes part of the URL's file part, so the round variant is looked up as a
      // sibling file such as "/a.png_round". When neither the memory cache nor disk has it, the
      // round variant is built from the normal bitmap.
      if (imageType == RemoteItemManager.BitmapImageType.ROUND) {
        item = (Item)bitmapCache.getBitmap(itemUrlString + "_round");
        if (item == null) {
          item = (Item)decodeCachedBitmap(itemUrlString + "_round", chatId, false);
        }
        if (item == null) {
          Bitmap normalImage = (Bitmap)bitmapCache.getBitmap(itemUrlString);
          if (normalImage == null) {
            normalImage = (Bitmap)decodeCachedBitmap(itemUrlString, chatId, false);
          }
          if (normalImage != null) {
            item = (Item)ImageUtil.cropCircleAndSave(normalImage, 
                itemUrlString + "_round", false);
          }
        }
      } else if (imageType == RemoteItemManager.BitmapImageType.STORY_COVER_ROUND) {
        item = (Item)bitmapCache.getBitmap(itemUrlString + "_story_cover_round");
        if (item == null) {
          item = (Item)decodeCachedBitmap(itemUrlString + "_story_cover_round", chatId, false);
        }
        if (item == null) {
          Bitmap normalImage = (Bitmap)bitmapCache.getBitmap(itemUrlString);
          if (normalImage == null) {
            normalImage = (Bitmap)decodeCachedBitmap(itemUrlString, chatId, false);
          }
          if (normalImage != null) {
            item = (Item)ImageUtil.cropRoundedRectAndSave(normalImage, 
                itemUrlString + "_story_cover_round", false);
          }
        }
      } else if (imageType == RemoteItemManager.BitmapImageType.HALF_SIZE) {
        // The memory cache is checked under the plain URL key and may return a full-size bitmap;
        // only the disk decode is reduced.
        item = (Item)bitmapCache.getBitmap(itemUrlString);
        if (item == null)
          item = (Item)decodeCachedBitmap(itemUrlString, chatId, true);
      } else {
        item = (Item)bitmapCache.getBitmap(itemUrlString);
        if (item == null)
          item = (Item)decodeCachedBitmap(itemUrlString, chatId, false);
      }
    } else if ((handler instanceof RemoteVideoView)) {
      // Video files are only checked for existence, never decoded, and are located the same way
      // as images.
      imagePath = resolveCacheDir(chatId);
      if (imagePath == null)
        return item;

      URL url = null;
      try {
        url = new URL(itemUrlString);
      } catch (MalformedURLException e) {
        return item;
      }
      String fileName = (chatId == null) || (!(chatId.equals("CHAT_ID_3RD_PARTY"))) ? url.getFile() : buildCachePath(url);
      String percentFile = fileName;
      percentFile = new StringBuilder(String.valueOf(imagePath)).append(percentFile).toString();
      File file = new File(percentFile);
      // The item for video is the absolute path of the existing file, not its contents.
      if (file.exists())
        item = (Item)percentFile;
      else
        item = null;
    }
    return item;
  }

  /**
   * Returns the cached item at once, or null after registering the handler with a new or existing
   * download task for this URL.
   */
  public final <Item> Item loadItem(String itemUrlString, String chatId, 
      ItemActionListener<Item> handler, RemoteItemManager.BitmapImageType imageType) {
    Item item = getCachedItem(itemUrlString, chatId, handler, imageType);
    if (item == null) {
      // Prevents a second download of the same URL while one is pending.
      if (!(this.pendingTasks.containsKey(itemUrlString))) {
        RemoteItemDownloadTask<Item> task = new RemoteItemDownloadTask<Item>(this, 
                itemUrlString, chatId, handler);
        this.pendingTasks.put(itemUrlString, task);
        task.execute(new Void[0]);
      } else {
        ((RemoteItemDownloadTask<Item>) this.pendingTasks.get(itemUrlString)).addListener(handler);
      }
      item = null;
    }
    return item;
  }

  // Writes into a temporary "_dl" file and renames it once the download is complete.
  static boolean downloadToFile(InputStream stream, String directory, 
      String fileName, int expectedLength, RemoteItemDownloadTask<?> task) {
    // Returns false without touching the file system when storage is unavailable.
    if (AppUtil.isStorageAvailable()) {
      File dir = new File(directory);
      File file = null;
      boolean isSucceeded = false;

      // Downloads only when getAvailableSpace() reports more than 10240; otherwise nothing is
      // written and the result is false.
      if (AppUtil.getAvailableSpace() > 10240L) {
        // Directory creation is serialized on the shared instance across concurrent downloads.
        synchronized (instance) {
          dir.mkdirs();
        }
        // fileName is used as a full path, not joined with directory, so it must already include
        // the directory.
        file = new File(new StringBuilder(String.valueOf(fileName)).append("_dl").toString());
        OutputStream fos = null;
        try {
          // If a "_dl" file already exists, createNewFile returns false, nothing is written and
          // the method returns false.
          if (file.createNewFile()) {
            fos = new FileOutputStream(file);
            byte[] buf = new byte[4096];
            int len = stream.read(buf);
            int totalLen = 0;
            while (len != -1) {
              fos.write(buf, 0, len);
              fos.flush();
              totalLen += len;
              task.reportProgress(totalLen);
              len = stream.read(buf);
            }
            // A known length that was not reached counts as failure: expected 5000 with 4096
            // received deletes the partial file and returns false. A length of zero or less skips
            // this check, and more bytes than expected are accepted.
            if ((expectedLength > 0) && (totalLen < expectedLength)) {
              file.delete();
              isSucceeded = false;
              if (fos != null)
                try {
                  fos.close();
                } catch (IOException e) {
                  e.printStackTrace();
                }
              file.delete();
              return isSucceeded;
            }
            // Only a complete download becomes visible under the final name, which is what the
            // existence checks in getCachedItem look for.
            isSucceeded = file.renameTo(new File(fileName));
          }
        } catch (IOException e) {
          e.printStackTrace();
        } finally {
          if (fos != null){
            try {
				fos.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
          }
        }

        // After a successful rename the "_dl" file no longer exists; after a failure this removes
        // the partial file.
        file.delete();
      }
      return isSucceeded;
    }
    return false;
  }

  public enum BitmapImageType
  {
    NORMAL, ROUND, STORY_COVER_ROUND, HALF_SIZE;
  }
}
