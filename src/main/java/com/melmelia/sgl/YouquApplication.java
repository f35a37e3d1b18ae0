/*
 * Application subclass that publishes itself as a static instance during onCreate, records screen
 * size and density, and starts a background EGL support check. Sign-in state lives in
 * AppPreferences: saveSignIn writes STR_SIGN_IN_ID, isSignedIn tests for it, and signOut removes
 * it and tears down sessions, managers, the long connection service and caches. A full-fetch
 * marker tied to version 2.1.3 is set by markFullFetched and dropped on each sign-in or sign-out.
 */
package com.melmelia.sgl;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.Display;
import android.view.WindowManager;
import android.widget.Toast;

import com.soldalor.common.api.ApiServerType;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.BitmapCache;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.StringCounterCache;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.signin.FakeStreamActivity;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.book.PageCache;

public class YouquApplication extends Application {

    public static boolean sAppStarted = false;
    private static YouquApplication sInstance = null;

    private boolean mStarted = true;
    private int mScreenWidth = 0;
    private int mScreenHeight = 0;
    private float mDensity = 1f;
    private Toast mToast = null;

    /**
     * Compares a dotted version with 2.1.3 part by part as integers, and the first differing part
     * decides 1 or -1, so 2.1.10 gives 1. Null, or a non-numeric part within the shared length,
     * gives 0. When all shared parts match, the result is the difference in part counts: 2.1 gives
     * -1 and 2.1.3.0.0 gives 2, so only the sign is meaningful.
     */
    public static int compareVersion(String version) {
        if (version == null) {
            return 0;
        }

        String[] toks0 = version.split("\\.");
        String[] toks1 = "2.1.3".split("\\.");
        int L = Math.min(toks0.length, toks1.length);
        for (int i = 0; i < L; i++) {
            try {
                int d0 = Integer.parseInt(toks0[i]);
                int d1 = Integer.parseInt(toks1[i]);
                if (d0 > d1) {
                    return 1;
                } else if (d0 < d1) {
                    return -1;
                }
            } catch (NumberFormatException e) {
                return 0;
            }
        }

        return toks0.length - toks1.length;
    }

    /**
     * The suffix checks run against the literal A2.1.3, which ends in neither CANARY nor DEV, so
     * PROD is returned.
     */
    public static ApiServerType getServerType() {
        if ("A2.1.3".endsWith("CANARY")) {
            return ApiServerType.CANARY;
        } else if ("A2.1.3".endsWith("DEV")) {
            return ApiServerType.DEV;
        }
        return ApiServerType.PROD;
    }

    /**
     * Null until onCreate has assigned the instance.
     */
    public static YouquApplication getInstance() {
        return sInstance;
    }

    public static void clearAllCaches() {
        BitmapCache.clearCache();
        StringCounterCache.clear();
        ListCacheManager.getInstance().reset();
        AppUtil.clearCache();
        AppUtil.clearUpdateDir();
    }

    /**
     * Same steps as clearAllCaches except AppUtil.clearCache(), which is skipped.
     */
    public static void clearCachesQuick() {
        BitmapCache.clearCache();
        StringCounterCache.clear();
        ListCacheManager.getInstance().reset();
        AppUtil.clearUpdateDir();
    }

    public static void releaseBitmaps() {
        BitmapCache.clearCache();
    }

    public final void setScreenSize(final int l, final int s) {
        this.mScreenWidth = l;
        this.mScreenHeight = s;
    }

    public final int getScreenWidth() {
        return this.mScreenWidth;
    }

    public final float getDensity() {
        return this.mDensity;
    }

    public final int getScreenHeight() {
        return this.mScreenHeight;
    }

    public final synchronized void saveSignIn() {
        // The name card and id chain is dereferenced without checks, so PengYouQuanManager must
        // already hold the signed-in user's card.
        String id = PengYouQuanManager.getInstance().getMyNameCard().getId().getId();

        SharedPreferences.Editor editor = AppPreferences.getPreferences(this).edit();
        editor.putString("STR_SIGN_IN_ID", id);
        editor.remove("BOOL_EXIST_USER");
        // commit writes synchronously; clearFullFetched then makes isFullFetchedForVersion report
        // false until markFullFetched runs again.
        editor.commit();
        clearFullFetched();
    }

    public final synchronized boolean isSignedIn() {
        // Signed in means the id key exists; the stored value itself is not inspected.
        return AppPreferences.getPreferences(getApplicationContext()).getString("STR_SIGN_IN_ID", null) != null;
    }

    public final synchronized void signOut() {
        // Preference keys are removed and committed first, so isSignedIn is already false before
        // the session logouts, manager resets and service stop that follow.
        SharedPreferences.Editor editor = AppPreferences.getPreferences(getApplicationContext()).edit();
        editor.remove("STR_SIGN_IN_ID");
        editor.remove("BOOL_EXIST_USER");
        editor.remove("STR_MY_RECENT_WITH");
        editor.commit();
        clearFullFetched();
        SinaSession.getInstance().logout();
        WeiboAuthManager.getInstance().logout();
        RenrenSession.getInstance().logout();
        PengYouQuanManager.getInstance().clear();
        SendTopicManager.reset();
        SendReplyManager.reset();
        LongConnectionService.clearState();
        ClientPreferences.clearPreferences();
        LocalContactManager.reset();

        final Intent intent = new Intent();
        intent.setClass(this, LongConnectionService.class);
        stopService(intent);
        BitmapCache.clearCache();
        PageCache.clearPool();
    }

    public final void exitToLogin() {
        Intent intent = new Intent(this, FakeStreamActivity.class);
        // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the application
        // context rather than from an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);

        sendBroadcast(new Intent("BROADCAST_EXIT_APP_AND_GO_TO_LOGIN"));
    }

    public final synchronized boolean isFullFetchedForVersion() {
        String vs = AppPreferences.getPreferences(getApplicationContext()).getString("STR_FULL_FETCHED_VERSION", null);
        // Only an exact 2.1.3 marker counts; a marker saved under any other version string reads
        // as not fetched.
        return vs != null && vs.equals("2.1.3");
    }

    public final synchronized void markFullFetched() {
        SharedPreferences.Editor editor = AppPreferences.getPreferences(getApplicationContext()).edit();
        editor.putString("STR_FULL_FETCHED_VERSION", "2.1.3");
        editor.commit();
    }

    /**
     * Called by saveSignIn and signOut, so a change of account drops the marker.
     */
    public final void clearFullFetched() {
        SharedPreferences.Editor editor = AppPreferences.getPreferences(getApplicationContext()).edit();
        editor.remove("STR_FULL_FETCHED_VERSION");
        editor.commit();
    }

    @Override
    public void onCreate() {
        toString();
        // Assigned before super.onCreate, so getInstance returns this object for anything that
        // runs from here on.
        sInstance = this;
        super.onCreate();

        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        final Display d = wm.getDefaultDisplay();
        setScreenSize(d.getWidth(), d.getHeight());
        // Replaces the 1f default that getDensity returns before onCreate.
        mDensity = getResources().getDisplayMetrics().density;

        LongConnectionService.loadState();

        // STATISTICS
        AppPreferences.getPreferences(this).getBoolean("BOOL_STATISTICS_ENABLED", false);

        mStarted = true;
        // The EGL support check runs on its own thread rather than the main thread.
        new Thread(new RendererInitTask(this)).start();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

        // Only the bitmap cache is released; list and string caches stay.
        BitmapCache.clearCache();
    }

}
