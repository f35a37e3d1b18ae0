/*
 * Runs the main friend-stream screen. It shows a pull-to-refresh list filled from the friend
 * stream cache in ListCacheManager, asks the server for new messages and handles the replies in
 * handleMessage, and refills the list in place whenever a broadcast reports a change. Around the
 * list it drives a rotating share menu, an emotion-reply menu, a bottom bar for message or music
 * notifications, and update-install dialogs. When the launch intent carries a welcome topic,
 * onCreate plays a first-run animation instead of the normal startup. While that happens, touches
 * and back presses are ignored. onActivityResult request 34 then brings the stream page and the
 * normal loading up.
 */
package com.melmelia.sgl.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnticipateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.collect.Lists;
import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.GeoPoint;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.StoryListAdapter;
import com.melmelia.sgl.adapter.StreamAdapter;
import com.melmelia.sgl.adapter.TextViewHolder;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.dialog.WelcomeEndActivity;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.MusicManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.StreamMessageNotificationObject;
import com.melmelia.sgl.obj.StreamUserNotificationObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.GetMyMessageParam;
import com.melmelia.sgl.request.MessageManageParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.UploadLocalContactsParam;
import com.melmelia.sgl.request.UserManageParam;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.service.UpdateService;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.AdvancedUpdatableListView;
import com.melmelia.sgl.view.LastImageFooterView;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.StreamCoverHeaderView;
import com.melmelia.sgl.view.StreamEmotionMenuView;
import com.melmelia.sgl.view.WaitForSendMessageMenuView;
import com.melmelia.sgl.view.opengl.GLES20BitmapRenderer;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Implements MessageHandler, so request replies arrive in handleMessage as a what code plus a
 * Message whose obj is cast to RequestResult. onCreate passes the activity to setCallback before
 * it starts any request.
 */
public class StreamActivity extends BaseRootActivity implements MessageHandler {
    /**
     * When true and the intent carries no welcome message, onCreate substitutes
     * TopicMessageObject.fillFakeMessageForTest(), which forces the welcome-animation path.
     */
    private static boolean fakeWelcomeForTest = false;
    /**
     * Created only for request code 14 and updated by BROADCAST_UPDATE_PROGRESS. A negative
     * percent dismisses it and sets it back to null. While it is null, progress broadcasts are
     * ignored.
     */
    private ProgressDialog updateProgressDialog = null;
    /**
     * One reusable request parameter, created in onCreate. loadMessages rewrites all four of its
     * fields before each start, so earlier settings never carry over.
     */
    private GetMyMessageParam messageParam = null;
    private AdvancedUpdatableListView streamListView = null;
    private StreamAdapter adapter = null;
    /**
     * Handed to both the adapter and the list view in onCreate. Every later refresh clears and
     * refills this same instance from the friend stream cache instead of assigning a new list.
     */
    private List<StreamListable> streamItems = null;

    private FrameLayout streamContainer = null;
    /**
     * The list header. This activity drives its halo and photon effects, date, weather, cover
     * reload and invitation display.
     */
    StreamCoverHeaderView coverHeader = null;

    /**
     * Bottom bar that shows either the latest message notification or the playing music.
     * refreshNotificationBar rebuilds it from current state each time it is called.
     */
    private LinearLayout notificationBar = null;
    private ImageView notificationMusicPlay = null;
    private RelativeLayout notificationPhotoFrame = null;
    private RemoteImageView notificationPhoto = null;
    private TextView notificationContent = null;
    private ImageView notificationMusicStop = null;
    private ImageView notificationArrow = null;
    private TextView notificationCount = null;

    FrameLayout shareButton;
    ImageView shareIcon;
    RelativeLayout shareRing;
    ImageView cameraButton;
    ImageView albumButton;
    ImageView videoButton;
    ImageView textButton;
    ImageView musicButton;
    /**
     * Filled in onCreate in the fixed order camera, album, video, text, music. Index i pairs with
     * scaleAnimations[i] and with the index given to that slot's end listener.
     */
    ImageView[] shareButtons = new ImageView[5];
    /**
     * Rotation of the share icon: 0 to 135 degrees to open, 135 back to 0 for rotateBackAnimation,
     * and 135 to 270 for rotateOutAnimation. All three fill after, so the icon keeps its final
     * angle.
     */
    RotateAnimation rotateInAnimation = null;
    private RotateAnimation rotateBackAnimation = null;
    RotateAnimation rotateOutAnimation = null;
    AnimationSet showShareAnimation;
    private AnimationSet hideShareAnimation;
    AnimationSet slideOutAnimation;
    AnimationSet[] scaleAnimations = new AnimationSet[5];
    /**
     * Guard flag for the share menu. While it is true, showShareMenu, hideShareMenu,
     * animateShareButton and onBackPressed's menu handling all do nothing. In this class only
     * finishShareAnimation clears it.
     */
    boolean shareAnimating = false;
    /**
     * Transparent cover shown with the share menu. A tap on it goes to StreamHideClickListener,
     * and onBackPressed reads its visibility to decide whether the menu is open.
     */
    View shareCoverView;

    StreamEmotionMenuView emotionMenu;
    /**
     * Plays the same role for the emotion menu. Its visibility is what onBackPressed checks before
     * hiding the menu.
     */
    View emotionMenuCover;

    /**
     * Menu for a message that is waiting to be sent. Its delete listener leads to request code 38,
     * where getMessage() supplies the message to cancel.
     */
    WaitForSendMessageMenuView waitForSendMenu;
    View waitForSendCover;

    private Button rightButton = null;

    // animations
    View glowLineView = null;
    /**
     * Like glowLineView, welcomeView and footerView, this is built only on the welcome path of
     * onCreate and stays null otherwise. handleMessage case 35 touches them only when topicMessage
     * is non-null.
     */
    View verticalLineView = null;
    View welcomeView = null;
    LastImageFooterView footerView = null;
    /**
     * Overlay added to navigationBar for the welcome story animation. Request code 34 removes it
     * and nulls the field so the removal happens at most once.
     */
    private RelativeLayout welcomeOverlay = null;

    /**
     * Set by checkLatestVersion to the stored latest version. Request codes 13 and 14 consume it
     * and reset it to null, so a repeated dialog result cannot start a second install or download.
     */
    private String pendingVersion = null;
    /**
     * Static, so it survives new instances of this activity within the process. It is set only
     * when a newer version is found, so checkLatestVersion shows its dialog at most once per
     * process.
     */
    private static boolean updateChecked = false;
    /**
     * Created once in onCreate. sendEmotion rewrites it through emotion() for each reply before
     * enqueueing it.
     */
    SendReplyParam sendReplyParam;

    // plays the bounce animation on the tapped share button
    final void animateShareButton(View view) {
        if (!shareAnimating) {
            shareAnimating = true;

            for (int i = 0; i < shareButtons.length; i++) {
                if (shareButtons[i] == view) {
                    shareButtons[i].startAnimation(scaleAnimations[i]);
                }
            }
        }
    }

