/*
 * Runs the splash launch sequence as a polling state machine: it records a start time, initializes
 * the long connection service, and then waits until at least 800 ms have passed since the start.
 * It then posts a sign-in or new message to the handler, depending on whether initialization
 * succeeded, and stops looping.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.melmelia.sgl.service.LongConnectionService;

public class SplashThread extends RequestThread {
	/**
	 * States advance INIT, LOAD, then optionally SERVER_API, then WAIT, then EXIT; EXIT sets
	 * mIsFinished, which ends the loop in LaunchUpdate.
	 */
	private static final int LAUNCHSTATE_NONE = -1;
	private static final int LAUNCHSTATE_INIT = 0;
	private static final int LAUNCHSTATE_LOAD = 1;
	private static final int LAUNCHSTATE_WAIT = 2;
	private static final int LAUNCHSTATE_SERVER_API = 3;
	private static final int LAUNCHSTATE_EXIT = 4;
	private boolean mIsFinished;
	private int mCurState;
	private boolean mIsSignIn;
	private long mStartTime;

	public SplashThread(Context context, Handler handler, RequestParam param) {
		super(context, handler, param, 0);
	}

	@Override
	public void executeResult() {

	}

	private void LaunchInit() {
		mCurState = LAUNCHSTATE_INIT;
		mIsFinished = false;
		this.obtainMessage();
	}

	private void LaunchUpdate() {
		while (!mIsFinished) {
			switch (mCurState) {
			case LAUNCHSTATE_INIT:

				mStartTime = System.currentTimeMillis();
				mCurState = LAUNCHSTATE_LOAD;
				break;
			case LAUNCHSTATE_LOAD:
				long start = System.currentTimeMillis();
				// A true result goes straight to WAIT; false passes through SERVER_API, which here
				// only moves on to WAIT, so both paths end in WAIT.
				mIsSignIn = LongConnectionService.initialize(true);
				long time = System.currentTimeMillis() - start;
				String str = "initWhenSplashLaunch time=" + time;
				if (mIsSignIn) {
					mCurState = LAUNCHSTATE_WAIT;
				} else {
					mCurState = LAUNCHSTATE_SERVER_API;
				}
				break;
			case LAUNCHSTATE_SERVER_API:
				mCurState = LAUNCHSTATE_WAIT;
				break;
			case LAUNCHSTATE_WAIT:
				// keep the splash up for at least 800 ms before reporting the result
				long end = System.currentTimeMillis();
				// The elapsed time is measured from mStartTime set in INIT, not from the end of
				// loading. For example, start 1000 and now 1500 gives 500, so the thread sleeps
				// 100 ms and checks again; at 1800 it reports. A negative elapsed time, from a
				// clock set backwards, reports at once instead of waiting.
				if (end - mStartTime < 800 && end - mStartTime >= 0) {
					try {
						Thread.sleep(100);
					} catch (InterruptedException e) {

					}
				} else {
					sendEmptyMessage(mIsSignIn ? RequestMsg.MSG_WHAT_SIGN_IN : RequestMsg.MSG_WHAT_NEW);
					mCurState = LAUNCHSTATE_EXIT;
				}
				break;
			case LAUNCHSTATE_EXIT:
				mIsFinished = true;
				break;
			default:
				break;
			}
		}
	}

	private void LaunchFinish() {

	}

	@Override
	public void run() {
		// LaunchInit sets the state to INIT and clears mIsFinished, so LaunchUpdate starts from
		// the beginning of the sequence.
		LaunchInit();
		LaunchUpdate();
	}

}
