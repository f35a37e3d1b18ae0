/*
 * Plays songs through one MediaPlayer that is reset and reconfigured for each URL, and forwards
 * song lookups and searches to a SongFetcher. playSong encodes spaces and calls playUrl, which
 * sets the data source, attaches new prepared, completion and error listeners, and starts
 * asynchronous preparation; PreparedListener then starts playback. Those listeners share this
 * object's package fields: retryCount, prepared, the player reference and the callbacks.
 * setListeners should run before loadSong, because loadSong hands the current songListener to the
 * fetcher.
 */
package com.melmelia.sgl.music;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 音乐播放器
 */
public final class MusicPlayer {
    /**
     * Failed attempts for the current song; playSong resets it and ErrorListener stops retrying
     * once it reaches 5.
     */
    int retryCount = 0;
    PlaybackCallback playbackCallback;
    SongListener songListener;
    boolean playing = false;
    /**
     * ErrorListener replaces this after a failure, so read the field each time rather than keeping
     * a reference.
     */
    MediaPlayer player = new MediaPlayer();
    boolean looping = false;
    boolean prepared = false;
    boolean stopped = false;
    SongFetcher fetcher;
    /**
     * Captures an underscore and one digit just before a 1 to 5 letter extension, e.g. group 1 of
     * "cover_2.jpg" is "_2".
     */
    static Pattern suffixPattern = Pattern.compile(".*(_\\d{1})\\.[a-zA-Z]{1,5}");

    /**
     * 构造
     * 
     * @param context
     *            {@link Context}
     */
    public MusicPlayer(final Context context) {
        fetcher = new SongFetcher(context);
    }

    /**
     * 根据原始地址，转换大图地址
     * 
     * @param coverUrl
     *            原始地址
     * @return 大图地址，无法转换时返回null
     */
    static String toLargeCoverUrl(String coverUrl) {
        // 修改logo地址，获取大图url，例如“.jpg”原图替换为"_1.jpg"
        final Matcher matcher = suffixPattern.matcher(coverUrl);
        // The pattern has exactly one group, so the match result decides: "a_2.jpg" becomes
        // "a_1.jpg", while "a.jpg" yields null.
        if (matcher.find() && matcher.groupCount() == 1) {
            return coverUrl.replaceFirst(matcher.group(1), "_1");
        }
        return null;
    }

    /**
     * 停止播放，并取消所有任务。
     */
    final void stopPlayback() {
        // Both paths clear playing and cancel the fetcher's tasks; the catch also clears prepared
        // and retries stop on its own, so a failing step does not skip the others.
        try {
            playing = false;
            fetcher.cancelTasks();
            player.stop();
        } catch (Exception e) {
            playing = false;
            prepared = false;
            fetcher.cancelTasks();
            try {
                player.stop();
            } catch (Exception stopE) {
                stopE.printStackTrace();
            }
        }
    }

    /**
     * 暂停播放
     */
    public final void pausePlayback() {
        // Only acts while playing is true, so a second pause call does nothing.
        if (playing) {
            player.pause();
            playing = false;
        }
    }

    /**
     * 加载歌曲
     * 
     * @param songId
     *            歌曲ID
     */
    public final void loadSong(final int songId) {
        fetcher.loadSong(songId, songListener);
    }

    /**
     * 开始播放
     * 
     * @param song
     *            {@link Song}
     */
    public final void playSong(final Song song) {
        retryCount = 0;
        playing = true;
        // Spaces are percent-encoded before use, e.g. "a b.mp3" becomes "a%20b.mp3".
        playUrl(song.location.replace(" ", "%20"));
    }

    public final void setListeners(final PlaybackCallback callback, final SongListener listener) {
        this.playbackCallback = callback;
        this.songListener = listener;
    }

    /**
     * 根据地址，播放歌曲
     * 
     * @param songUrl
     *            歌曲地址
     */
    final void playUrl(final String songUrl) {
        // reset returns the player to the idle state that setDataSource needs; prepared stays
        // false until PreparedListener runs.
        prepared = false;
        player.reset();
        // Set the data source, throws IOException
        try {
            player.setDataSource(songUrl);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // Every setDataSource failure goes through ErrorListener, so it counts toward the
            // retry limit.
            onDataSourceError(songUrl);
            return;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
            onDataSourceError(songUrl);
            return;
        } catch (IOException e) {
            e.printStackTrace();
            onDataSourceError(songUrl);
            return;
        }
        player.setAudioStreamType(AudioManager.STREAM_MUSIC);
        player.setLooping(looping);
        player.setOnPreparedListener(new PreparedListener(this));
        player.setOnCompletionListener(new CompletionListener(this));
        // The error listener keeps this URL so that a retry replays the same address.
        player.setOnErrorListener(new ErrorListener(this, songUrl));

        try {
            // Preparation runs asynchronously, and playback begins in PreparedListener rather than
            // here.
            player.prepareAsync();
        } catch (Exception e) {
            // DO NOTHING
        }
    }

    /**
     * 数据源设置失败时，停止播放状态并通知错误
     */
    private void onDataSourceError(final String songUrl) {
        // Calls the handler directly with an unknown-error code, which takes its retry branch.
        playing = false;
        new ErrorListener(this, songUrl).onError(player, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
    }

    /**
     * 搜索歌曲
     */
    public final void searchSongs(final String key, final SearchListener searchListener) {
        fetcher.searchSongs(key, searchListener);
    }

    /**
     * 重新开始
     */
    public final void resume() {
        // Only acts when playing is false; start then continues from where pause left off.
        if (!playing) {
            player.start();
            playing = true;
        }
    }

    /**
     * 停止
     */
    public final void stop() {
        // 停止播放
        stopPlayback();
    }
}
