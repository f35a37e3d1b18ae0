/*
 * Android service that downloads a client update package. A start intent carrying
 * STR_MSG_CLIENT_VERSION and BOOL_MSG_IS_AUTO_DOWNLOAD launches an ApkDownloadTask unless one is
 * running, and onDownloadCompleted clears the downloading flag and stops the service. The static
 * helpers locate the downloaded package for a version and hand it to the system installer.
 */
package com.melmelia.sgl.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.IBinder;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.utils.AppUtil;

import java.io.File;

public class UpdateService extends Service {
	
    volatile boolean downloading = false;
    volatile boolean autoDownload = false;

    // Notifies listeners about the download progress of the update package.
    void notifyProgress(int progress) {
        Intent intent = new Intent("BROADCAST_UPDATE_PROGRESS");
        intent.putExtra("INT_MSG_UPDATE_PROGRESS", progress);
        sendBroadcast(intent);
    }
	
    public static boolean isApkDownloaded(String clientVer) {
        if (clientVer == null) {
            return false;
        }
    	
        boolean apkDownloaded = false;
    	
        String downloadedFilepath = 
            AppUtil.getAppDir() + "update/";
        // Dots in the version become underscores, so version 2.3.1 maps to
        // update/shiguangliu_2_3_1.apk under the app directory; installApk builds the same path.
        String newApk = 
            downloadedFilepath + "shiguangliu_" + clientVer.replace('.', '_') + ".apk";
        File f = new File(newApk);
        apkDownloaded = f.exists();
    	
        return apkDownloaded;
    }
    
    public static boolean installApk(String clientVer) {
        if (clientVer == null) {
            return false;
        }
    	
        boolean installingApk = false;
    	
        try {
            String downloadedFilepath = 
                AppUtil.getAppDir() + "update/";
            String newApk = 
                downloadedFilepath + "shiguangliu_" + clientVer.replace('.', '_') + ".apk";
            File apkFile = new File(newApk);
            if (apkFile.exists()) {				
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.fromFile(apkFile),
                        "application/vnd.android.package-archive");
                // NEW_TASK is needed because the activity is started from the application context
                // rather than from an activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                YouquApplication.getInstance().startActivity(intent);				
                installingApk = true;				
            }
        } catch (Exception e) {
            ;
        }
    	
        return installingApk;
    }

	/**
	 * Called when the download task ends. The progress broadcasts already told the screens; no
	 * activity of this service is left to close.
	 */
	void hideActivity() {
	}

	/**
	 * Called when the download task ends, whatever its outcome; a later request may start a new one.
	 */
	void onDownloadCompleted() {
		downloading = false;
		stopSelf();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (intent == null || intent.getExtras() == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		if (downloading) {
			// While a download runs, autoDownload can only go from true to the new request's
			// value: once a request with false arrives, later auto requests leave it false.
			if (autoDownload) {
				autoDownload = intent.getExtras().getBoolean(
						"BOOL_MSG_IS_AUTO_DOWNLOAD");
			}
			
			return super.onStartCommand(intent, flags, startId);
		}
		
		String verStr = 
			intent.getExtras().getString("STR_MSG_CLIENT_VERSION");
		autoDownload = 
			intent.getExtras().getBoolean("BOOL_MSG_IS_AUTO_DOWNLOAD");
		
		// autoDownload is already set from this intent even when no version is given and nothing
		// starts.
		if (verStr == null) {
			return super.onStartCommand(intent, flags, startId);
		}

		downloading = true;
		// downloading is set before the space check, so a failed check still goes through
		// onDownloadCompleted, which clears it and stops the service.
		if (AppUtil.isStorageAvailable() && AppUtil.getAvailableSpace() > 10240L) {
			ApkDownloadTask task = new ApkDownloadTask(this, (byte) 0);
			task.execute(verStr);
		} else {
			onDownloadCompleted();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}

}
