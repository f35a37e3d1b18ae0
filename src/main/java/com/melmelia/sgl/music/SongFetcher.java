/*
 * Runs the background tasks behind MusicPlayer. It starts song lookups and searches, keeps the
 * latest task of each kind so a new request cancels the previous one, and stores the listeners
 * those tasks call when they finish. fetchJson performs a blocking HTTP GET and parses a 200
 * response body as JSON; it is static and shared by SongTask and SearchTask. Extending
 * ContextWrapper lets ApkDownloader reach the base context and the files directory through this
 * object.
 */
package com.melmelia.sgl.music;

import android.content.Context;
import android.content.ContextWrapper;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.json.JSONException;
import org.json.JSONObject;

final class SongFetcher extends ContextWrapper {
    private ApkDownloader downloadTask;
    UpdateListener updateListener;
    private CoverLoader coverTask;
    SongListener songListener;
    SearchListener searchListener;
    private SongTask songTask;
    private SearchTask searchTask;
    /**
     * Same suffix pattern as MusicPlayer's; CoverLoader reads it from here.
     */
    Pattern suffixPattern = Pattern.compile(".*(_\\d{1})\\.[a-zA-Z]{1,5}");

    /**
     * 构造方法
     *
     * @param base {@link Context}
     */
    SongFetcher(final Context base) {
        super(base);
    }

    /**
     * 从HttpEntity中读取内容
     *
     * @return 返回HttpEntity中的内容
     */
    private static String readContent(final HttpEntity entity) {
        // 预估一下长度，之后可以减少更新缓冲区操作
        int contentLength = (int) entity.getContentLength();
        // A missing length of -1 falls back to 10000, which sizes both the StringBuffer and the
        // char buffer.
        contentLength = contentLength < 0 ? 10000 : contentLength;

        StringBuffer buffer = new StringBuffer(contentLength);
        InputStreamReader inputStreamReader = null;
        try {
            inputStreamReader = new InputStreamReader(entity.getContent(), "UTF-8");
            char[] tmp = new char[contentLength];
            int l = 0;
            // Each read asks for at most contentLength - 1 chars, e.g. chunks of up to 99 for a
            // length of 100; the loop ends on a 0 or -1 return.
            while ((l = inputStreamReader.read(tmp, 0, contentLength - 1)) > 0) {
                buffer.append(tmp, 0, l);
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // Only an IOException yields null, which fetchJson turns into an IOException; the
            // other caught exceptions return whatever text was read so far.
            return null;
        }
        return buffer.toString();
    }

    /**
     * 请求地址，返回JSON结果
     */
    static JSONObject fetchJson(final String url) throws URISyntaxException, IOException, JSONException {
        // new URI rejects a malformed string with URISyntaxException, which callers must handle.
        final URI uri = new URI(url);
        return fetchJson(uri);
    }

    /**
     * 用HTTP GET请求uri
     *
     * @return 返回JSON结果，状态码不是200时返回null
     */
    static JSONObject fetchJson(final URI uri) throws IOException, JSONException {
        JSONObject jsResult = null;

        // 创建一个HttpGet来取得数据
        final HttpClient httpClient = new DefaultHttpClient(new BasicHttpParams());
        final HttpGet getRequest = new HttpGet(uri);
        // The finally aborts the request whether or not reading succeeded, releasing its
        // connection.
        try {
            getRequest.setHeader("User-Agent", "XIAMISDK/0.1");

            // execute blocks until the response arrives, so this must run off the UI thread, as
            // the AsyncTask callers do.
            final HttpResponse response = httpClient.execute(getRequest);
            // 检查返回数据的状态码是否合法
            int statusCode = response.getStatusLine().getStatusCode();
            // Any other status leaves jsResult null, so callers get null rather than an exception.
            if (statusCode == HttpStatus.SC_OK) {
                // 读取Body
                final HttpEntity entity = response.getEntity();
                final String strResult = readContent(entity);
                if (strResult == null) {
                    throw new IOException("读取内容失败");
                }
                // 将结果转换为JSON数据
                jsResult = new JSONObject(strResult);
            }
        } finally {
            // 退出前关闭流
            getRequest.abort();
        }
        return jsResult;
    }

    /**
     * 取消所有任务
     */
    final void cancelTasks() {
        // A task is cancelled with interruption only if it exists and is not already cancelled;
        // AsyncTask then skips onPostExecute, so its listener is not called.
        if (songTask != null && !songTask.isCancelled()) {
            songTask.cancel(true);
        }
        if (coverTask != null && !coverTask.isCancelled()) {
            coverTask.cancel(true);
        }
        if (downloadTask != null && !downloadTask.isCancelled()) {
            downloadTask.cancel(true);
        }
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
    }

    /**
     * 加载歌曲
     *
     * @param songId 歌曲ID
     */
    final void loadSong(final int songId, final SongListener songListener) {
        // SongTask reads this listener from the fetcher in onPostExecute, so it is stored before
        // the task starts; a later call replaces it for any task still running.
        this.songListener = songListener;
        if (songTask != null && !songTask.isCancelled()) {
            songTask.cancel(true);
        }
        // A new task is made each time because an AsyncTask can execute only once.
        songTask = new SongTask(this, songId);
        songTask.execute();
    }

    /**
     * 查询歌曲
     *
     * @param key 关键字
     */
    final void searchSongs(final String key, final SearchListener searchListener) {
        this.searchListener = searchListener;
        if (searchTask != null && !searchTask.isCancelled()) {
            searchTask.cancel(true);
        }
        searchTask = new SearchTask(this);
        // The keyword becomes the task's first parameter, the only one querySongs reads.
        searchTask.execute(key);
    }
}
