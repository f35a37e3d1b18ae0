/*
 * Searches songs by keyword on a background thread. querySongs builds the search URL from the
 * sgl.server system property or a default host, fetches it as JSON through SongFetcher.fetchJson,
 * and turns each entry of the data array into a Song. On the UI thread, onPostExecute hands a
 * non-null list to the fetcher's searchListener and calls onEmpty for null. A successful search
 * with no hits therefore still arrives through onResults.
 */
package com.melmelia.sgl.music;

import android.os.AsyncTask;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URISyntaxException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询歌曲
 *
 */
final class SearchTask extends AsyncTask<String, Void, List<Song>> {
    /**
     * 父节点
     */
    final SongFetcher songFetcher;

    /**
     * 构造方法
     *
     * @param context {@link SongFetcher}
     */
    SearchTask(final SongFetcher context) {
        this.songFetcher = context;
    }

    /**
     * 查询歌曲
     */
    private List<Song> querySongs(final String... params) {
        final String partner = "PARTNER_ID";

        List<Song> songs = null;
        // Only the first argument is read; searchSongs executes the task with the keyword alone.
        String key = params[0];
        try {
            // The keyword is UTF-8 URL-encoded before going into the query, e.g. "a b" becomes
            // "a+b".
            String url = String.format(System.getProperty("sgl.server", "http://www.xiami.com")
                    + "/app/android/search-part?key=%s&type=songs&page=1&partner=%s",
                    URLEncoder.encode(key, "utf-8"), partner);
            final JSONObject jsonObject = SongFetcher.fetchJson(url);
            // A null object, from a non-200 status, or any status other than "ok" skips parsing,
            // and null is returned.
            if (jsonObject != null && "ok".equals(jsonObject.getString("status"))) {
                final JSONArray array = jsonObject.getJSONArray("data");
                final int len = array.length();
                final List<Song> found = new ArrayList<Song>();
                for (int i = 0; i < len; i++) {
                    // A single missing or mistyped field throws JSONException, which discards the
                    // whole list rather than one entry.
                    final JSONObject songJSONObject = array.getJSONObject(i);
                    Song song = new Song();
                    song.setId(songJSONObject.getInt("id"));
                    song.setName(songJSONObject.getString("name"));
                    song.setArtistName(songJSONObject.getString("artist_name"));
                    song.setArtistId(songJSONObject.getInt("artist_id"));
                    song.setAlbumName(songJSONObject.getString("album_name"));
                    song.setAlbumId(songJSONObject.getInt("album_id"));
                    song.setLogo(songJSONObject.getString("logo"));
                    song.setLocation(songJSONObject.getString("location"));
                    found.add(song);
                }
                return found;
            }
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // songs is never assigned a list, so every failure path returns null.
        return songs;
    }

    @Override
    protected List<Song> doInBackground(String... params) {
        return querySongs(params);
    }

    @Override
    protected void onPostExecute(final List<Song> songs) {
        // With no listener the result is dropped.
        if (songFetcher.searchListener != null) {
            if (songs != null) {
                songFetcher.searchListener.onResults(songs);
            } else {
                songFetcher.searchListener.onEmpty();
            }
        }
        super.onPostExecute(songs);
    }
}
