/*
 * Base for every screen here. It sends the user back through SplashActivity when the process was
 * killed and rebuilt. It also registers one receiver for a fixed list of application broadcasts
 * and passes them to handleBroadcast, which subclasses extend. The same five screens get a
 * slide-up entry animation in startActivityForResult and a slide-down exit animation in finish.
 * onPause and onResume report to Umeng analytics.
 */
package com.melmelia.sgl.activity;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.melmelia.sgl.R;
import com.melmelia.sgl.share.SelectMusicActivity;
import com.melmelia.sgl.share.SelectPoiActivity;
import com.melmelia.sgl.share.SelectWithActivity;
import com.melmelia.sgl.share.ShareActivity;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.umeng.analytics.MobclickAgent;

public abstract class BaseActivity extends Activity {
    /*
     * for receive broadcast
     */
    private BaseActivityReceiver receiver = null;

    /*
     * fields
     */
    boolean active = true;

    /**
     * Three actions close every screen except one type each. All other registered actions do
     * nothing here, and subclasses call super before handling their own.
     */
    protected void handleBroadcast(Intent intent) {
        active = true;
        String action = intent.getAction();
        if (action.equals("BROADCAST_EXIT_APP_AND_GO_TO_LOGIN")) {
            if (!(this instanceof FakeStreamActivity)) {
                finish();
                return;
            }
        } else if (action
                .equals("BROADCAST_FINISH_ALL_EXCEPT_ASTREAM")) {
            if (!(this instanceof StreamActivity)) {
                finish();
                return;
            }
        } else if (action
                .equals("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION")) {
            if (!(this instanceof NotificationActivity)) {
                finish();
                return;
            }
        }
    }

