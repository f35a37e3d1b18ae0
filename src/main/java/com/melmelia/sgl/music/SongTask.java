/*
 * Looks up one song by id on a background thread. fetchSong builds the request URI from the
 * sgl.server system property or a default host, fetches JSON through SongFetcher.fetchJson, and
 * copies the song object's fields into a Song. onPostExecute reports to the fetcher's
 * songListener: onSongLoaded for a song and onSongFailed for null. With no listener, nothing is
 * reported.
 */
package com.melmelia.sgl.music;

import android.os.AsyncTask;

import java.io.IOException;
import java.net.URI;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONException;
import org.json.JSONObject;

final class SongTask extends AsyncTask<Object, Void, Song> {
    /**
     * 父节点
     */
    final SongFetcher songFetcher;
    /**
     * 歌曲ID
     */
    int songId;

    /**
     * 构造方法
     *
     * @param context {@link SongFetcher}
     * @param songId  歌曲ID
     */
    public SongTask(final SongFetcher context, final int songId) {
        this.songFetcher = context;
        this.songId = songId;
    }

    /**
     * 获取歌曲信息
     *
     * @return 失败时返回null
     */
    private Song fetchSong() {
        final String partner = "PARTNER_ID";

        try {
            URI host = URI.create(System.getProperty("sgl.server", "http://www.xiami.com"));
            // The multi-argument URI constructor quotes illegal characters in the path and query;
            // e.g. id 42 gives a query of id=42 followed by the partner value.
            URI uri = new URI(host.getScheme(), host.getAuthority(), "/app/android/song", String.format(
                    "id=%d&partner=%s", songId, partner), null);
            JSONObject jsonObject = SongFetcher.fetchJson(uri);
            // A non-200 status gives a null object here; the exception that follows is caught
            // below, so fetchSong returns null.
            if (jsonObject.has("song")) {
                // 生成song对象并返回
                final JSONObject songJSONObject = jsonObject.getJSONObject("song");
                final Song song = new Song();
                // The id comes from the request, not from the response.
                song.setId(songId);
                song.setName(songJSONObject.getString("song_name"));
                song.setArtistName(songJSONObject.getString("artist_name"));
                song.setArtistId(songJSONObject.getInt("artist_id"));
                song.setAlbumName(songJSONObject.getString("album_name"));
                song.setAlbumId(songJSONObject.getInt("album_id"));
                song.setLogo(songJSONObject.getString("album_logo"));
                song.setLocation(songJSONObject.getString("song_location"));
                return song;
            }
        } catch (ClientProtocolException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected Song doInBackground(Object... params) {
        return fetchSong();
    }

    @Override
    protected void onPostExecute(Song result) {
        super.onPostExecute(result);
        // A song goes to onSongLoaded and null goes to onSongFailed, in each case only when a
        // listener is set.
        if (songFetcher.songListener != null && result != null) {
            songFetcher.songListener.onSongLoaded(result);
        } else if (result == null && songFetcher.songListener != null) {
            songFetcher.songListener.onSongFailed();
        }
    }
}
