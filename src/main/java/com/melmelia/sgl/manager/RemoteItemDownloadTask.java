/*
 * Downloads one remote item on an AsyncTask background thread into a cache directory chosen by the
 * cache key, then tells the registered listeners the resulting local path. download builds the
 * target path under the cache root and rejects paths that climb above it. It then opens the
 * connection and hands the stream, with this task, to the owner's downloadToFile. Progress reaches
 * listeners through onProgressUpdate. onPostExecute removes the url from the owner's pendingTasks
 * and calls onItemEdited on each listener. Requests for images on the app's own server carry the
 * session id, and a redirect there yields no file.
 */
package com.melmelia.sgl.manager;

import android.os.AsyncTask;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.ItemActionListener;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RemoteVideoView;
import com.melmelia.sgl.view.book.StoryPageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

final class RemoteItemDownloadTask<Item> extends AsyncTask {
	final RemoteItemManager owner;

	private String url = null;
	private String cacheKey = null;
	private ArrayList<ItemActionListener<Item>> listeners = null;

	private String localPath = null;
	/**
	 * Set from the response's Content-Length and stays 0 until a body is read; reportProgress
	 * publishes nothing while it is zero or negative.
	 */
	private int contentLength = 0;

	/**
	 * Set when a server image request gets a 3xx status; then no body is read and no listener
	 * receives onItemEdited.
	 */
	private boolean redirected = false;

	/**
	 * The listener passed here is the first in the list and acts as the main listener; its view
	 * type decides whether localPath is reported.
	 */
	public RemoteItemDownloadTask(RemoteItemManager owner, String url, String cacheKey, ItemActionListener listener) {
		this.owner = owner;
		this.url = url;
		this.cacheKey = cacheKey;
		listeners = new ArrayList<ItemActionListener<Item>>();
		listeners.add(listener);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	@Override
	protected final Object doInBackground(Object... paramArrayOfParams) {
		return download();
	}
	@Override
	protected final void onProgressUpdate(final Object... values) {
		// publishProgress is only called with an Integer[] here, so the varargs array is that
		// Integer[] and the cast holds.
		Integer[] progress = (Integer[]) values;
		for (final ItemActionListener<Item> listener : listeners) {
			listener.onItemAction(url, progress[0]);
		}
	}
	@Override
	protected final void onPostExecute(Object paramResult) {
		super.onPostExecute((Void) paramResult);
		// Runs on the UI thread after download returns, including after a failure.
		this.owner.pendingTasks.remove(url);
		for (final ItemActionListener<Item> listener : listeners) {
			if (redirected) {
				continue;
			}
			listener.onItemEdited(url, localPath);
		}
		listeners.clear();
	}

	private Void download() {
		// Each early return leaves localPath null, so listeners still get onItemEdited with a null
		// path.
		if (!AppUtil.isStorageAvailable()) {
			return null;
		}
		if (AppUtil.getAvailableSpace() <= 10240L) {
			// not enough storage
			return null;
		}

		String downloadRoot = RemoteItemManager.resolveCacheDir(cacheKey);
		if (downloadRoot == null) {
			return null;
		}
		ItemActionListener<Item> mainListener = listeners.get(0);

		URL urlObject = null;
		try {
			urlObject = new URL(url);

			String filePath = null;
			// Third-party chat items get a path built by RemoteItemManager from the URL; other
			// items reuse the URL's file part, which is path plus query.
			if (cacheKey != null && cacheKey.equals("CHAT_ID_3RD_PARTY")) {
				filePath = RemoteItemManager.buildCachePath(urlObject);
			} else {
				filePath = urlObject.getFile();
			}
			if (filePath != null && !staysBelowRoot(filePath)) {
				return null;
			}
			String downloadPath = downloadRoot + filePath;

			// With root /c and file /a/b.jpg, the download path is /c/a/b.jpg and the directory is
			// /c/a.
			String downloadDir = downloadPath.substring(0, downloadPath.lastIndexOf("/"));

			URLConnection connection = null;
			InputStream inputStream = null;

			try {
				connection = urlObject.openConnection();
				connection.setConnectTimeout(15000);
				connection.setReadTimeout(15000);

				String host = null;
				switch (YouquApplication.getServerType()) {
				case DEV:
					host = "http://dev.backend.example:8080";
					break;
				case CANARY:
					host = "http://canary.backend.example";
					break;
				default:
					host = System.getProperty("sgl.server", "http://api.backend.example");
					break;
				}
				// images from our own server need the session and must not follow redirects
				if (url.startsWith(host + "/image/") && connection instanceof HttpURLConnection) {
					HttpURLConnection conn = (HttpURLConnection) connection;
					conn.setRequestProperty("SESSION", HttpClientManager.getSessionId());
					conn.setInstanceFollowRedirects(false);
				}

				connection.connect();

				if (url.startsWith(host + "/image/") && connection instanceof HttpURLConnection) {
					HttpURLConnection conn = (HttpURLConnection) connection;
					int code = conn.getResponseCode();
					if (code >= 300 && code < 400) {
						redirected = true;
					}
				}
				if (redirected) {
					localPath = null;
				} else {
					inputStream = connection.getInputStream();
					contentLength = connection.getContentLength();

					if (downloadRoot != null) {
						boolean succeed = this.owner.downloadToFile(inputStream, downloadDir, downloadPath, contentLength, this);
						
						// For any other main listener, localPath stays null even after a
						// successful write.
						if (mainListener instanceof RemoteImageView || mainListener instanceof StoryPageView || mainListener instanceof RemoteVideoView) {
							localPath = succeed ? downloadPath : null;
						}
					}
				}
			} catch (IOException e) {
				// Network errors and running out of memory are logged and leave localPath null;
				// the finally block still closes the stream.
				e.printStackTrace();
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
			} finally {
				if (inputStream != null) {
					try {
						inputStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// Progress 0 is published on every path that reaches this point, whether the download
			// succeeded or failed.
			publishProgress(new Integer[]{0});
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Counts depth per segment and fails once a .. would go above the start. For a/../../b the
	 * depth goes 1, 0, then -1, so it returns false. /x/./y returns true because empty and .
	 * segments leave the depth unchanged.
	 */
	private static boolean staysBelowRoot(String relativePath) {
		int depth = 0;
		for (String segment : relativePath.split("/")) {
			if (segment.equals("..")) {
				depth--;
				if (depth < 0) {
					return false;
				}
			} else if (segment.length() > 0 && !segment.equals(".")) {
				depth++;
			}
		}
		return true;
	}

	@SuppressWarnings("unchecked")
	public final void reportProgress(int progress) {
		if (contentLength <= 0) {
			return;
		}

		// Multiplies in long so large byte counts cannot overflow int: 512 of 2048 bytes gives 25.
		Integer p = (int) (progress * 100L / contentLength);
		publishProgress(new Integer[]{p});
	}

	public final void addListener(ItemActionListener<Item> listener) {
		// Duplicates are ignored, so each listener is notified once per event.
		if (!listeners.contains(listener)) {
			listeners.add(listener);
		}
	}
}