    /**
     * hide keyboard
     * 
     * @param v
     *            the editing text box
     */
    public final void hideKeyboard(View v) {
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    /**
     * start activity and finish current activity
     * 
     * @param cls
     *            the activity need to start
     */
    public final void openAndFinish(Class<?> cls) {
        startActivity(new Intent().setClass(this, cls));
        finish();
    }

    /**
     * Redirects to SplashActivity if the activity was killed.
     * 
     * @return boolean
     *             <ul>
     *             <li>true: if need redirect to SplashActivity, also call
     *             finish() in your code
     *             <li>false: else
     * 
     */
    protected final boolean redirectToSplash(int notificationType,
            Bundle notificationExtras) {
        // The activity counts as killed when SplashActivity reports that it was not created in
        // this process. The result is true in that case even when no redirect is started, so
        // callers still finish.
        boolean activityKilled = false;
        // Subclasses can override allowsSplashRedirect to return false and opt out. The method
        // then always returns false.
        if (allowsSplashRedirect()) {
            activityKilled = !SplashActivity.isCreated();
            if (activityKilled) {
                String logMsg = "Activity is killed! context=" + this;
                // guarantee to only relaunch SplashActivity once
                if (!SplashActivity.isReady()) {
                    SplashActivity.markReady();
                    Intent redirectIntent = new Intent(this,
                            SplashActivity.class);
                    // Notification data is forwarded only for a positive type, so SplashActivity
                    // can resume handling the notification after the restart.
                    if (notificationType > 0) {
                        redirectIntent.putExtra(
                                "INT_MSG_NOTIFICATION_TYPE",
                                notificationType);
                        if (notificationExtras != null) {
                            redirectIntent.putExtras(notificationExtras);
                        }
                    }
                    startActivity(redirectIntent);
                }
            }
        }
        return activityKilled;
    }

    /**
     * hide keyboard
     */
    protected final void hideReplyKeyboard() {
        View v = findViewById(R.id.et_reply_text);
        if (v != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }
    }

    public final void toggleKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * need to call finish() besides the return value
     * 
     * @see #redirectToSplash(int, Bundle)
     */
    protected final boolean needsSplashRedirect() {
        // Subclasses call this after super.onCreate, whose own redirect cannot stop the subclass's
        // onCreate. The markReady guard keeps this second call from launching SplashActivity
        // again.
        return redirectToSplash(0, null);
    }

    protected boolean allowsSplashRedirect() {
        return true;
    }

    /**
     * This calls Activity.finish directly, so the slide-down exit animation in finish is skipped.
     */
    public final void finishActivity() {
        super.finish();
    }

    @Override
    public void finish() {
        super.finish();
        // This is the same set of classes as in startActivityForResult, so these screens enter
        // sliding up and leave sliding down.
        if (this instanceof ShareActivity || this instanceof LomoActivity
                || this instanceof SelectPoiActivity
                || this instanceof SelectMusicActivity
                || this instanceof SelectWithActivity) {
            overridePendingTransition(0, R.anim.activity_down_exit);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clears the window background so each screen relies on its own layout for drawing.
        getWindow().setBackgroundDrawable(null);
        // redirect to SplashActivity if needed
        boolean activityKilled = redirectToSplash(
                getIntent().getIntExtra("INT_MSG_NOTIFICATION_TYPE",
                        0), getIntent().getExtras());
        if (activityKilled) {
            finish();
            return;
        }

        // register broadcast receiver
        receiver = new BaseActivityReceiver(this);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("BROADCAST_EXIT_APP_AND_GO_TO_LOGIN");
        intentFilter.addAction("BROADCAST_EXIT_SIGNIN_ACTIVITY");
        intentFilter.addAction("BROADCAST_FINISH_ALL_EXCEPT_ASTREAM");
        intentFilter
                .addAction("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION");
        intentFilter.addAction("BROADCAST_FULL_FETCH_FINISH");
        intentFilter.addAction("BROADCAST_MUTATION_FETCH_FINISH");
        intentFilter.addAction("BROADCAST_MY_FRIEND_LIST_CHANGED");
        intentFilter.addAction("BROADCAST_MY_NAMECARD_CHANGED");
        intentFilter.addAction("BROADCAST_MY_STORY_CHANGED");
        intentFilter.addAction("BROADCAST_STORY_DELETEED");
        intentFilter.addAction("BROADCAST_FAKE_STORY_CHANGED");
        intentFilter.addAction("BROADCAST_STATUS_CHANGED");
        intentFilter.addAction("BROADCAST_DATE_CHANGED");
        intentFilter.addAction("BROADCAST_WEATHER_CHANGED");
        intentFilter.addAction("BROADCAST_MUSIC_STATUS_CHANGED");
        intentFilter.addAction("BROADCAST_NEW_MESSAGE_NOTIFICATION");
        intentFilter.addAction("BROADCAST_NEW_USER_NOTIFICATION");
        intentFilter.addAction("BROADCAST_TOPIC_SENDING");
        intentFilter.addAction("BROADCAST_TOPIC_SENT");
        intentFilter.addAction("BROADCAST_REPLY_SENDING");
        intentFilter.addAction("BROADCAST_REPLY_SENT");
        intentFilter.addAction("BROADCAST_TOPIC_OR_REPLY_DELETED");
        intentFilter.addAction("BROADCAST_SENDING_STATUS_CHANGED");
        intentFilter.addAction("BROADCAST_NEW_WEIBO");
        intentFilter.addAction("BROADCAST_EXIT_WEIBO");
        intentFilter.addAction("BROADCAST_UPDATE_PROGRESS");
        intentFilter.addAction("BROADCAST_INITED_FROM_SERVER");
        intentFilter.addAction("BROADCAST_IFRIEND_PHOTO_UPDATED");
        intentFilter.addAction("BROADCAST_FINISH_BATCH_ACTIVITIES");
        registerReceiver(receiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (receiver != null) {
            // Unregistering before super.onDestroy stops broadcasts reaching a destroyed screen;
            // setting the field to null prevents a second unregister.
            unregisterReceiver(receiver);
            receiver = null;
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Any exception from analytics is swallowed so it cannot block the lifecycle call.
        try {
            MobclickAgent.onPause(this);
        } catch (Exception e) {
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        toString();
        super.onResume();
        try {
            MobclickAgent.onResume(this);
        } catch (Exception e) {
        }
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        // Returning true consumes every trackball event, so trackball input never reaches the
        // views.
        return true;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);

        // Only intents naming an explicit component are checked; implicit intents keep the default
        // animation.
        ComponentName component = intent.getComponent();
        if (component != null) {
            String clsName = component.getClassName();
            if (clsName != null
                    && (clsName.equals(ShareActivity.class.getCanonicalName())
                            || clsName.equals(LomoActivity.class
                                    .getCanonicalName())
                            || clsName.equals(SelectPoiActivity.class
                                    .getCanonicalName())
                            || clsName.equals(SelectMusicActivity.class
                                    .getCanonicalName()) || clsName
                                .equals(SelectWithActivity.class
                                        .getCanonicalName()))) {
                overridePendingTransition(R.anim.activity_down_enter,
                        R.anim.activity_keep);
            }
        }
    }
}
