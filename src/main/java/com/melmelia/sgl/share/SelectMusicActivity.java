/*
 * Lets the user pick a song, first showing recommended songs and later search results in a single
 * list with a search header. onCreate builds the list, registers this activity through setCallback
 * and starts a request built from FakeStreamParam with type MUSIC. handleMessage turns a
 * successful reply into recommendedSongs, and showSearchResults refills songs from Song results.
 * Both paths write into the songs list given to the adapter and then call notifyDataSetChanged.
 * Whether recommendations are shown depends on searchKeyword being empty.
 */
package com.melmelia.sgl.share;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.TopicMessage;
import com.soldalor.common.data.XiamiMusicRecommendMessage;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.adapter.SongListAdapter;
import com.melmelia.sgl.music.SearchListener;
import com.melmelia.sgl.music.Song;
import com.melmelia.sgl.obj.SongObject;
import com.melmelia.sgl.request.FakeStreamParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.view.SongHeader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageHandler and passes itself to setCallback in onCreate, so handleMessage and
 * handleBroadcast are its entry points for replies and broadcasts.
 */
public class SelectMusicActivity extends BaseRequestActivity implements MessageHandler {
    ListView songListView = null;
    SongListAdapter songAdapter = null;
    /**
     * The list handed to songAdapter.setItems; code that changes it must call
     * songAdapter.notifyDataSetChanged afterwards so the rows are redrawn.
     */
    List<SongObject> songs = null;

    private SongHeader header = null;
    String searchKeyword = null;

    boolean isLoading = false;
    boolean isSearching = false;
    String pendingKeyword = null;

    /**
     * Keeps the last non-empty recommendation reply, so it survives a search and can be shown
     * again while searchKeyword is empty.
     */
    List<SongObject> recommendedSongs = null;

    SearchListener requestListener = new MusicSearchListener(this);

    // Shows search results.
    void showSearchResults(List<Song> results) {
        // Clears first, so a null or empty result list leaves an empty song list rather than the
        // previous rows.
        songs.clear();
        if (results != null && !results.isEmpty()) {
            for (Song result : results) {
                SongObject song = SongObject.fill(result.getId(), result.getName(), result.getArtistId(),
                        result.getArtistName(), result.getAlbumId(), result.getAlbumName(), result.getLogo());
                // SongObject.fill can return null; those results are skipped rather than added as
                // empty rows.
                if (song != null) {
                    songs.add(song);
                }
            }
        }
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public final void handleMessage(int messageId, Message msg) {
        // Only an OK reply for message id 39 is handled; any other id or status is ignored.
        if (messageId == 39 && msg.what == RequestMsg.MSG_WHAT_OK) {
            List<MessageDetail> stream = (List<MessageDetail>) ((RequestThread.RequestResult) msg.obj).mAttachment;
            // An empty or null stream leaves recommendedSongs unchanged, so earlier
            // recommendations stay in place.
            if (stream != null && !stream.isEmpty()) {
                recommendedSongs.clear();

                for (MessageDetail d : stream) {
                    TopicMessage topicMessage = d.getTopicMessage();
                    // Only Xiami music recommendation messages become songs; other topic message
                    // types in the stream are skipped.
                    if (topicMessage instanceof XiamiMusicRecommendMessage) {
                        XiamiMusicRecommendMessage message = (XiamiMusicRecommendMessage) topicMessage;
                        SongObject song = SongObject.fill(message.getMusicId(), message.getTitle(), message
                                .getArtistId(), message.getArtist(), message.getAlbumId(), message.getAlbum(),
                                message.getLogo());
                        if (song != null) {
                            recommendedSongs.add(song);
                        }
                    }
                }
            }

            // While a keyword is set, the new recommendations are stored but not shown, so the
            // search results on screen are not replaced.
            if (searchKeyword == null || searchKeyword.length() == 0) {
                songs.clear();
                songs.addAll(recommendedSongs);
                songAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // Redraws the rows when the music status broadcast arrives, so each row's view is rebuilt
        // by the adapter.
        if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Closes this picker only when request code 0 returns RESULT_OK; a cancelled result leaves
        // it open.
        if (requestCode == 0 && resultCode == Activity.RESULT_OK) {
        	finishActivity();
        }
    }

    @Override
    public void onBackPressed() {
        // Hides the soft keyboard opened from the search header before the activity is left.
        hideKeyboard(songListView);
        super.onBackPressed();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Returns before any view or callback is set up, so nothing below runs for a redirected
        // launch.
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        // Registered before startRequest is called further down, so this handler is in place
        // before the first request is started.
        setCallback(this);
        setContentView(R.layout.layout_select_song);

        // Title
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.str_song_select);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        btnLeft.setText(R.string.app_cancel);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new MusicCancelClickListener(this));

        // Setup the list
        songs = new ArrayList<SongObject>();
        recommendedSongs = new ArrayList<SongObject>();

        songListView = (ListView) findViewById(R.id.song_list_view);
        songListView.setDivider(null);
        songListView.setSelector(R.drawable.transparent);

        header = (SongHeader) LayoutInflater.from(this).inflate(R.layout.list_item_song_header, songListView, false);
        header.setSearchListener(new MusicSearchTextListener(this));
        // The false argument makes the header unselectable; on older Android versions
        // addHeaderView must come before setAdapter, and item positions then count the header as
        // position 0.
        songListView.addHeaderView(header, null, false);
        songListView.setOnItemClickListener(new MusicItemClickListener(this));

        songAdapter = new SongListAdapter(this, songListView);
        songAdapter.setItems(songs);
        songListView.setAdapter(songAdapter);

        // Starts the request whose successful reply handleMessage turns into the recommended list.
        FakeStreamParam param = RequestFactory.createRequestParam(FakeStreamParam.class);
        param.type = FakeStreamParam.FakeRequestType.MUSIC;
        startRequest(param);

        // Shows the updating toast only when YouquApplication.sAppStarted is set.
        if (YouquApplication.sAppStarted) {
            Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
        }
    }
}
