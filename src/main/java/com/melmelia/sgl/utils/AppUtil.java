/*
 * Collects static helpers for the app: unit conversion, cover and weather drawable lookup, date
 * parsing and display text, account-string classification, external-storage paths and cleanup,
 * image import, capture, cropping and downscaling, and EXIF GPS reading. The storage helpers share
 * the static fields storageRoot, appDir and availableSpace, which isStorageAvailable fills through
 * initStorageDirs. Until it has run, getCacheDir and getChatDir return null and the tmp paths
 * begin with the text null. The display formatters share one cached Date and one SimpleDateFormat
 * and are synchronized on the class so one call cannot overwrite another's pattern. Image flows
 * write to the single tmp image path and then resize it in place with compressImage before the
 * next screen reads it.
 */
package com.melmelia.sgl.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.os.StatFs;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import com.google.common.collect.Maps;
import com.soldalor.common.data.BaseId;
import com.soldalor.common.data.GeoPoint;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.WeatherForecast;
import com.soldalor.common.data.WithId;
import com.soldalor.common.gson.Base64;
import com.soldalor.common.util.EmailUtil;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cropimage.CropImageActivity;
import com.melmelia.sgl.view.RemoteImageView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Collection;
import java.util.Date;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

/**
 * Holds only static members; the private static fields below are shared mutable state, so every
 * caller sees the same cached dates and storage paths.
 */
public final class AppUtil {
	/**
	 * Reused by every formatter and by the current-day and current-month getters instead of
	 * allocating a Date per call; its value is only meaningful inside one synchronized call.
	 */
	private static Date cachedDate = null;
	/**
	 * Created lazily; each formatter applies its own pattern before formatting, so the pattern
	 * left by a previous call never leaks into the result.
	 */
	private static SimpleDateFormat localizedFormat = null;

	/**
	 * Reset to the current time by each isToday, isYesterday, isThisMonth and isThisYear call
	 * before it compares.
	 */
	private static Date nowDate = null;
	/**
	 * Scratch dates for isSameDay, kept apart from cachedDate because isYesterday calls isSameDay
	 * while cachedDate holds the value being formatted.
	 */
	private static Date dateA = null;
	private static Date dateB = null;

	/**
	 * Free external space in kilobytes as of the last isStorageAvailable call; callers compare it
	 * against 10240, that is 10 MB.
	 */
	private static long availableSpace;
	/**
	 * Both end with a separator and are set by initStorageDirs; they stay null until storage has
	 * been found mounted once.
	 */
	private static String storageRoot;
	private static String appDir;

