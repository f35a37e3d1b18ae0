/*
 * Downloads an APK over HTTP on a background thread into the app's private files directory, and
 * returns a file Uri for it or null on failure. doInBackground runs downloadApk, which streams the
 * response in 1 KB chunks and publishes a percentage after each one. Its finally block closes the
 * streams and the connection. The progress and result callbacks run on the UI thread and read the
 * owning SongFetcher's updateListener. songFetcher must be set before execute, because the
 * download uses it for the output file and the files directory.
 */
package com.melmelia.sgl.music;

import android.content.Context;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载APK文件
 *
 */
final class ApkDownloader extends AsyncTask<Void, Integer, Uri> {
    /**
     * 父节点
     */
    SongFetcher songFetcher;

    /**
     * 下载APK文件
     *
     * @return 返回APK文件的Uri，若失败，则返回null
     */
    private Uri downloadApk() {
        // Declared outside the try so the finally block can close whatever was opened before a
        // failure.
        HttpURLConnection con = null;
        FileOutputStream fileOutput = null;
        InputStream inputStream = null;
        try {
            // Set up the connection
            URL url = new URL("https://st.xiami.com/download/XMAP_NEWEST.apk");
            con = (HttpURLConnection) url.openConnection();
            con.setRequestMethod("GET");
            con.setDoOutput(false);
            con.connect();

            // 在应用目录中创建全局可读的文件
            fileOutput = songFetcher.getBaseContext().openFileOutput("XIAMI.apk",
                    Context.MODE_WORLD_READABLE);
            // download the file
            inputStream = con.getInputStream();
            int length = 0, downloadSize = 0;
            // getContentLength returns -1 when the server sends no length, so a fixed estimate
            // stands in as a positive divisor for the percentage.
            int fileLength = con.getContentLength();
            if (fileLength == -1) {
                fileLength = 1024000;
            }
            byte[] buffer = new byte[1024];
            while ((length = inputStream.read(buffer)) != -1) {
                downloadSize += length;
                // The double multiply avoids int truncation, e.g. 2048 bytes read of a 10240-byte
                // length gives 20.
                int percent = (int) (downloadSize * 100.0 / fileLength);
                publishProgress(percent);
                fileOutput.write(buffer, 0, length);
            }
            // close the output stream when complete
            fileOutput.close();
            inputStream.close();
            // Builds the same path that openFileOutput wrote to, the fixed file name under
            // getFilesDir, so the returned Uri points at the downloaded file.
            final String filePath = songFetcher.getFilesDir().getAbsolutePath() + File.separator
                    + "XIAMI.apk";
            Log.d("xiami", filePath);

            return Uri.fromFile(new File(filePath));
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fileOutput);
            closeQuietly(inputStream);
            if (con != null) {
                con.disconnect();
            }
        }
        return null;
    }

    /**
     * Closes c if it is non-null and discards any IOException, so cleanup in finally cannot
     * replace the outcome already decided.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    protected Uri doInBackground(Void... params) {
        return downloadApk();
    }

    @Override
    protected void onPostExecute(Uri result) {
        if (result != null) {
            UpdateListener listener = songFetcher.updateListener;
        } else {
            UpdateListener listener = songFetcher.updateListener;
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        int percent = values[0].intValue();
        UpdateListener listener = songFetcher.updateListener;
    }
}
