/*
 * Fetches an album cover on a background thread. loadCover rewrites url to its large-image form
 * using the owning SongFetcher's suffix pattern, then downloads and decodes it into a Bitmap. Both
 * songFetcher and url must be set before execute, and null results when the pattern does not match
 * or reading fails.
 */
package com.melmelia.sgl.music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.regex.Matcher;

/**
 * 获取专辑图片
 *
 */
final class CoverLoader extends AsyncTask<Object, Void, Bitmap> {
    /**
     * 父节点
     */
    SongFetcher songFetcher;
    /**
     * 专辑图片地址
     */
    String url;

    /**
     * 返回专辑大图Bitmap
     */
    private Bitmap loadCover() {
        Bitmap bitmap = null;
        try {
            // 修改logo地址，获取大图url，例如“.jpg”原图替换为"_1.jpg"
            final Matcher matcher = songFetcher.suffixPattern.matcher(url);
            if (matcher.find() && matcher.groupCount() == 1) {
                // The captured text is swapped for "_1", e.g. "a_2.jpg" becomes "a_1.jpg".
                url = url.replaceFirst(matcher.group(1), "_1");
                final URL popupLogoUrl = new URL(url);
                final InputStream in = popupLogoUrl.openStream();
                try {
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    protected Bitmap doInBackground(Object... params) {
        return loadCover();
    }

    @Override
    protected void onPostExecute(final Bitmap result) {
        super.onPostExecute(result);
    }
}