	/**
	 * 27 labels: "#" followed by the letters A to Z in order.
	 */
	public static final String[] indexLabels = new String[] { "#", "A", "B",
			"C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O",
			"P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };

	public static int dpToPx(float dp) {
		// For positive values, adding 0.5 before the int cast rounds to nearest: density 1.5 and 3
		// dp give 4.5 + 0.5 = 5.0, so 5 px rather than the truncated 4.
		return (int) (YouquApplication.getInstance().getDensity() * dp + 0.5f); // add 0.5f to do so-called
		// "rounding up"
	}

	/**
	 * Maps one of the five default cover ids to its bundled drawable; null or any other id gets a
	 * random one of the five, so two calls with an unknown id can return different drawables.
	 */
	public static int getDefaultCoverResId(ImageId id) {
		if (id == null)
			return getRandomCoverResId();
		if (id.equals(NameCard.DEFAULT_COVER_IMAGE_ID_1)) {
			return R.drawable.cover01;
		}
		if (id.equals(NameCard.DEFAULT_COVER_IMAGE_ID_2)) {
			return R.drawable.cover02;
		}
		if (id.equals(NameCard.DEFAULT_COVER_IMAGE_ID_3)) {
			return R.drawable.cover03;
		}
		if (id.equals(NameCard.DEFAULT_COVER_IMAGE_ID_4)) {
			return R.drawable.cover04;
		}
		if (id.equals(NameCard.DEFAULT_COVER_IMAGE_ID_5)) {
			return R.drawable.cover05;
		}
		return getRandomCoverResId();
	}

	public static int getRandomCoverResId() {
		int resId = R.drawable.cover01;
		Random r = new Random();
		// nextInt(5) yields 0 to 4, so every case is reachable; the initial cover01 and the
		// default branch only guard the switch.
		switch (r.nextInt(5)) {
		case 0:
			resId = R.drawable.cover01;
			break;
		case 1:
			resId = R.drawable.cover02;
			break;
		case 2:
			resId = R.drawable.cover03;
			break;
		case 3:
			resId = R.drawable.cover04;
			break;
		case 4:
			resId = R.drawable.cover05;
			break;
		default:
			break;
		}

		return resId;
	}

	/**
	 * Returns -1 for a missing forecast so callers can tell "no icon" from a real resource id.
	 * Conditions are grouped onto ten drawables, and any condition not listed keeps the overcast
	 * icon set before the switch.
	 */
	public static int getCoverWeatherIcon(WeatherForecast wf) {
		if (wf == null)
			return -1;

		int resId = R.drawable.cover_weather_icon_overcast;
		switch (wf.getConditionType()) {
		case SUNNY:
		case MOSTLY_SUNNY:
			resId = R.drawable.cover_weather_icon_sunny;
			break;
		case PARTLY_CLOUDY:
			resId = R.drawable.cover_weather_icon_cloudy;
			break;
		case CHANCE_OF_RAIN:
		case RAIN:
			resId = R.drawable.cover_weather_icon_rainy;
			break;
		case HEAVYRAIN:
			resId = R.drawable.cover_weather_icon_heavyrain;
			break;
		case CHANCE_OF_STORM:
		case CHANCE_OF_TSTORM:
		case STORM:
		case THUNDERSTORM:
			resId = R.drawable.cover_weather_icon_thunder;
			break;
		case ICY:
		case SLEET:
			resId = R.drawable.cover_weather_icon_sleet;
			break;
		case FLURRIES:
		case SNOW:
		case CHANCE_OF_SNOW:
			resId = R.drawable.cover_weather_icon_snow;
			break;
		case DUST:
			resId = R.drawable.cover_weather_icon_dust;
			break;
		case FOG:
		case HAZE:
		case MIST:
		case SMOKE:
			resId = R.drawable.cover_weather_icon_fog;
			break;
		case OTHER:
		case CLOUDY:
		case MOSTLY_CLOUDY:
			resId = R.drawable.cover_weather_icon_overcast;
			break;
		}

		return resId;
	}

	/**
	 * Uses the same grouping as getCoverWeatherIcon but maps into the sv_ drawable set, so a new
	 * condition needs adding to both switches to look the same in both places.
	 */
	public static int getSvWeatherIcon(WeatherForecast wf) {
		if (wf == null)
			return -1;

		int resId = R.drawable.sv_weather_icon_overcast;
		switch (wf.getConditionType()) {
		case SUNNY:
		case MOSTLY_SUNNY:
			resId = R.drawable.sv_weather_icon_sunny;
			break;
		case PARTLY_CLOUDY:
			resId = R.drawable.sv_weather_icon_cloudy;
			break;
		case CHANCE_OF_RAIN:
		case RAIN:
			resId = R.drawable.sv_weather_icon_raining;
			break;
		case HEAVYRAIN:
			resId = R.drawable.sv_weather_icon_heavyrain;
			break;
		case CHANCE_OF_STORM:
		case CHANCE_OF_TSTORM:
		case STORM:
		case THUNDERSTORM:
			resId = R.drawable.sv_weather_icon_thunder;
			break;
		case ICY:
		case SLEET:
			resId = R.drawable.sv_weather_icon_sleet;
			break;
		case FLURRIES:
		case SNOW:
		case CHANCE_OF_SNOW:
			resId = R.drawable.sv_weather_icon_snow;
			break;
		case DUST:
			resId = R.drawable.sv_weather_icon_dust;
			break;
		case FOG:
		case HAZE:
		case MIST:
		case SMOKE:
			resId = R.drawable.sv_weather_icon_fog;
			break;
		case OTHER:
		case CLOUDY:
		case MOSTLY_CLOUDY:
			resId = R.drawable.sv_weather_icon_overcast;
			break;
		}

		return resId;
	}

	/**
	 * The three parsers read their text as UTC, so the returned millis treat the wall-clock digits
	 * as if they were UTC: a stamp of 12:00:00 becomes 12:00 UTC of that day whatever the device
	 * zone.
	 */
	private static SimpleDateFormat exifDateFormat = new SimpleDateFormat(
			"yyyy:MM:dd HH:mm:ss");
	static {
		exifDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}
	private static SimpleDateFormat slashDateFormat = new SimpleDateFormat(
			"yyyy/MM/dd HH:mm:ss");
	static {
		slashDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	private static SimpleDateFormat isoDateFormat = new SimpleDateFormat(
			"yyyy-MM-dd");
	static {
		isoDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	/**
	 * Tries the colon EXIF pattern first, then the slash variant. Returns -1 when the tag is
	 * missing, because the parse throws and is caught, or when neither pattern matches.
	 */
	public static long parseExifDateTime(ExifInterface exif) {
		long time = -1;
		try {
			String d = exif.getAttribute(ExifInterface.TAG_DATETIME);
			Date date = null;
			ParsePosition pp = new ParsePosition(0);
			// A failed parse leaves the ParsePosition index at 0, so the second pattern starts
			// from the beginning of the text; any text after a matched date is ignored.
			if ((date = exifDateFormat.parse(d, pp)) == null
					&& (date = slashDateFormat.parse(d, pp)) == null) {
				return time;
			}
			time = date.getTime();
		} catch (Exception e) {
		}

		return time;
	}

	/**
	 * Returns midnight UTC of the given yyyy-MM-dd day in millis, or -1 when the text does not
	 * start with such a date; a null argument is caught and also gives -1.
	 */
	public static long parseIsoDate(String isoDate) {
		long time = -1;
		try {
			ParsePosition pp = new ParsePosition(0);
			Date date = null;
			if ((date = isoDateFormat.parse(isoDate, pp)) == null)
				return time;
			time = date.getTime();
		} catch (Exception e) {
		}

		return time;
	}

	/**
	 * Writes the bitmap as a quality-100 JPEG under DCIM/shiguangliu on external storage and
	 * registers it with MediaStore, returning the file path or null. It needs storage mounted and
	 * more than 10240 KB free.
	 */
	public static String saveBitmapToGallery(ContentResolver cr, Bitmap bmp) {
		// isStorageAvailable also refreshes availableSpace and sets storageRoot, so it has to run
		// before either is read here.
		if (!isStorageAvailable() || availableSpace <= 10240) {
			return null;
		}

		long timeInMillis = System.currentTimeMillis();
		// kk is the 1-24 hour field. Names are only precise to the second, so a second save within
		// the same second finds the file already there, createNewFile returns false and the method
		// returns null.
		String fileName = DateFormat.format("yyyy-MM-dd_kk.mm.ss",
				timeInMillis).toString()
				+ ".jpg";
		String pathName = storageRoot + "DCIM/shiguangliu/" + fileName;

		File dir = new File(storageRoot + "DCIM/shiguangliu/");
		if (!dir.exists()) {
			dir.mkdirs();
		}

		File file = new File(pathName);
		boolean fileCreated = false;
		try {
			fileCreated = file.createNewFile();
		} catch (IOException e) {
			return null;
		}
		if (!fileCreated) {
			return null;
		}

		OutputStream out = null;
		try {
			out = new FileOutputStream(pathName);
			// A null bitmap still leaves an empty file, which is registered and returned like any
			// other.
			if (bmp != null) {
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
			}
			// Closed here so the bytes are on disk before the row is inserted; the close in
			// finally then repeats without effect.
			out.close();

			// Save the image in the database
			ContentValues values = new ContentValues(7);
			values.put(MediaStore.Images.Media.TITLE, fileName);
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, fileName);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeInMillis);
			values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
			values.put(MediaStore.Images.ImageColumns.DATA, pathName);

			try {
				cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
			} catch (IllegalArgumentException e) {
				// Newer media providers refuse a given _data path; the file is saved all the same
				// and the caller's media-scanner broadcast registers it.
			}
			return pathName;
		} catch (IOException e) {
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return null;
	}

	/**
	 * Java-serializes obj and returns the bytes as Base64 text. obj and everything it references
	 * must be Serializable, or writeObject throws NotSerializableException, which is an
	 * IOException.
	 */
	public static String serialize(Object obj) throws IOException {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutputStream oos = new ObjectOutputStream(bos);
		oos.writeObject(obj);

		return Base64.encodeToString(bos.toByteArray(), false);
	}

	/**
	 * Inverse of serialize: decodes the Base64 text and reads one object back for the caller to
	 * cast; ClassNotFoundException is thrown when the stored class is not present in this app.
	 */
	public static Object deserialize(String str) throws IOException,
			ClassNotFoundException {
		byte[] buf = Base64.decode(str);
		ByteArrayInputStream bis = new ByteArrayInputStream(buf);
		ObjectInputStream ois = new ObjectInputStream(bis);
		return ois.readObject();
	}

	/**
	 * Classifies a login string. Non-numeric text is an email when EmailUtil accepts it and
	 * unknown otherwise. All-digit text is a phone number at 11 or 4 digits, a TYPE_PYQ_ID at 5 to
	 * 10 or 12 and more digits that still fit a long, and unknown at 1 to 3 digits.
	 */
	public static final AccountType getAccountType(String account) {
		if (account == null || account.length() == 0)
			return AccountType.TYPE_UNKOWN;
		try {
			// Serves only as a digits check, and the parsed value is dropped. A leading minus sign
			// also passes, and digit strings too long for a long fall through to the email check.
			Long.parseLong(account);
		} catch (NumberFormatException e) {
			if (EmailUtil.isValidEmail(account)) {
				return AccountType.TYPE_EMAIL;
			} else {
				return AccountType.TYPE_UNKOWN;
			}
		}

		if (account.length() == 11 || account.length() == 4) {
			return AccountType.TYPE_PHONE_NUMBER;
		} else if (account.length() >= 5) {
			return AccountType.TYPE_PYQ_ID;
		} else {
			return AccountType.TYPE_UNKOWN;
		}
	}

	/**
	 * Returns true when external storage is mounted. As side effects it creates the app
	 * directories on the first success and recomputes availableSpace, setting it to zero when
	 * storage is not mounted.
	 */
	public static final boolean isStorageAvailable() {
		boolean result;
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			if (appDir == null) {
				initStorageDirs();
			}

			File sdcardDir = Environment.getExternalStorageDirectory();
			StatFs sf = new StatFs(sdcardDir.getPath());
			long blockSize = sf.getBlockSize();
			long blockCount = sf.getBlockCount();
			long availCount = sf.getAvailableBlocks();
			// Free blocks times block size, in kilobytes: 2,000,000 free blocks of 4096 bytes give
			// 8,000,000 KB.
			availableSpace = availCount * blockSize / 1024;

			result = true;
		} else {
			availableSpace = 0;
			result = false;
		}

		return result;
	}

	public static final long getAvailableSpace() {
		return availableSpace;
	}

	public static final String getStorageRoot() {
		return storageRoot;
	}

	public static final String getAppDir() {
		return appDir;
	}

	public static final void clearUpdateDir() {
		// appDir is read after isStorageAvailable() has initialised it. The update directory
		// itself is kept; only its contents are removed.
		String updateDir = null;
		if (isStorageAvailable()) {
			if (appDir != null) {
				updateDir = appDir + "update/";
			}
			// When appDir is still null, updateDir stays null and deleteDirectory does nothing.
			deleteDirectory(updateDir);
		}
	}

	/**
	 * Null until initStorageDirs has set appDir.
	 */
	public static final String getCacheDir() {
		if (appDir != null) {
			return appDir + "cache/";
		} else {
			return null;
		}
	}

	public static final void clearCache() {
		if (isStorageAvailable()) {
			deleteDirectory(getCacheDir());
		}
	}

	/**
	 * The fixed id CHAT_ID_3RD_PARTY is routed into the cache tree, so clearCache also removes it;
	 * every other chat id gets its own folder under chat/. chatId must not be null.
	 */
	public static final String getChatDir(String chatId) {
		if (appDir != null) {
			if (chatId.equals("CHAT_ID_3RD_PARTY")) {
				return appDir + "cache/third_party/";
			} else {
				return appDir + "chat/"
						+ chatId + File.separator;
			}
		} else {
			return null;
		}
	}

	/**
	 * The single shared scratch image used by the pick, camera, import and crop flows; each new
	 * flow overwrites it. Without a prior initStorageDirs the path begins with the text null.
	 */
	public static final String getTmpImagePath() {
		return appDir + "tmp" + "/tmp";
	}

	/**
	 * Where the story cover being edited is saved until the story is saved.
	 */
	public static final String getStoryCoverEditPath() {
		return appDir + "tmp" + "/story_cover_edit";
	}

	/**
	 * The destination is cache/send_image/<local_id>, returned only when FileUtil reports success.
	 * With the cache dir unset, the path begins with the text null.
	 */
	public static String getSendImagePathMove(String path, long local_id) {
		String dst = getCacheDir() + "send_image/" + local_id;
		if (FileUtil.moveFile(path, dst)) {
			return dst;
		}
		return null;
	}

	/**
	 * Same destination as getSendImagePathMove, but the source stays in place.
	 */
	public static String getSendImagePathCopy(String path, long local_id) {
		String dst = getCacheDir() + "send_image/" + local_id;
		if (FileUtil.copyFile(path, dst)) {
			return dst;
		}
		return null;
	}

	/**
	 * Builds storageRoot from the external directory's parent and name, which joined again give
	 * that directory with a trailing separator. It then creates .melmelia/ and its tmp/ folder.
	 * When storage is not mounted it does nothing and earlier values stay.
	 */
	public static final void initStorageDirs() {
		String state = Environment.getExternalStorageState();
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			File sdcardDir = Environment.getExternalStorageDirectory();
			storageRoot = sdcardDir.getParent() + File.separator
					+ sdcardDir.getName() + File.separator;

			appDir = storageRoot + ".melmelia/";
			File appDirFile = new File(appDir);
			if (!appDirFile.exists()) {
				appDirFile.mkdirs();
			}

			String tmpDir = appDir + "tmp/";
			File tmpDirFile = new File(tmpDir);
			if (!tmpDirFile.exists()) {
				tmpDirFile.mkdirs();
			}
		}
	}