    // sends the chosen emotion as a reply to the topic of the emotion menu
    final void sendEmotion(EmotionMessage.Type type) {
        // The menu and its cover are hidden on every pick, even when nothing is sent.
        emotionMenu.hideMenu();
        emotionMenuCover.setVisibility(View.GONE);

        TopicMessageObject target = emotionMenu.getTopicMessage();
        // Nothing is sent when the menu has no topic or when the picked emotion equals
        // mMyCommentEmotion, the one already recorded as mine, so a repeated pick sends no
        // duplicate. Clearing the menu's topic stops a second pick from reusing it.
        if (target != null && target.mMyCommentEmotion != type) {
            emotionMenu.setTopicMessage(null);

            sendReplyParam.emotion(type, target.mWallOwner, target.mTopicMessageId);
            SendReplyManager.getInstance().enqueue(sendReplyParam);

            // Refills the visible list from the friend stream cache after the reply is queued.
            reloadStreamList();
        }
    }

    /**
     * The cover is shown before the animations start so that taps outside the ring reach it. The
     * ring is made visible before its rotation begins.
     */
    final void showShareMenu() {
        if (!shareAnimating) {
            shareAnimating = true;

            shareCoverView.setVisibility(View.VISIBLE);
            shareIcon.startAnimation(rotateInAnimation);
            shareRing.setVisibility(View.VISIBLE);
            shareRing.startAnimation(showShareAnimation);
        }
    }

    /**
     * The only place in this class that clears shareAnimating. Until it runs, every share-menu and
     * back-press action stays blocked.
     */
    final void finishShareAnimation() {
        shareAnimating = false;
    }

    /**
     * Starts a fresh fetch of the given type. mTimeStamp 0, mIsWall false and mContinuousHeadFetch
     * false are reset on every call. handleMessage reads mContinuousHeadFetch false to decide
     * whether to clear the new-friend-stream flag.
     */
    void loadMessages(RequestParam.MsgGetType t) {
        messageParam.mContinuousHeadFetch = false;
        messageParam.mGetType = t;
        messageParam.mTimeStamp = 0;
        messageParam.mIsWall = false;

        startRequest(messageParam, false);
    }

    @Override
    public final void handleMessage(int what, Message msg) {
        // Dispatches on the handler code first and the request result code (msg.what) second.
        // Codes not listed here are ignored.
        switch (what) {
        case 8:
            // For handler code 8, any result other than a network error starts a new GET_NEW load.
            if (msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
                loadMessages(RequestParam.MsgGetType.GET_NEW);
            }
            break;
        case 15:
            // On a successful delete, the message's target topic is removed from the cache. A
            // BROADCAST_TOPIC_OR_REPLY_DELETED intent is then sent, which handleBroadcast answers
            // by refilling the list and the stories.
            if (msg.what == RequestMsg.MSG_WHAT_DELETE_MESSAGE_OK) {
                TopicMessageObject target = ((MessageManageParam) ((RequestResult) msg.obj).mParam).mTmo;
                if (target != null) {
                    ListCacheManager.getInstance().removeTopicMessage(target.mTopicMessageId.getId());

                    Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");

                    // The batch count is decremented only for batched topics that are not batch
                    // story messages. The extras are added only when the new count is zero or
                    // more. For example, a batch of 3 becomes 2, and the intent carries the batch
                    // id and 2. A negative return leaves the intent without the batch extras.
                    if (target.mBatchId != null && target.mContentType != TopicMessageObject.ContentType.BATCH_STORY_MESSAGE) {
                        int newCount = ListCacheManager.getInstance().decrementBatchCount(target.mBatchId.getId());

                        if (newCount >= 0) {
                            intent.putExtra("STR_MSG_BATCH_ID", target.mBatchId.getId());
                            intent.putExtra("INT_MSG_BATCH_MESSAGE_COUNT", newCount);
                        }
                    }

                    sendBroadcast(intent);
                }
            } else if (msg.what == RequestMsg.MSG_WHAT_UPDATE_MESSAGE_STORY_OK) {
                // update pending topic
                if (pendingTopic != null) {
                    // Applies a story change to the inherited pendingTopic. A non-null attachment
                    // becomes the topic's story and bumps it to the topic's timestamp. A null
                    // attachment removes the topic from its previous story, if it had one. Either
                    // path can yield an oldStory for the broadcast.
                    RequestResult rr = (RequestResult)msg.obj;

                    StoryObject newStory = (StoryObject)rr.mAttachment;
                    StoryObject oldStory = null;

                    if (newStory != null) {
                        pendingTopic.mStoryObject = newStory;
                        oldStory = ListCacheManager.getInstance().bumpStory(pendingTopic.mStoryObject.mId, pendingTopic.mTopicTimestamp, true);
                    } else {
                        if (pendingTopic.mStoryObject != null) {
                            oldStory = ListCacheManager.getInstance().removeTopicFromStory(pendingTopic.mTopicMessageId, pendingTopic.mStoryObject.mId);
                        }

                        pendingTopic.mStoryObject = null;
                    }

                    // update cache
                    ListCacheManager.getInstance().updateTopicStory(pendingTopic.mTopicMessageId.getId(), (StoryObject)rr.mAttachment);

                    // call observers
                    Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");

                    if (oldStory != null) {
                        intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", oldStory);
                    }

                    // The deleted-topic extra is added only when the topic ended up with no story.
                    if (pendingTopic.mStoryObject == null) {
                        intent.putExtra("BROADCAST_MSG_OBJ_MESSAGE_STORY_DELETED", pendingTopic.mTopicMessageId);
                    }

                    sendBroadcast(intent);
                }

                // Cleared whether or not a story update was applied, so a later reply never acts
                // on a stale topic.
                pendingTopic = null;
            }
            break;
        case 35:
            // Handler code 35 with a welcome message: all four welcome views are stopped and
            // hidden, then WelcomeEndActivity opens with request 16. The result for request 16
            // pops the share button in. Without a welcome message, any non-error result shows the
            // header halo and photon instead.
            if (topicMessage != null) {
                verticalLineView.clearAnimation();
                verticalLineView.setVisibility(View.GONE);
                welcomeView.clearAnimation();
                welcomeView.setVisibility(View.GONE);
                footerView.clearAnimation();
                footerView.setVisibility(View.GONE);
                glowLineView.clearAnimation();
                glowLineView.setVisibility(View.GONE);

                Intent intent = new Intent(this, WelcomeEndActivity.class);
                startActivityForResult(intent, 16);
            } else if (msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
                coverHeader.showHalo();
                coverHeader.showPhoton();
            }


            // Only these sync result codes and the network error update the list. Any other
            // msg.what under code 35 changes nothing beyond the step above.
            switch (msg.what) {
            case RequestMsg.MSG_WHAT_NET_ERR:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_NO_NEW:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW:
            case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW:
                {
                    // msg.obj must be a RequestResult whose mParam is a GetMyMessageParam; the
                    // cast fails otherwise.
                    GetMyMessageParam param = (GetMyMessageParam)((RequestResult)msg.obj).mParam;

                    // System notification 2 is cancelled only after a GET_NEW that did not fail,
                    // and only while the service instance exists.
                    if (param.mGetType == RequestParam.MsgGetType.GET_NEW && msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
                        LongConnectionService service = LongConnectionService.getInstance();

                        // clear the message notification
                        if (service != null) {
                            service.cancelNotification(2);
                        }
                    }

                    int msgWhat = msg.what;

                    // The new-friend-stream flag is cleared only for a plain GET_NEW that
                    // succeeded. Continuous head fetches and errors leave it set.
                    if (param.mGetType == RequestParam.MsgGetType.GET_NEW && !param.mContinuousHeadFetch && msgWhat != RequestMsg.MSG_WHAT_NET_ERR) {
                        LongConnectionService.getStatus().setNewFriendStream(false);
                    }

                    boolean needRefresh = false;

                    // Only these codes mean the cache changed. NO_NEW, NO_OLD, CACHE_FULL,
                    // DEQUE_HEAD_NO_NEW and the network error skip the reload.
                    switch (msgWhat) {
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW:
                    case RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW:
                        needRefresh = true;
                        break;
                    }

                    // During the welcome sequence the list is always refilled, so the welcome
                    // topic that onCreate appended to the cache shows up.
                    if (needRefresh || topicMessage != null) {
                        reloadStreamList();
                    }

                    // init and invalidateIndex run for every handled code, including the network
                    // error.
                    streamListView.init();

                    streamListView.invalidateIndex();

                    // adjust footer
                    if (msgWhat == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE) {
                        streamListView.setFooterVisible(true);
                        streamListView.setLastImageFooterVisible(false);
                    } else if (msgWhat == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE ||
                            msgWhat == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD ||
                            msgWhat == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE ||
                            msgWhat == RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL) {
                        streamListView.setFooterVisible(false);
                        streamListView.setLastImageFooterVisible(true);
                    } else {
                        if (msgWhat == RequestMsg.MSG_WHAT_NET_ERR && topicMessage != null) {
                            streamListView.setFooterVisible(false);
                            streamListView.setLastImageFooterVisible(true);
                        }
                    }
                }
                break;
            }

            break;
        }
    }

