/*
 * Shows the splash screen, records the display size in the application object, sends a splash
 * request and moves to the next screen based on the reply. onCreate registers this activity as the
 * request callback before starting the request, so the reply reaches handleMessage. A sign-in
 * reply opens a stream or notification screen and then starts a full or mutation fetch. A new-user
 * reply opens FakeStreamActivity. Static flags let other code ask whether a splash has been
 * created and whether markReady has been called.
 */
package com.melmelia.sgl.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Message;
import android.view.Display;
import android.view.WindowManager;

import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.FullFetchParam;
import com.melmelia.sgl.request.MutationFetchParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.SplashParam;
import com.melmelia.sgl.signin.FakeStreamActivity;

public class SplashActivity extends BaseRequestActivity implements MessageHandler {

	/**
	 * Set at the start of every onCreate and never cleared here, so it stays true for the rest of
	 * the process once any splash instance exists.
	 */
	private static boolean created = false;

	/**
	 * Only markReady sets this flag, and nothing in this class clears it.
	 */
	private static boolean ready = false;

	public static boolean isCreated() {
		return created;
	}
	
	public static boolean isReady() {
		return ready;
	}
	
	public static void markReady() {
		ready = true;
	}
	
	@Override
	protected final boolean allowsSplashRedirect() {
		return false;
	}

	private int notificationType = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		SplashActivity.created = true;
		super.onCreate(savedInstanceState);
		
		getWindow().setFormat(PixelFormat.RGBA_8888);

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

		Display  display = wm.getDefaultDisplay();
		// StorySettingActivity later reads the stored width to make its header square.
		YouquApplication.getInstance().setScreenSize(display.getWidth(), display.getHeight());
		
		// Must come before startRequest so that the splash reply is delivered to handleMessage.
		setCallback(this);
		
		// Defaults to 0 when the launching intent has no such extra, which sends a sign-in to the
		// plain stream screen.
		notificationType = getIntent().getIntExtra("INT_MSG_NOTIFICATION_TYPE", 0);

		setContentView(R.layout.layout_splash);

		SplashParam splashParam = RequestFactory.createRequestParam(SplashParam.class);
		startRequest(splashParam);
	}

	@Override
	public final void handleMessage(final int requestType, final Message message) {
		// Replies that arrive after finish are dropped, including replies to the fetch requests
		// started below, because finish has already been called by then.
		if (this.isFinishing()) {
			return;
		}

		switch (message.what) {
        case RequestMsg.MSG_WHAT_SIGN_IN:
			// For example, type 4 or 8 opens NotificationActivity, type 5 opens StreamActivity
			// with the type attached, and 0 or below opens StreamActivity with no extras.
			// putExtras then copies every extra from the launching intent onto the new one.
			if (notificationType > 0) {
				if (notificationType == 4 
						|| notificationType == 8) {
					Intent intent = new Intent(this, NotificationActivity.class);
					intent.putExtra("INT_MSG_NOTIFICATION_TYPE", notificationType);
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();
				} else {
					final Intent intent = new Intent(this, StreamActivity.class);
					intent.putExtra("INT_MSG_NOTIFICATION_TYPE", notificationType);
					intent.putExtras(getIntent());
					startActivity(intent);
					finish();
				}
			} else {
			    openAndFinish(StreamActivity.class);
			}
			// full fetch or mutation fetch
			YouquApplication application = YouquApplication.getInstance();
			// Runs after the next screen is launched and this one is finished. It picks a mutation
			// fetch once a full fetch is recorded for the version, and a full fetch otherwise.
			if (application.isFullFetchedForVersion()) {
				MutationFetchParam mutationFetchParam = RequestFactory.createRequestParam(MutationFetchParam.class);
				startRequest(mutationFetchParam);
			} else {
				FullFetchParam fullFetchParam = RequestFactory.createRequestParam(FullFetchParam.class);
				startRequest(fullFetchParam);
			}
			break;
        case RequestMsg.MSG_WHAT_NEW:
        	openAndFinish(FakeStreamActivity.class);
        	break;
		default:
		    break;    
		}
	}
}