	/**
	 * Labels chat times by distance from now in the device zone. Today and yesterday become a word
	 * plus HH:mm, anything earlier this year becomes MM-dd HH:mm, and older times become
	 * yyyy-MM-dd HH:mm; the month and year branches give the same pattern.
	 */
	public static synchronized String formatChatTime(long ms) {
		String s = "";
		if (cachedDate == null) {
			cachedDate = new Date(ms);
		} else {
			cachedDate.setTime(ms);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		if (isToday(cachedDate)) {
			localizedFormat.applyLocalizedPattern("HH:mm");
			s = YouquApplication.getInstance().getString(R.string.today) + " "
					+ localizedFormat.format(cachedDate);
		} else if (isYesterday(cachedDate)) {
			localizedFormat.applyLocalizedPattern("HH:mm");
			s = YouquApplication.getInstance().getString(R.string.yesterday)
					+ " " + localizedFormat.format(cachedDate);
		} else if (isThisMonth(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		} else if (isThisYear(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		} else {
			localizedFormat.applyLocalizedPattern("yyyy-MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		}

		return s;
	}

	/**
	 * Like formatChatTime, except that today shows whole hours elapsed, else whole minutes, else
	 * the now string: 90 minutes ago gives 1 plus the hours text. A time later today than now
	 * makes both counts non-positive and also gives now.
	 */
	public static synchronized String formatRelativeTime(long ms) {
		String s = "";
		if (cachedDate == null) {
			cachedDate = new Date(ms);
		} else {
			cachedDate.setTime(ms);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		if (isToday(cachedDate)) {
			long now = System.currentTimeMillis();
			long hours = (now - ms) / 3600000;
			if (hours > 0) {
				s = hours
						+ YouquApplication.getInstance().getString(
								R.string.str_elapsed_hours);
			} else {
				long minutes = (now - ms) / 60000;
				if (minutes > 0) {
					s = minutes
							+ YouquApplication.getInstance().getString(
									R.string.str_elapsed_minutes);
				} else {
					s = YouquApplication.getInstance()
							.getString(R.string.str_now);
				}
			}
		} else if (isYesterday(cachedDate)) {
			localizedFormat.applyLocalizedPattern("HH:mm");
			s = YouquApplication.getInstance().getString(R.string.yesterday)
					+ " " + localizedFormat.format(cachedDate);
		} else if (isThisMonth(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		} else if (isThisYear(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		} else {
			localizedFormat.applyLocalizedPattern("yyyy-MM-dd HH:mm");
			s = localizedFormat.format(cachedDate);
		}

		return s;
	}

	/**
	 * Absolute yyyy-MM-dd HH:mm in the device zone; it is synchronized because it rewrites the
	 * shared pattern.
	 */
	public static synchronized String formatDateTime(long ms) {
		if (cachedDate == null) {
			cachedDate = new Date(ms);
		} else {
			cachedDate.setTime(ms);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		localizedFormat.applyLocalizedPattern("yyyy-MM-dd HH:mm");

		return localizedFormat.format(cachedDate);
	}

	/**
	 * Date-only counterpart of formatChatTime: today and yesterday become words, other dates
	 * become MM-dd within this year or yyyy-MM-dd otherwise.
	 */
	public static synchronized String formatDateOnly(long ms) {
		String s = "";
		if (cachedDate == null) {
			cachedDate = new Date(ms);
		} else {
			cachedDate.setTime(ms);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		if (isToday(cachedDate)) {
			s = YouquApplication.getInstance().getString(R.string.today);
		} else if (isYesterday(cachedDate)) {
			s = YouquApplication.getInstance().getString(R.string.yesterday);
		} else if (isThisMonth(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd");
			s = localizedFormat.format(cachedDate);
		} else if (isThisYear(cachedDate)) {
			localizedFormat.applyLocalizedPattern("MM-dd");
			s = localizedFormat.format(cachedDate);
		} else {
			localizedFormat.applyLocalizedPattern("yyyy-MM-dd");
			s = localizedFormat.format(cachedDate);
		}

		return s;
	}

	/**
	 * Only today and yesterday get words; every other date, even one in this month, is shown as
	 * yyyy-MM-dd.
	 */
	public static synchronized String formatDateRelative(long ms) {
		String s = "";
		if (cachedDate == null) {
			cachedDate = new Date(ms);
		} else {
			cachedDate.setTime(ms);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		if (isToday(cachedDate)) {
			s = YouquApplication.getInstance().getString(R.string.today);
		} else if (isYesterday(cachedDate)) {
			s = YouquApplication.getInstance().getString(R.string.yesterday);
		} else {
			localizedFormat.applyLocalizedPattern("yyyy-MM-dd");
			s = localizedFormat.format(cachedDate);
		}

		return s;
	}

	/**
	 * Returns an age in the largest whole unit: 400 days gives 1 year, 45 days gives 1 month, and
	 * 10 hours is raised to 1 day. A value of zero means unset and gives an empty string.
	 */
	public static synchronized String formatHistoryTime(long startTime) {
		if (startTime == 0) {
			return "";
		}
		if (cachedDate == null) {
			cachedDate = new Date(startTime);
		} else {
			cachedDate.setTime(startTime);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		localizedFormat.applyLocalizedPattern("yyyy-MM-dd");
		String startDate = "startDate=" + localizedFormat.format(cachedDate);

		long nowTime = System.currentTimeMillis();
		// 31536000000 ms is 365 days and 2592000000 ms is 30 days, so leap years and real month
		// lengths are not taken into account.
		long years = (nowTime - startTime) / 31536000000L;
		if (years > 0) {
			return years
					+ YouquApplication.getInstance().getString(
							R.string.str_history_year);
		} else {
			long months = (nowTime - startTime) / 2592000000L;
			if (months > 0) {
				return months
						+ YouquApplication.getInstance().getString(
								R.string.str_history_month);
			} else {
				long days = (nowTime - startTime) / 86400000L;
				days = days < 1 ? 1 : days;
				return days
						+ YouquApplication.getInstance().getString(
								R.string.str_history_day);
			}
		}
	}

	/**
	 * Both times are cut to the start of their UTC day and the difference is counted inclusively:
	 * a startTime two UTC days after nowTime gives 2 + 1 = 3. A result below 1, which includes any
	 * startTime before nowTime, is shown as 1.
	 */
	public static String formatDaysSpan(long startTime, long nowTime) {
		startTime -= startTime % 86400000L;
		nowTime -= nowTime % 86400000L;
		long days = (startTime - nowTime) / 86400000L + 1;
		days = days < 1 ? 1 : days;
		return YouquApplication.getInstance().getString(R.string.str_from_date,
				days);
	}

	/**
	 * Uses the same unit ladder as formatHistoryTime, continued down through days, hours and
	 * minutes with the elapsed strings; anything under a minute, or in the future, shows as 1
	 * minute.
	 */
	public static synchronized String formatElapsedTime(long startTime) {
		if (startTime == 0) {
			return "";
		}
		if (cachedDate == null) {
			cachedDate = new Date(startTime);
		} else {
			cachedDate.setTime(startTime);
		}

		if (localizedFormat == null) {
			localizedFormat = new SimpleDateFormat();
		}

		localizedFormat.applyLocalizedPattern("yyyy-MM-dd");
		String startDate = "startDate=" + localizedFormat.format(cachedDate);

		long nowTime = System.currentTimeMillis();
		long years = (nowTime - startTime) / 31536000000L;
		if (years > 0) {
			return years
					+ YouquApplication.getInstance().getString(
							R.string.str_elapsed_years);
		} else {
			long months = (nowTime - startTime) / 2592000000L;
			if (months > 0) {
				return months
						+ YouquApplication.getInstance().getString(
								R.string.str_elapsed_months);
			} else {
				long days = (nowTime - startTime) / 86400000L;
				if (days > 0) {
					return days
							+ YouquApplication.getInstance().getString(
									R.string.str_elapsed_days);
				} else {
					long hours = (nowTime - startTime) / 3600000L;
					if (hours > 0) {
						return hours
								+ YouquApplication.getInstance().getString(
										R.string.str_elapsed_hours);
					} else {
						long minutes = (nowTime - startTime) / 60000L;
						minutes = minutes < 1 ? 1 : minutes;
						return minutes
								+ YouquApplication.getInstance().getString(
										R.string.str_elapsed_minutes);
					}
				}
			}
		}
	}

	public static synchronized int getCurrentMonthNameRes() {
		long now = System.currentTimeMillis();
		if (cachedDate == null) {
			cachedDate = new Date(now);
		} else {
			cachedDate.setTime(now);
		}

		// Date.getMonth is 0-based in the device zone, hence the month + 1 compared against 1 to
		// 12.
		int month = cachedDate.getMonth();
		int res = -1;
		switch (month + 1) {
		case 1:
			res = R.string.January;
			break;
		case 2:
			res = R.string.February;
			break;
		case 3:
			res = R.string.March;
			break;
		case 4:
			res = R.string.April;
			break;
		case 5:
			res = R.string.May;
			break;
		case 6:
			res = R.string.June;
			break;
		case 7:
			res = R.string.July;
			break;
		case 8:
			res = R.string.August;
			break;
		case 9:
			res = R.string.September;
			break;
		case 10:
			res = R.string.October;
			break;
		case 11:
			res = R.string.November;
			break;
		case 12:
			res = R.string.December;
			break;
		default:
			break;
		}

		return res;
	}

	/**
	 * Day of the month, 1 to 31, in the device zone.
	 */
	public static synchronized int getCurrentDayOfMonth() {
		long now = System.currentTimeMillis();
		if (cachedDate == null) {
			cachedDate = new Date(now);
		} else {
			cachedDate.setTime(now);
		}

		return cachedDate.getDate();
	}

	/**
	 * Compares calendar fields in the device zone against a freshly set nowDate. It is only called
	 * from the synchronized formatters, which keeps the shared nowDate from being reset in the
	 * middle of a comparison.
	 */
	private static boolean isToday(Date date) {
		if (nowDate == null) {
			nowDate = new Date();
		}
		nowDate.setTime(System.currentTimeMillis());
		return date.getYear() == nowDate.getYear()
				&& date.getMonth() == nowDate.getMonth()
				&& date.getDate() == nowDate.getDate();
	}

	/**
	 * Shifts the date forward 24 hours and asks isSameDay whether that lands on today; isSameDay
	 * works on dateA and dateB, so cachedDate keeps the value being formatted.
	 */
	private static boolean isYesterday(Date date) {
		if (nowDate == null) {
			nowDate = new Date();
		}
		nowDate.setTime(System.currentTimeMillis());
		return isSameDay(date.getTime() + 86400000, nowDate.getTime());
	}

	private static boolean isThisMonth(Date date) {
		if (nowDate == null) {
			nowDate = new Date();
		}
		nowDate.setTime(System.currentTimeMillis());
		// The year is compared too, so the same month of another year does not count as this
		// month.
		return date.getYear() == nowDate.getYear()
				&& date.getMonth() == nowDate.getMonth();
	}

	private static boolean isThisYear(Date date) {
		if (nowDate == null) {
			nowDate = new Date();
		}
		nowDate.setTime(System.currentTimeMillis());
		return date.getYear() == nowDate.getYear();
	}

	/**
	 * Compares the year, month and day of two instants in the device zone; it is synchronized on
	 * the class like the formatters because it reuses dateA and dateB.
	 */
	public static synchronized boolean isSameDay(long ms1, long ms2) {
		if (dateA == null) {
			dateA = new Date(ms1);
		} else {
			dateA.setTime(ms1);
		}

		if (dateB == null) {
			dateB = new Date(ms2);
		} else {
			dateB.setTime(ms2);
		}

		return dateA.getYear() == dateB.getYear()
				&& dateA.getMonth() == dateB.getMonth()
				&& dateA.getDate() == dateB.getDate();
	}

	/**
	 * Returns null, not an empty map, for a null or empty collection. Entries are keyed by getId,
	 * and a repeated id keeps the last element seen.
	 */
	public static <KT extends BaseId, T extends WithId<KT>> Map<KT, T> indexById(
			Collection<T> values) {
		if (values == null || values.isEmpty()) {
			return null;
		}

		Map<KT, T> indexed = Maps.newHashMap();
		for (T v : values) {
			indexed.put(v.getId(), v);
		}

		return indexed;
	}

	/**
	 * Deletes the contents of path recursively but keeps the directory itself; a null, missing or
	 * non-directory path does nothing. Each subdirectory is first emptied and then removed by
	 * deleteRecursively, which empties it again before deleting it.
	 */
	public static void deleteDirectory(String path) {
		if (path != null) {
			File dir = new File(path);
			if (dir.exists() && dir.isDirectory()) {
				String[] tempList = dir.list();
				File temp = null;
				for (int i = 0; i < tempList.length; i++) {
					if (path.endsWith(File.separator)) {
						temp = new File(path + tempList[i]);
					} else {
						temp = new File(path + File.separator + tempList[i]);
					}

					// A delete that fails is ignored, and that entry stays in place.
					if (temp.isFile()) {
						temp.delete();
					}

					if (temp.isDirectory()) {
						deleteDirectory(path + "/" + tempList[i]);
						deleteRecursively(path + "/" + tempList[i]);
					}
				}
			}
		}
	}

	/**
	 * Empties the directory and then deletes it; exceptions are printed and swallowed, so one
	 * failing entry does not stop the caller's loop.
	 */
	private static void deleteRecursively(String directory) {
		try {
			deleteDirectory(directory);
			String filePath = directory.toString();
			File myFile = new File(filePath);
			myFile.delete();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Moves the downloaded file into the TB1_5 slot for msgId, decodes it, and saves a
	 * rounded-rect crop back to that path. On OutOfMemoryError the moved file is deleted, the app
	 * is asked to release bitmaps and nothing is saved; a file that cannot be decoded also returns
	 * without saving.
	 */
	public static void cacheImageTb15(String msgId, String filePath) {
		if (msgId == null || filePath == null)
			return;

		String tb15Path = RemoteImageView.buildLocalUrl(
				RemoteImageView.ImageType.TB1_5, msgId);
		FileUtil.moveFile(filePath, tb15Path);
		Bitmap bitmap = null;
		try {
			bitmap = BitmapFactory.decodeFile(tb15Path);
		} catch (OutOfMemoryError e) {
			if (tb15Path != null) {
				File file = new File(tb15Path);
				if (file.exists() && file.isFile())
					file.delete();
			}
			YouquApplication.getInstance().releaseBitmaps();
		}

		if (bitmap == null) {
			return;
		}

		ImageUtil.cropRoundedRectAndSave(bitmap, tb15Path, true);
	}

	/**
	 * Moves the file into the PHOTO_TB2 slot without decoding it; the move result is not used.
	 */
	public static void cacheImageTb2(String imageId, String filePath) {
		if (imageId == null || filePath == null)
			return;

		String tb2Path = RemoteImageView.buildLocalUrl(
				RemoteImageView.ImageType.PHOTO_TB2, imageId);
		FileUtil.moveFile(filePath, tb2Path);

	}

	/**
	 * Same as cacheImageTb2, but for the TB3 slot.
	 */
	public static void cacheImageTb3(String imageId, String filePath) {
		if (imageId == null || filePath == null)
			return;

		String tb3Path = RemoteImageView.buildLocalUrl(
				RemoteImageView.ImageType.TB3, imageId);
		FileUtil.moveFile(filePath, tb3Path);
	}

	/**
	 * Opens a system picker for any image type. Request code 4 marks an avatar pick and 3 any
	 * other, so the caller's result handler can tell them apart. Without external storage a toast
	 * is shown and nothing starts.
	 */
	public static void startPickImage(Activity activity, boolean isForAvatar) {
		if (!isStorageAvailable()) {
			Toast.makeText(YouquApplication.getInstance(),
					R.string.str_no_sdcard_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);

		final int requestCode = isForAvatar ? 4 : 3;
		activity.startActivityForResult(intent, requestCode);
	}

	/**
	 * Downscales the shared tmp image first on the high-resolution path, with no 16-pixel cut,
	 * then opens the crop screen on that same file with request code 5 and the square-crop flag.
	 */
	public static void startCropImage(Activity activity) {
		if (!isStorageAvailable()) {
			Toast.makeText(YouquApplication.getInstance(),
					R.string.str_no_sdcard_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		resizeTmpImage(false, true);

		Intent intent = new Intent();
		intent.setClass(activity, CropImageActivity.class);
		intent.putExtra("STR_MSG_IMAGE_PATH", getTmpImagePath());
		intent.putExtra("BOOL_MSG_USE_SQUARE_IMAGE", true);
		activity.startActivityForResult(intent, 5);
	}

	/**
	 * Copies the picked image into the tmp path and then resizes it there with the 16-pixel
	 * multiple rule. Returns false only when an argument is null or the copy fails; a failed
	 * resize still returns true.
	 */
	public static boolean importUriImage(ContentResolver cr, Uri imageUri) {
		boolean result = true;
		if (cr != null && imageUri != null) {
			if (copyUriToFile(cr, imageUri)) {
				resizeTmpImage(true, false);
			} else {
				result = false;
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Replaces the tmp image with bmp as a quality-100 JPEG. It needs a non-null bitmap, mounted
	 * storage and more than 10240 KB free; otherwise it returns false.
	 */
	public static boolean saveTmpBitmap(Bitmap bmp) {
		boolean result = false;

		if (bmp != null && isStorageAvailable() && availableSpace > 10240) {
			String keyUrl = getTmpImagePath();
			File file = new File(keyUrl);
			// Deleted first so that createNewFile can succeed; if it still returns false, the
			// method gives up with false.
			if (file.exists()) {
				file.delete();
			}
			boolean fileCreated = false;

			OutputStream os = null;
			try {
				fileCreated = file.createNewFile();
				if (!fileCreated) {
					return result;
				} else {
					os = new FileOutputStream(keyUrl);
					bmp.compress(Bitmap.CompressFormat.JPEG, 100, os);

					os.close();
				}
				result = true;
			} catch (IOException e) {
				result = false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
			}
		}

		return result;
	}

	/**
	 * Asks a camera app to write its photo straight to the tmp image path through EXTRA_OUTPUT;
	 * request code 2 marks an avatar capture and 1 any other.
	 */
	public static void startCameraCapture(Activity activity, boolean isForAvatar) {
		if (!isStorageAvailable()) {
			Toast.makeText(YouquApplication.getInstance(),
					R.string.str_no_sdcard_hint, Toast.LENGTH_SHORT).show();
			return;
		}

		final String tmpImagePath = getTmpImagePath();
		final File tmpImageFile = new File(tmpImagePath);
		Uri photoUri = Uri.fromFile(tmpImageFile);

		Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);

		int requestCode = isForAvatar ? 2 : 1;
		activity.startActivityForResult(cameraIntent, requestCode);
	}

	/**
	 * Lower bound of the pixel budget in compressImage; larger screens raise the budget to their
	 * own pixel count.
	 */
	private static final int RESIZE_MAX_PIXELS = 384000;

	/**
	 * Rewrites the tmp image in place, since the source and the destination are the same path.
	 */
	public static boolean resizeTmpImage(boolean squareOnly, boolean highResolution) {
		return compressImage(getTmpImagePath(), getTmpImagePath(),
				squareOnly, highResolution);
	}

	/**
	 * Scales the image at src down to about the screen's pixel count and
	 * writes it to des. With squareOnly the sides are cut to multiples of 16;
	 * with highResolution only the sampled decode is saved.
	 */
	public static boolean compressImage(String src, String des,
			boolean squareOnly, boolean highResolution) {
		if (src == null || src.length() == 0 || des == null
				|| des.length() == 0)
			return false;

		// The budget is the larger of the screen pixel count and 384000: a 720 x 1280 screen gives
		// 921600.
		final int maxPxNum = YouquApplication.getInstance().getScreenWidth() * YouquApplication.getInstance().getScreenHeight() >= RESIZE_MAX_PIXELS ? 
				YouquApplication.getInstance().getScreenWidth() * YouquApplication.getInstance().getScreenHeight() : RESIZE_MAX_PIXELS;

		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(src, opts);

		int origW = opts.outWidth;
		int origH = opts.outHeight;

		// Images already within budget pass through unchanged, or are copied to des; with
		// squareOnly both sides must also be multiples of 16.
		if (squareOnly) {
			if (origW * origH <= maxPxNum && origW % 16 == 0
					&& origH % 16 == 0) {
				return src.equals(des) ? true : FileUtil.copyFile(src, des);
			}
		} else {
			if (origW * origH <= maxPxNum) {
				return src.equals(des) ? true : FileUtil.copyFile(src, des);
			}
		}

		boolean isScaleSucc;
		// The sample size is the floor of the linear ratio: 3264 x 2448 against 921600 gives
		// sqrt(8.67) = 2.94, so 2. A scale of 0 or 1 means the image is under four times the
		// budget and goes to the full-decode branch below.
		int scale = Math.round((float) Math.floor(Math
				.sqrt((float) origW * origH / maxPxNum)));
		if (scale > 1) {
			opts.inSampleSize = scale;
			opts.inJustDecodeBounds = false;
			Bitmap bmp = BitmapFactory.decodeFile(src, opts);
			// The high-resolution path saves the sampled decode as it is, even when it is still
			// above budget, and never cuts the sides to multiples of 16.
			if (highResolution) {
				if (bmp != null) {
					String size = "resizeToHighResolutionForFurtherUse width="
							+ bmp.getWidth() + ", height=" + bmp.getHeight();
					isScaleSucc = ImageUtil.saveBitmap(bmp, des);
					bmp.recycle();
					return isScaleSucc;
				}
				return false;
			}

			if (bmp != null) {
				int sampledW = bmp.getWidth();
				int sampledH = bmp.getHeight();
				// Continuing the example, the 1632 x 1224 decode has 1997568 pixels, so
				// sampleScale is about 1.472 and the target is about 1109 x 831; squareOnly cuts
				// that to 1104 x 816.
				float sampleScale = (float) Math.sqrt((float) sampledW
						* sampledH / maxPxNum);
				int drawW = Math.round(sampledW / sampleScale);
				int drawH = Math.round(sampledH / sampleScale);

				if (squareOnly) {
					int restW = drawW % 16;
					drawW = drawW - restW;
					int restH = drawH % 16;
					drawH = drawH - restH;

					// The sampled decode may already fit the budget. In that case the decoded
					// bitmap is saved as it is.
					if (sampledW * sampledH <= maxPxNum && restW == 0
							&& restH == 0) {
						isScaleSucc = ImageUtil.saveBitmap(bmp, des);
						bmp.recycle();
						return isScaleSucc;
					}
				} else {
					if (sampledW * sampledH <= maxPxNum) {
						isScaleSucc = ImageUtil.saveBitmap(bmp, des);
						bmp.recycle();
						return isScaleSucc;
					}
				}

				// Sizes are clamped to at least 1 because createScaledBitmap rejects zero, which
				// the 16-pixel cut produces for sides under 16.
				Bitmap scaled = Bitmap.createScaledBitmap(bmp,
						drawW <= 0 ? 1 : drawW, drawH <= 0 ? 1 : drawH, true);
				if (scaled != null) {
					String size = "width=" + scaled.getWidth() + ", height="
							+ scaled.getHeight();
					isScaleSucc = ImageUtil.saveBitmap(scaled, des);
					scaled.recycle();
				} else {
					isScaleSucc = false;
				}
				// Both bitmaps are recycled before returning so their pixel memory is freed at
				// once.
				bmp.recycle();
				return isScaleSucc;
			}
		} else {
			// Without sampling, the high-resolution path gives up and returns false, leaving des
			// untouched.
			if (highResolution) {
				return false;
			}

			// Full decode. The factor is recomputed from the original size, and a ratio at or
			// below 1, reachable only with squareOnly, keeps the size and just trims it to
			// multiples of 16.
			Bitmap bmp = BitmapFactory.decodeFile(src);
			if (bmp != null) {
				float sampleScale = (float) Math.sqrt((float) origW * origH
						/ maxPxNum);
				if (sampleScale > 1f) {
					origW = Math.round(origW / sampleScale);
					origH = Math.round(origH / sampleScale);
				}

				if (squareOnly) {
					origW = origW - origW % 16;
					origH = origH - origH % 16;
				}

				isScaleSucc = false;
				Bitmap scaled = Bitmap.createScaledBitmap(bmp,
						origW <= 0 ? 1 : origW, origH <= 0 ? 1 : origH, true);
				if (scaled != null) {
					String size = "width=" + scaled.getWidth() + ", height="
							+ scaled.getHeight();
					isScaleSucc = ImageUtil.saveBitmap(scaled, des);
					scaled.recycle();
				}
				bmp.recycle();
				return isScaleSucc;
			}
		}

		// Reached when a decode returned null: success is reported only for in-place calls, where
		// the source file is still at des.
		return src.equals(des);
	}

	/**
	 * Streams the content URI into the tmp image path in 4096-byte chunks after deleting any
	 * previous tmp file. Returns false when storage is missing, free space is 10240 KB or less,
	 * the file cannot be created, or an IOException occurs.
	 */
	private static boolean copyUriToFile(ContentResolver cr, Uri imageUri) {
		boolean result = true;

		if (isStorageAvailable() && availableSpace > 10240) {

			String keyImageUrl = getTmpImagePath();
			File file = new File(keyImageUrl);
			if (file.exists()) {
				file.delete();
			}
			boolean fileCreated = false;

			OutputStream os = null;
			InputStream is = null;
			try {
				fileCreated = file.createNewFile();
				if (!fileCreated) {
					result = false;
				} else {
					os = new FileOutputStream(keyImageUrl);
					is = cr.openInputStream(imageUri);

					byte[] buffer = new byte[4096];
					int read = -1;
					while ((read = is.read(buffer)) != -1) {
						os.write(buffer, 0, read);
					}
					os.flush();
					os.close();
				}
			} catch (IOException e) {
				result = false;
			} finally {
				if (os != null) {
					try {
						os.close();
					} catch (IOException e) {
					}
				}
				if (is != null) {
					try {
						is.close();
					} catch (IOException e) {
					}
				}
			}
		} else {
			result = false;
		}

		return result;
	}

	/**
	 * Returns null when the file cannot be opened for EXIF or has no usable GPS tags; all
	 * exceptions are swallowed.
	 */
	public static GeoPoint getGeoPointFromFile(String filePath) {
		GeoPoint loc = null;

		try {
			ExifInterface exif = new ExifInterface(filePath);
			loc = getExifGeoPoint(exif);
		} catch (Exception e) {
		}

		return loc;
	}

	/**
	 * Builds a signed decimal point from the EXIF degree, minute and second rationals. A missing
	 * or malformed latitude or longitude makes parseGpsCoordinate throw, which is caught and gives
	 * null.
	 */
	public static GeoPoint getExifGeoPoint(ExifInterface exif) {
		GeoPoint loc = null;
		try {
			String lat = exif.getAttribute(ExifInterface.TAG_GPS_LATITUDE);
			String latRef = exif
					.getAttribute(ExifInterface.TAG_GPS_LATITUDE_REF);
			String lng = exif.getAttribute(ExifInterface.TAG_GPS_LONGITUDE);
			String lngRef = exif
					.getAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF);
			double dlat = parseGpsCoordinate(lat);
			double dlng = parseGpsCoordinate(lng);

			// Only a reference starting with S or W flips the sign; N, E or any other value leaves
			// the coordinate positive.
			if ((latRef != null && !latRef.startsWith("N"))
					&& latRef.startsWith("S")) {
				dlat = -dlat;
			}
			if ((lngRef != null && !lngRef.startsWith("E"))
					&& lngRef.startsWith("W")) {
				dlng = -dlng;
			}

			loc = new GeoPoint(dlat, dlng);
		} catch (Exception e) {
		}

		return loc;
	}

	/**
	 * Parses three comma-separated rationals as degrees plus minutes/60 plus seconds/3600:
	 * "10/1,30/1,1800/100" gives 10 + 30/60 + 18/3600 = 10.505. Any other shape throws
	 * IllegalArgumentException.
	 */
	private static double parseGpsCoordinate(String gpsStr) {
		double coordinate = 0;

		if (gpsStr == null) {
			throw new IllegalArgumentException();
		}

		String[] latParts = gpsStr.split(",");
		if (latParts == null || latParts.length != 3) {
			throw new IllegalArgumentException();
		}

		for (int i = 0; i < 3; ++i) {
			if (latParts[i] == null || latParts[i].length() == 0) {
				throw new IllegalArgumentException();
			}

			String[] subParts = latParts[i].split("/");
			if (subParts == null || subParts.length != 2) {
				throw new IllegalArgumentException();
			}

			try {
				// The numerator must be an integer while the denominator may be fractional; each
				// part is divided by 60 to the power of its position.
				final int numerator = Integer.parseInt(subParts[0]);
				final double denominator = Double.parseDouble(subParts[1]);
				coordinate += (numerator / denominator / Math.pow(60, i));
			} catch (Exception e) {
				throw new IllegalArgumentException();
			}
		}

		return coordinate;
	}

	/**
	 * Result of getAccountType.
	 */
	public enum AccountType {
		TYPE_UNKOWN, TYPE_PHONE_NUMBER, TYPE_PYQ_ID, TYPE_EMAIL,
	}

	public enum PhoneNumberValidCode {
		PNVC_OK,
		PNVC_NOT_START_86,
		PNVC_LENGTH,
	}
}