    @Override
    public final void handleBroadcast(Intent intent) {
        // The base class handles the broadcast first. Each branch below then compares the action
        // string, so the intent must carry a non-null action.
        super.handleBroadcast(intent);

        if (intent.getAction().equals("BROADCAST_IFRIEND_PHOTO_UPDATED")) {
            adapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("BROADCAST_TOPIC_SENDING") ||
                intent.getAction().equals("BROADCAST_TOPIC_SENT") ||
                intent.getAction().equals("BROADCAST_REPLY_SENT") ||
                intent.getAction().equals("BROADCAST_SENDING_STATUS_CHANGED")) {
            // The same clear-and-refill as reloadStreamList, done inline. Stories are refreshed
            // with false only for BROADCAST_TOPIC_SENDING, not for the sent or status events.
            streamItems.clear();

            List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.streamFriendCacheKey());
            streamItems.addAll(list);
            adapter.notifyDataSetChanged();

            if (intent.getAction().equals("BROADCAST_TOPIC_SENDING")) {
                refreshStories(false);
            }
        } else if (intent.getAction().equals("BROADCAST_UPDATE_PROGRESS")) {
            if (updateProgressDialog != null) {
                // Expected range is 0 to 100 to match setMax(100). Any negative value ends the
                // dialog, for example -1 dismisses it and drops the reference.
                int percent = intent.getExtras().getInt("INT_MSG_UPDATE_PROGRESS");

                if (percent < 0) {
                    updateProgressDialog.dismiss();
                    updateProgressDialog = null;
                } else {
                    updateProgressDialog.setProgress(percent);
                }
            }
        } else if (intent.getAction().equals("BROADCAST_DATE_CHANGED")) {
            // The date and weather broadcasts only refresh parts of the header; the list items
            // stay as they are.
            coverHeader.refreshDate();
        } else if (intent.getAction().equals("BROADCAST_WEATHER_CHANGED")) {
            coverHeader.loadWeather();
        } else if (intent.getAction().equals("BROADCAST_MY_NAMECARD_CHANGED")) {
            adapter.notifyDataSetChanged();

            coverHeader.reloadCover();
        } else if (intent.getAction().equals("BROADCAST_MY_STORY_CHANGED") ||
                intent.getAction().equals("BROADCAST_STORY_DELETEED")) {
            // Story changes and deletions refill the list from cache without refreshing stories.
            streamItems.clear();

            List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.streamFriendCacheKey());
            streamItems.addAll(list);
            adapter.notifyDataSetChanged();
        } else if (intent.getAction().equals("BROADCAST_MUSIC_STATUS_CHANGED")) {
            // music stopped or playing state changed

            adapter.notifyDataSetChanged();

            refreshNotificationBar();
        } else if (intent.getAction().equals("BROADCAST_TOPIC_OR_REPLY_DELETED")) {
            streamItems.clear();

            List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.streamFriendCacheKey());
            streamItems.addAll(list);
            adapter.notifyDataSetChanged();

            // A delete refreshes stories with false after refilling the list, because a removed
            // topic may also change a story.
            refreshStories(false);
        } else if (intent.getAction().equals("BROADCAST_NEW_MESSAGE_NOTIFICATION")) {
            refreshNotificationBar();
        } else if (intent.getAction().equals("BROADCAST_NEW_USER_NOTIFICATION")) {
            // The invitation shown in the header is rebuilt from the service's current user
            // notification object.
            refreshNewUserNotification();
        } else if (intent.getAction().equals("BROADCAST_FINISH_BATCH_ACTIVITIES")) {
            // BROADCAST_FINISH_BATCH_ACTIVITIES only brings the center page forward; the list is
            // left as it is.
            showCenterPage();
        }
    };

    /**
     * Chooses among four states. With neither a message nor music, the bar is hidden. A message
     * takes priority: when music also plays, a play or pause button is added to the message view.
     * With music only, the bar shows play or pause, a stop button and the song name.
     */
    private void refreshNotificationBar() {
        StreamMessageNotificationObject mno = LongConnectionService.getMessageNotificationObject();

        boolean messageBar = false;
        if (mno != null) {
            messageBar = true;
        }

        boolean musicBar = false;
        // getPlayingId() returning -1 is treated as no music playing.
        if (MusicManager.getInstance().getPlayingId() != -1) {
            musicBar = true;
        }

        if (!messageBar && !musicBar) {
            // hide both
            notificationBar.setVisibility(View.GONE);
        } else {
            String url = null;

            if (messageBar) {
                // show music bar
                if (musicBar) {
                    // The stream_noti_bottom_music_play image is shown while the music is paused,
                    // and the pause image while it plays.
                    notificationMusicPlay.setImageResource(MusicManager.getInstance().isPaused() ?
                            R.drawable.stream_noti_bottom_music_play : R.drawable.stream_noti_bottom_music_pause);
                    notificationMusicPlay.setVisibility(View.VISIBLE);

                    notificationMusicPlay.setOnClickListener(new StreamMusicPlayClickListener(this));
                } else {
                    notificationMusicPlay.setVisibility(View.GONE);
                }

                notificationMusicStop.setVisibility(View.GONE);

                // show avatar
                notificationPhotoFrame.setVisibility(View.VISIBLE);

                // The sender's photo id is looked up first through PengYouQuanManager by sender
                // id, then falls back to the sender's own photo id. The placeholder is set before
                // the load starts, so it shows until the image arrives.
                String photoId = PengYouQuanManager.getInstance().getPhotoId(mno.mLastSender.getId().getId());
                if (photoId == null) {
                    if (mno.mLastSender.getPhotoId() != null) {
                        photoId = mno.mLastSender.getPhotoId().getId();
                    }
                }

                url = RemoteImageView.buildRemoteUrl(RemoteImageView.ImageType.PHOTO_TB1, photoId);
                notificationPhoto.setPlaceholderResId(R.drawable.default_user_big_bg);
                notificationPhoto.loadImageSimple(url);
                notificationPhoto.setOnClickListener(new StreamSenderWallClickListener(this, mno));

                // show message count
                if (mno.mCount > 1) {
                    notificationArrow.setVisibility(View.GONE);
                    notificationCount.setVisibility(View.VISIBLE);
                    notificationCount.setText(String.valueOf(mno.mCount));

                    notificationBar.setOnClickListener(new StreamNotificationClickListener(this));
                } else {
                    notificationArrow.setVisibility(View.VISIBLE);
                    notificationCount.setVisibility(View.GONE);

                    notificationBar.setOnClickListener(new StreamNotificationTopicClickListener(this, mno));
                }

                // show content
                notificationContent.setText(mno.mContent);
            } else {
                // show music bar
                notificationMusicPlay.setImageResource(MusicManager.getInstance().isPaused() ?
                        R.drawable.stream_noti_bottom_music_play : R.drawable.stream_noti_bottom_music_pause);
                notificationMusicPlay.setVisibility(View.VISIBLE);

                notificationMusicStop.setVisibility(View.VISIBLE);

                notificationMusicPlay.setOnClickListener(new StreamRetryClickListener(this));

                notificationMusicStop.setOnClickListener(new StreamManagerFlushClickListener(this));

                // Removes any bar listener left from an earlier message state, so tapping a
                // music-only bar fires nothing.
                notificationBar.setOnClickListener(null);

                // hide avatar
                notificationPhotoFrame.setVisibility(View.GONE);

                // hide arrow and count
                notificationArrow.setVisibility(View.GONE);
                notificationCount.setVisibility(View.GONE);

                // show content
                notificationContent.setText(MusicManager.getInstance().getPlayingName());
            }

            notificationBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null notification object clears the header invitation by passing null, 0, null and false.
     */
    private void refreshNewUserNotification() {
        StreamUserNotificationObject uno = LongConnectionService.getUserNotificationObject();

        if (uno != null) {
            coverHeader.showInvitation(uno.mLastSender, uno.mCount, uno.mId, uno.mIsRegistered);
        } else {
            coverHeader.showInvitation(null, 0, null, false);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // While a welcome message is set, every touch is consumed here and never reaches any view,
        // so the welcome sequence cannot be tapped through.
        if (topicMessage != null) {
            return true;
        } else {
            return super.dispatchTouchEvent(ev);
        }
    };

    @Override
    protected final void refreshFriends() {
        super.refreshFriends();

        // Runs after the base refresh so the right title button shows the updated size of the
        // inherited friends list.
        rightButton.setText(String.valueOf(friends.size()));
    }

    @SuppressWarnings({ "rawtypes", "unchecked" })
    public final void scrollToTop() {
        // smoothScrollToPosition arrived in API level 8, so SDK 7 and below jump straight to the
        // top. Newer platforms call it through reflection, and any exception from lookup or
        // invocation falls back to the same jump.
        if (Build.VERSION.SDK_INT <= 7) {
            streamListView.setSelection(0);
        } else {
            try {
                Class c = AbsListView.class;
                Method m = c.getDeclaredMethod("smoothScrollToPosition", int.class);

                m.invoke(streamListView, 0);
            } catch (Exception e) {
                streamListView.setSelection(0);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The base class sees every result first. The cases below are request codes, and several
        // act only on result code 102.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        case 1:
            if (resultCode == Activity.RESULT_OK) {
                // Request 1: the location is read from the temporary image before resizeTmpImage
                // runs and is passed on unadjusted. On OutOfMemoryError, bitmaps are released and
                // no editor opens. LomoActivity is chosen when GLES20BitmapRenderer is supported,
                // otherwise PictureRotateActivity.
                GeoPoint notAdjustedGeo = AppUtil.getGeoPointFromFile(AppUtil.getTmpImagePath());

                try {
                    AppUtil.resizeTmpImage(true, false);
                } catch (OutOfMemoryError e) {
                    YouquApplication.getInstance().releaseBitmaps();
                    break;
                }

                Intent intent;
                if (GLES20BitmapRenderer.isSupported()) {
                    intent = new Intent(this, LomoActivity.class);
                } else {
                    intent = new Intent(this, PictureRotateActivity.class);
                }

                intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", notAdjustedGeo);
                startActivity(intent);
            }
            break;
        case 3:
            // get single photo from ContentProvider
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    Uri uri = data.getData();
                    if (uri != null) {
                        // Request 3: the file path comes from the MediaStore DATA column of the
                        // returned URI. Any failure there is swallowed, and the import still goes
                        // ahead with a null location.
                        GeoPoint notAdjustedGeo = null;

                        try {
                            String[] proj = {MediaStore.Images.Media.DATA};

                            Cursor cursor = managedQuery(uri, proj, null, null, null);

                            int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);

                            // 将光标移至开头 ，这个很重要，不小心很容易引起越界
                            cursor.moveToFirst();

                            // 最后根据索引值获取图片路径
                            String path = cursor.getString(column_index);

                            notAdjustedGeo = AppUtil.getGeoPointFromFile(path);
                        } catch (Exception ex) {
                        }

                        //To import photo
                        try {
                            // The editor opens only when importUriImage reports success. It uses
                            // the same renderer check as request 1.
                            if (AppUtil.importUriImage(getContentResolver(), uri)) {
                                Intent intent;
                                if (GLES20BitmapRenderer.isSupported()) {
                                    intent = new Intent(this, LomoActivity.class);
                                } else {
                                    intent = new Intent(this, PictureRotateActivity.class);
                                }

                                intent.putExtra("OBJ_MSG_NOT_ADJUSTED_GEO", notAdjustedGeo);
                                startActivity(intent);
                            }
                        } catch (OutOfMemoryError e) {
                            YouquApplication.getInstance().releaseBitmaps();
                        }
                    }
                }
            }
            break;
        case 34:
            // Request 34 acts only during the welcome sequence. It switches to page 1, removes the
            // story overlay, fills stories with the fake story followed by the cached list, and
            // then runs the loading steps of onCreate's normal branch, except the contact upload.
            if (topicMessage != null) {
                // open stream
                slidePageView.selectPage(1, true);

                startService(new Intent(this, LongConnectionService.class));

                if (welcomeOverlay != null) {
                    navigationBar.removeView(welcomeOverlay);
                    welcomeOverlay = null;
                }

                // show stories
                ListCacheObject loc = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);

                // sFakeStoryObject always occupies the first slot, ahead of the cached stories, as
                // in the welcome overlay built in onCreate.
                stories.add(StoryObject.sFakeStoryObject);
                stories.addAll(loc.mList);

                storyAdapter.notifyDataSetChanged();

                coverHeader.setUpdating();

                loadMessages(RequestParam.MsgGetType.GET_NEW);

                if (YouquApplication.sAppStarted) {
                    Toast toast = Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT);

                    toast.show();
                }

                checkLatestVersion();

                refreshNotificationBar();

                // refresh new user notification
                refreshNewUserNotification();
            }
            break;
        case 16:
            {
                // Request 16 pops in the share button that onCreate hid during the welcome
                // sequence. It fades from 0 to 1 alpha and scales from 0 to 1 about its center
                // with overshoot over 600 ms. The button is made visible just before the animation
                // starts.
                Animation animation = new AlphaAnimation(0, 1);
                animation.setInterpolator(new LinearInterpolator());

                Animation animation2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                animation2.setInterpolator(new OvershootInterpolator());

                AnimationSet as = new AnimationSet(false);
                as.addAnimation(animation);
                as.addAnimation(animation2);
                as.setDuration(600);
                as.setFillEnabled(true);
                as.setFillBefore(true);
                as.setFillAfter(false);
                as.setAnimationListener(new StreamCoverAnimationEndListener(this));

                shareButton.setVisibility(View.VISIBLE);
                shareButton.startAnimation(as);
                break;
            }
        case 15:
            // Request 15 posts the page-switch runnable 300 ms later on the slide view instead of
            // running it at once.
            slidePageView.postDelayed(new StreamPagerSwitchRunnable(this), 300);
            break;
        case 8:
            // Request 8 forwards STR_MSG_FILE_NAME to ShareActivity, but only for an OK result
            // with data.
            if (resultCode == Activity.RESULT_OK && data != null) {
                String fileName = data.getStringExtra("STR_MSG_FILE_NAME");

                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("STR_MSG_FILE_NAME", fileName);
                startActivity(intent);
            }
            break;
        case 38:
            // Request 38 with result 102: a local message that has a batch id is removed as a
            // batch, and any other message is cancelled by topic id. The delete broadcast then
            // refills the list.
            if (resultCode == 102) {
                TopicMessageObject message = waitForSendMenu.getMessage();

                if (message != null) {
                    if (message.mIsLocal && message.mBatchId != null) {
                        SendTopicManager.getInstance().removeBatch(message);
                    } else {
                        SendTopicManager.getInstance().cancelSending(message.mTopicMessageId);
                    }

                    // refresh list
                    Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
                    sendBroadcast(intent);
                }

            }
            break;
        case 19:
            if (resultCode == 102) {
                // Request 19 with result 102 deletes the topic held by the emotion menu, passing
                // both its id and the object to deleteMessage. Success comes back through the
                // delete-ok branch of handleMessage.
                TopicMessageObject target = emotionMenu.getTopicMessage();
                if (target != null) {
                    MessageManageParam mmp = RequestFactory.createRequestParam(MessageManageParam.class);
                    mmp.deleteMessage(target.mTopicMessageId, target);
                    startRequest(mmp, true);
                }

            }
            break;
        case 18:
            if (resultCode == 102) {
                // A friend is removed only for result 102 with a selection.
                // friendList.refreshList() runs for any result code.
                if (friendList.getSelectedFriend() != null) {
                    UserManageParam param = RequestFactory.createRequestParam(UserManageParam.class);
                    param.removeIFriend(friendList.getSelectedFriend().mNameCard.getId());

                    startRequest(param, true);
                }
            }

            friendList.refreshList();

            break;
        case 14:
            // Request 14, result 102: the version has not been downloaded yet. A non-cancellable
            // progress dialog from 0 to 100 is shown, and UpdateService starts with the version.
            // BROADCAST_UPDATE_PROGRESS then moves or closes the dialog.
            if (resultCode == 102) {
                if (pendingVersion != null) {
                    updateProgressDialog = new ProgressDialog(this);
                    updateProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    updateProgressDialog.setTitle(getString(R.string.update_progress_dialog_title));
                    updateProgressDialog.setIndeterminate(false);
                    updateProgressDialog.setCancelable(false);
                    updateProgressDialog.setMax(100);
                    updateProgressDialog.setProgress(0);
                    updateProgressDialog.show();

                    Intent intent = new Intent(this, UpdateService.class);
                    intent.putExtra("STR_MSG_CLIENT_VERSION", pendingVersion);
                    startService(intent);

                    pendingVersion = null;
                }
            }
            break;
        case 13:
            if (resultCode == 102) {
                if (pendingVersion != null) {
                    // Request 13, result 102: the apk is already downloaded, so it is installed
                    // directly.
                    UpdateService.installApk(pendingVersion);

                    pendingVersion = null;
                }
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // During the welcome sequence, back does nothing. Off the center page it returns to the
        // center page. On it, back closes the share menu, then the emotion menu, and only then
        // falls through to the default finish, and never while a share animation runs.
        if (topicMessage == null) {
            if (currentSlide != 1) {
                showCenterPage();
            } else {
                // finish current menu
                if (!shareAnimating) {
                    if (shareCoverView.getVisibility() == View.VISIBLE) {
                        hideShareMenu();
                    } else if (emotionMenuCover.getVisibility() == View.VISIBLE) {
                        emotionMenuCover.setVisibility(View.GONE);
                        emotionMenu.hideMenu();
                    } else {
                        if (currentSlide == 1) {
                            super.onBackPressed();
                        }
                    }
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Finishes without building any view when there is no name card or when a splash redirect
        // is needed. In those cases none of the fields set below are initialized.
        if (PengYouQuanManager.getInstance().getMyNameCard() == null) {
            // finish app
            this.finish();
        } else {
            if (needsSplashRedirect()) {
                this.finish();
            } else {
                setCallback(this);

                RootContainer root = new RootContainer(this);
                setContentView(root);

                // The welcome extra decides which startup branch runs, both here and in most later
                // callbacks that test topicMessage.
                topicMessage = (TopicMessageObject)getIntent().getSerializableExtra("SERIAL_MSG_WELCOME_MESSAGE");

                if (fakeWelcomeForTest && topicMessage == null) {
                    // insert fake message
                    topicMessage = TopicMessageObject.fillFakeMessageForTest();
                }

                // Page index 1 is the center page; onBackPressed and onNewIntent treat
                // currentSlide 1 as center.
                setupPages(1, root, R.layout.layout_stream);

                notificationBar = (LinearLayout)findViewById(R.id.notification_bar);

                notificationMusicPlay = (ImageView)findViewById(R.id.notification_bar_music_play);

                notificationPhotoFrame = (RelativeLayout)findViewById(R.id.notification_bar_photo_frame);
                notificationPhoto = (RemoteImageView)findViewById(R.id.notification_bar_photo);
                notificationContent = (TextView)findViewById(R.id.notification_bar_content);
                notificationMusicStop = (ImageView)findViewById(R.id.notification_bar_music_stop);
                notificationArrow = (ImageView)findViewById(R.id.notification_bar_arrow);
                notificationCount = (TextView)findViewById(R.id.notification_bar_count);

                streamContainer = (FrameLayout)findViewById(R.id.friend_stream_container);

                streamListView = new AdvancedUpdatableListView(this);

                streamListView.setDivider(null);
                streamListView.setDividerHeight(0);
                streamListView.setSelector(R.drawable.transparent);

                // adapter and data holding list
                adapter = new StreamAdapter(this, streamListView);

                streamItems = new ArrayList<StreamListable>();

                // Only the normal path preloads from cache. At 10 or more cached items the
                // load-more footer shows, and with fewer the last-image footer shows. For example,
                // 7 items shows the last-image footer.
                if (topicMessage == null) {
                    List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.streamFriendCacheKey());
                    streamItems.addAll(list);

                    if (streamItems.size() >= 10) {
                        streamListView.setFooterVisible(true);
                        streamListView.setLastImageFooterVisible(false);
                    } else {
                        streamListView.setFooterVisible(false);
                        streamListView.setLastImageFooterVisible(true);
                    }
                }

                streamListView.resetLastImageFooter();

                adapter.setItems(streamItems);

                // bind stream items to pull refresh view
                streamListView.setItems(streamItems);

                coverHeader = new StreamCoverHeaderView(this, false);

                streamListView.setHeaderView(coverHeader);
                streamListView.setAdapter(adapter);

                streamListView.setScrollListener(new StreamLoadMoreListener(this));

                streamContainer.addView(streamListView);

                // add buttons
                shareButton = (FrameLayout)findViewById(R.id.fl_share);
                shareButton.setOnClickListener(new StreamToggleClickListener(this));
                // Hidden during the welcome sequence until request 16 reveals it. INVISIBLE keeps
                // its layout space.
                if (topicMessage != null) {
                    shareButton.setVisibility(View.INVISIBLE);
                }

                shareRing = (RelativeLayout)findViewById(R.id.share_ring);

                shareIcon = (ImageView)findViewById(R.id.iv_share_icon);
                // Arguments 1 are Animation.RELATIVE_TO_SELF, so each rotation pivots on the
                // icon's center.
                rotateInAnimation = new RotateAnimation(0, 135, 1, 0.5f, 1, 0.5f);
                rotateInAnimation.setDuration(300);
                rotateInAnimation.setFillEnabled(true);
                rotateInAnimation.setFillAfter(true);

                rotateBackAnimation = new RotateAnimation(135, 0, 1, 0.5f, 1, 0.5f);
                rotateBackAnimation.setDuration(300);
                rotateBackAnimation.setFillEnabled(true);
                rotateBackAnimation.setFillAfter(true);

                rotateOutAnimation = new RotateAnimation(135, 270, 1, 0.5f, 1, 0.5f);
                rotateOutAnimation.setDuration(300);
                rotateOutAnimation.setFillEnabled(true);
                rotateOutAnimation.setFillAfter(true);

                cameraButton = (ImageView)findViewById(R.id.iv_camera);
                albumButton = (ImageView)findViewById(R.id.iv_album);
                videoButton = (ImageView)findViewById(R.id.iv_video);
                textButton = (ImageView)findViewById(R.id.iv_text);
                musicButton = (ImageView)findViewById(R.id.iv_music);

                shareCoverView = findViewById(R.id.v_transparent_cover_share_buttons);
                shareCoverView.setVisibility(View.GONE);
                shareCoverView.setOnClickListener(new StreamHideClickListener(this));

                // The order matters: the index links each button to its scale animation and to the
                // index given to its end listener.
                shareButtons[0] = cameraButton;
                shareButtons[1] = albumButton;
                shareButtons[2] = videoButton;
                shareButtons[3] = textButton;
                shareButtons[4] = musicButton;

                for (int i = 0; i < shareButtons.length; i++) {
                    shareButtons[i].setOnClickListener(new StreamEmotionBarClickListener(this));
                }

                showShareAnimation = new AnimationSet(false);
                // The ring swings from 90 degrees to rest around its bottom-left corner, pivot (0,
                // 1) relative to self. The hide rotation mirrors it from 0 to 90, and
                // slideOutAnimation goes from 0 to -90. Each set has its own end listener.
                RotateAnimation shareRotateAnimation = new RotateAnimation(90, 0, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                shareRotateAnimation.setInterpolator(new OvershootInterpolator(1.0f));
                showShareAnimation.addAnimation(shareRotateAnimation);
                showShareAnimation.setDuration(300);
                showShareAnimation.setFillEnabled(true);
                showShareAnimation.setFillAfter(true);
                showShareAnimation.setAnimationListener(new StreamAnimationEndListener(this));

                hideShareAnimation = new AnimationSet(false);
                RotateAnimation hideRotateAnimation = new RotateAnimation(0, 90, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                hideShareAnimation.addAnimation(hideRotateAnimation);
                hideShareAnimation.setDuration(300);
                hideShareAnimation.setFillEnabled(true);
                hideShareAnimation.setFillAfter(true);
                hideShareAnimation.setAnimationListener(new StreamFadeOutAnimationEndListener(this));

                slideOutAnimation = new AnimationSet(false);
                RotateAnimation slideOutRotateAnimation = new RotateAnimation(0, -90, Animation.RELATIVE_TO_SELF, 0.0f,
                        Animation.RELATIVE_TO_SELF, 1.0f);
                slideOutAnimation.addAnimation(slideOutRotateAnimation);
                slideOutAnimation.setDuration(300);
                slideOutAnimation.setFillEnabled(true);
                slideOutAnimation.setFillAfter(true);
                slideOutAnimation.setAnimationListener(new StreamSlideOutAnimationEndListener(this));

                for (int i = 0; i < scaleAnimations.length; i++) {
                    // Each button swells from 1.0 to 1.1 about its center. The sets share their
                    // interpolator with their children, so an overshoot of 20 applies to the
                    // scale. Fill is off, so the button returns to normal size, and each listener
                    // receives its index i.
                    scaleAnimations[i] = new AnimationSet(true);
                    ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.1f,
                            1.0f, 1.1f, Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    scaleAnimations[i].addAnimation(scaleAnimation);
                    scaleAnimations[i].setInterpolator(new OvershootInterpolator(20.0f));
                    scaleAnimations[i].setDuration(300);
                    scaleAnimations[i].setFillEnabled(false);
                    scaleAnimations[i].setFillAfter(false);
                    scaleAnimations[i].setAnimationListener(new StreamMenuAnimationEndListener(this, i));
                }

                // topic layout callback
                adapter.setListener(new StreamTopicLayoutCallback(this));

                emotionMenuCover = findViewById(R.id.v_transparent_cover_emotion_menu);
                emotionMenuCover.setVisibility(View.GONE);
                emotionMenuCover.setOnClickListener(new StreamTopicHideClickListener(this));

                emotionMenu = (StreamEmotionMenuView)findViewById(R.id.emvEmotion);
                emotionMenu.setAnchorView(emotionMenuCover);
                emotionMenu.setCoolClickListener(new StreamCoolEmotionClickListener(this));
                emotionMenu.setLaughClickListener(new StreamLaughEmotionClickListener(this));
                emotionMenu.setSadClickListener(new StreamSadEmotionClickListener(this));
                emotionMenu.setEmbarrassedClickListener(new StreamEmbarrassedEmotionClickListener(this));
                emotionMenu.setLikeClickListener(new StreamLikeEmotionClickListener(this));
                emotionMenu.setTopicMessage(null);

                // Must exist before any emotion pick, since sendEmotion uses it without a null
                // check.
                sendReplyParam = RequestFactory.createRequestParam(SendReplyParam.class);

                // adapter listener
                adapter.setCallback(new StreamTopicMessageBubbleListener(this));

                this.waitForSendCover = findViewById(R.id.v_transparent_cover_wait_for_send_message_menu);
                waitForSendCover.setVisibility(View.GONE);
                waitForSendCover.setOnClickListener(new StreamHideBubbleClickListener(this));

                this.waitForSendMenu = (WaitForSendMessageMenuView)findViewById(R.id.wait_for_send_message_menu);
                waitForSendMenu.setAnchorView(waitForSendCover);
                waitForSendMenu.setDeleteListener(new StreamDeleteTopicClickListener(this));

                TextView titleText = (TextView)findViewById(R.id.tv_title);
                titleText.setText(R.string.app_name);
                titleText.setOnClickListener(new StreamRefreshClickListener(this));

                rightButton = (Button)findViewById(R.id.btn_right);
                rightButton.setTypeface(rightButton.getTypeface(), Typeface.BOLD);
                rightButton.setCompoundDrawablesWithIntrinsicBounds(R.drawable.titlebar_button_icon_friends, 0, 0, 0);
                rightButton.setText(String.valueOf(friends.size()));
                rightButton.setVisibility(View.VISIBLE);

                rightButton.setOnClickListener(new StreamReloadClickListener(this));

                // Created here, before the loadMessages call below that depends on it.
                messageParam = RequestFactory.createRequestParam(GetMyMessageParam.class);

                // notify activities in backstack to finish
                sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ASTREAM"));

                if (topicMessage == null) {
                    // Static header setting: halo off for the normal start, on for the welcome
                    // sequence.
                    StreamCoverHeaderView.haloEnabled = false;

                    startService(new Intent(this, LongConnectionService.class));

                    loadMessages(RequestParam.MsgGetType.GET_NEW);

                    if (YouquApplication.sAppStarted) {
                        Toast toast = Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT);
                        toast.show();
                    }

                    checkLatestVersion();

                    refreshNotificationBar();

                    refreshNewUserNotification();

                    ClientPreferences preferences = ClientPreferences.getInstance();

                    // Contacts are uploaded only when auto-upload is enabled, local contact
                    // loading has started, and the contacts have changed.
                    if (preferences.isAutoUploadContact() && LocalContactManager.getInstance().isLoadStarted() && LocalContactManager.getInstance().isContactsChanged()) {
                        // start contact upload
                        UploadLocalContactsParam param = RequestFactory.createRequestParam(UploadLocalContactsParam.class);

                        startRequest(param, false);
                    }
                } else {
                    StreamCoverHeaderView.haloEnabled = true;

                    // add welcome message to the cached stream
                    ListCacheObject lco = ListCacheManager.getInstance().getList(ListCacheManager.streamFriendCacheKey(), false);
                    lco.mList.add(topicMessage);

                    ListCacheManager.getInstance().putList(ListCacheManager.streamFriendCacheKey(), lco);


                    LayoutInflater inflater = LayoutInflater.from(this);

                    // Inflated outside the list and bound as item 0 of 1, with its content
                    // background removed, so it looks like a stream row on its own.
                    welcomeView = inflater.inflate(R.layout.list_item_stream_text, streamContainer, false);

                    TextViewHolder holder = new TextViewHolder();
                    StreamAdapter.bindViewHolder(holder, welcomeView);

                    // add name, date and poi
                    holder.label = (TextView)welcomeView.findViewById(R.id.tv_with_and_poi);

                    holder.contentLayout.setBackgroundDrawable(null);

                    // add photo and text
                    adapter.bindItem(topicMessage, holder, 0, 1);

                    adapter.bindTopicText(topicMessage, holder.topicContentText, holder.label, holder.emotionLayout);

                    // Measured at exactly screen width with unspecified height to get its natural
                    // height before layout. That height sizes the view and the vertical line and
                    // sets the animation distances. For example, a height of 400 px starts the
                    // drop 50 px up (400 / 8).
                    int width = View.MeasureSpec.makeMeasureSpec(YouquApplication.getInstance().getScreenWidth(), View.MeasureSpec.EXACTLY);
                    int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

                    welcomeView.measure(width, height);

                    String width2 = "welcomeView.width=" + welcomeView.getMeasuredWidth();
                    String height2 = "welcomeView.height=" + welcomeView.getMeasuredHeight();

                    FrameLayout.LayoutParams rlp = new FrameLayout.LayoutParams(-1,
                            welcomeView.getMeasuredHeight());
                    welcomeView.setLayoutParams(rlp);

                    welcomeView.setVisibility(View.INVISIBLE);


                    footerView = new LastImageFooterView(this);
                    footerView.setLayoutParams(new FrameLayout.LayoutParams(-1, -2));


                    verticalLineView = new View(this);
                    verticalLineView.setBackgroundResource(R.drawable.stream_line_vertical);

                    rlp = new FrameLayout.LayoutParams(-1, welcomeView.getMeasuredHeight());

                    verticalLineView.setLayoutParams(rlp);

                    verticalLineView.setVisibility(View.INVISIBLE);

                    Drawable glowLineDrawable = getResources().getDrawable(R.drawable.animation_firstpost_glow_line);
                    glowLineView = new View(this);
                    glowLineView.setBackgroundDrawable(glowLineDrawable);
                    // Sized to the drawable's intrinsic size and centered at the top of the frame.
                    rlp = new FrameLayout.LayoutParams(glowLineDrawable.getIntrinsicWidth(), glowLineDrawable.getIntrinsicHeight());
                    rlp.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
                    glowLineView.setLayoutParams(rlp);
                    glowLineView.setVisibility(View.INVISIBLE);

                    // FrameLayout draws later children on top, so the order is line at the bottom,
                    // then the welcome row, then the footer, then the glow line uppermost.
                    FrameLayout layout = new FrameLayout(this);
                    layout.setLayoutParams(new LinearLayout.LayoutParams(-1, -1));
                    layout.addView(verticalLineView);
                    layout.addView(welcomeView);
                    layout.addView(footerView);
                    layout.addView(glowLineView);

                    View padding = new View(this);
                    padding.setVisibility(View.INVISIBLE);
                    // The invisible spacer's height is half the screen width, for example 360 px
                    // on a 720 px wide screen, which pushes the welcome stack down.
                    padding.setLayoutParams(new LinearLayout.LayoutParams(-1, YouquApplication.getInstance().getScreenWidth() / 2));

                    LinearLayout ll = new LinearLayout(this);
                    ll.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
                    ll.setOrientation(LinearLayout.VERTICAL);

                    ll.addView(padding);
                    ll.addView(layout);

                    streamContainer.addView(ll);

                    // The welcome row fades in, scales from its center, and drops from -height/8
                    // with a strong anticipate, all over 600 ms. Fill before keeps it hidden and
                    // small until the start.
                    Animation animation = new AlphaAnimation(0, 1);
                    animation.setInterpolator(new LinearInterpolator());

                    Animation animation2 = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    animation2.setInterpolator(new LinearInterpolator());

                    Animation animation3 = new TranslateAnimation(0, 0,
                            -welcomeView.getMeasuredHeight() / 8, 0);
                    animation3.setInterpolator(new AnticipateInterpolator(10.0f));

                    AnimationSet as = new AnimationSet(false);
                    as.addAnimation(animation);
                    as.addAnimation(animation2);
                    as.addAnimation(animation3);
                    as.setDuration(600);
                    as.setFillEnabled(true);
                    as.setFillBefore(true);
                    as.setFillAfter(false);
                    as.setAnimationListener(new StreamWelcomeAddFriendAnimationListener(this));

                    String startY = "startY=" + (-(YouquApplication.getInstance().getScreenWidth() / 2 - getResources().getDimension(R.dimen.register_take_photo_height) / 2.0f));
                    // The glow line moves down to the welcome row's middle minus half its own
                    // height while fading out over 300 ms. For example, a row of 400 and a glow of
                    // 20 gives 190. Its listener is given the row's entrance set.
                    Animation animation4 = new TranslateAnimation(0, 0, 0, welcomeView.getMeasuredHeight() / 2 - glowLineDrawable.getIntrinsicHeight() / 2);

                    Animation alphaOutAnimation2 = new AlphaAnimation(1, 0);

                    AnimationSet as2 = new AnimationSet(true);
                    as2.addAnimation(animation4);
                    as2.addAnimation(alphaOutAnimation2);
                    as2.setDuration(300);
                    as2.setFillEnabled(true);
                    as2.setFillBefore(true);
                    as2.setFillAfter(true);
                    as2.setAnimationListener(new StreamAdFadeOutAnimationListener(this, as));

                    // Moves the footer down by the full welcome height over 600 ms and holds
                    // there. Its listener is given the glow set, so the chain runs
                    // switchAnimation, then this and animationAd, then as2, then as.
                    Animation animation5 = new TranslateAnimation(
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE, 0,
                            Animation.ABSOLUTE,
                            welcomeView.getMeasuredHeight()
                    );

                    animation5.setDuration(600);
                    animation5.setFillEnabled(true);
                    animation5.setFillAfter(true);
                    animation5.setAnimationListener(new StreamAdFadeInAnimationListener(this, as2));

                    // Grows only vertically, 0 to 1, from the default top-left pivot, keeping the
                    // start state before it begins.
                    Animation animationAd = new ScaleAnimation(
                            1, 1,
                            0, 1);
                    animationAd.setDuration(600);
                    animationAd.setFillEnabled(true);
                    animationAd.setFillBefore(true);
                    animationAd.setFillAfter(false);

                    // Shrinks from 1.05 to 1.0 about the center with an anticipate of 5 over 350
                    // ms. Its listener receives the footer translation and animationAd.
                    Animation switchAnimation = new ScaleAnimation(
                            1.05f, 1.0f,
                            1.05f, 1.0f,
                            Animation.RELATIVE_TO_SELF, 0.5f,
                            Animation.RELATIVE_TO_SELF, 0.5f);

                    switchAnimation.setInterpolator(new AnticipateInterpolator(5f));
                    switchAnimation.setDuration(350);
                    switchAnimation.setFillEnabled(true);
                    switchAnimation.setFillBefore(true);
                    switchAnimation.setFillAfter(false);
                    switchAnimation.setAnimationListener(new StreamSwitchAnimationListener(this, animation5, animationAd));

                    // The welcome sequence starts on page 0. Request 34 later moves it to page 1.
                    slidePageView.selectPage(0, true);


                    ListCacheObject loc = ListCacheManager.getInstance().getList(ListCacheManager.storyListCacheKey(PengYouQuanManager.getInstance().getMyId()), true);

                    List<StoryObject> items = new ArrayList<StoryObject>();

                    items.add(StoryObject.sFakeStoryObject);
                    items.addAll(loc.mList);

                    // A separate adapter on a throwaway ListView, used only to build story item
                    // views for the overlay. Its item 0 is the fake story.
                    StoryListAdapter adapter = new StoryListAdapter(this, new ListView(this));
                    adapter.setItems(items);

                    List<View> views = Lists.newArrayListWithExpectedSize(loc.mList.size());

                    int startOffsetY = (int)getResources().getDimension(R.dimen.welcome_story_animation_start_offset_y);
                    int gridHeight = (int)getResources().getDimension(R.dimen.welcome_story_item_height);
                    welcomeOverlay = new RelativeLayout(this);
                    welcomeOverlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));

                    navigationBar.addView(welcomeOverlay);

                    // Half the cached story count, rounded up and capped at 3. For example, 0
                    // stories gives 0 rows, 1 gives 1, 5 gives 3, and 8 gives 4, then 3. The cast
                    // requires the adapter's views to carry RelativeLayout params.
                    int count = (loc.mList.size() + 1) / 2;

                    if (count > 3) {
                        count = 3;
                    }

                    for (int i = 0; i < count; i++) {
                        View view = adapter.getView(i, null, welcomeOverlay);
                        RelativeLayout.LayoutParams rlp2 = (RelativeLayout.LayoutParams)view.getLayoutParams();
                        rlp2.topMargin = i * gridHeight + startOffsetY;
                        view.setVisibility(View.INVISIBLE);

                        welcomeOverlay.addView(view);
                        views.add(view);
                    }

                    for (int i = 0; i < views.size(); i++) {
                        View view = views.get(i);
                        // Rows slide in 500 ms apart: at 0, 500 and 1000 ms for three rows.
                        view.postDelayed(new StreamSlideInRunnable(this, view), 500 * i);
                    }

                    // Runs after every row has started, at 500 times (count + 1) ms, for example
                    // 2000 ms for three rows. It receives switchAnimation, the head of the chain
                    // above.
                    footerView.postDelayed(new StreamShowAdRunnable(this, switchAnimation), 500 * (count + 1));
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // The friend stream's strong cache entry is evicted before the base teardown.
        ListCacheManager.getInstance().evictStrong(ListCacheManager.streamFriendCacheKey());

        super.onDestroy();
    }

    private void checkLatestVersion() {
        // check version
        if (!updateChecked) {
            // pendingVersion is set from preferences on every unchecked call, even when no newer
            // version exists. The version is treated as newer when compareVersion is positive.
            String clientVersion = AppPreferences.getPreferences(this).
                    getString("STR_LATEST_CLIENT_VERSION", null);

            this.pendingVersion = clientVersion;

            if (YouquApplication.compareVersion(clientVersion) > 0) {
                updateChecked = true;

                // An apk already on disk leads to the install dialog with request 13. Otherwise
                // the update dialog with request 14 is shown. Both add the stored release info
                // after a blank line when it is non-empty.
                if (UpdateService.isApkDownloaded(clientVersion)) {
                    Intent intent = new Intent(this, DialogActivity.class);
                    String info = AppPreferences.getPreferences(this).
                            getString("STR_LATEST_CLIENT_VERSION_INFO", null);

                    String text = getResources().getString(R.string.install_dialog_message, clientVersion);

                    if (info != null && info.length() > 0) {
                        text = text + "\n\n" + info;
                    }

                    intent.putExtra("STR_DLG_NORMAL_CONTENT", text);

                    startActivityForResult(intent, 13);
                } else {
                    Intent intent = new Intent(this, DialogActivity.class);
                    String info = AppPreferences.getPreferences(this).
                            getString("STR_LATEST_CLIENT_VERSION_INFO", null);

                    String text = getResources().getString(R.string.update_dialog_message, clientVersion);

                    if (info != null && info.length() > 0) {
                        text = text + "\n\n" + info;
                    }

                    intent.putExtra("STR_DLG_NORMAL_CONTENT", text);

                    startActivityForResult(intent, 14);
                }
            }
        }
    }

    final void hideShareMenu() {
        // check
        if (!shareAnimating) {
            // Unlike showShareMenu, this does not touch the cover. The ring is kept visible so its
            // hide rotation can play.
            shareAnimating = true;

            shareIcon.startAnimation(rotateBackAnimation);
            shareRing.setVisibility(View.VISIBLE);
            shareRing.startAnimation(hideShareAnimation);
        }
    }

    /**
     * Clears and refills the shared streamItems instance from the friend stream cache, then tells
     * the adapter.
     */
    final void reloadStreamList() {
        // update stream here
        streamItems.clear();

        List<StreamListable> list = ListCacheManager.getInstance().getStreamList(ListCacheManager.streamFriendCacheKey());

        streamItems.addAll(list);

        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A reused instance does not re-read the welcome extra. It only broadcasts the finish,
        // returns to the center page if needed and starts a pull refresh.
        super.onNewIntent(intent);

        // notify activities in backstack to finish
        sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ASTREAM"));

        if (currentSlide != 1) {
            showCenterPage();
        }

        streamListView.startRefresh();

        if (YouquApplication.sAppStarted) {
            Toast toast = Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT);
            toast.show();
        }
    }
}
