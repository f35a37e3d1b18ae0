package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SendReplyThread;

import java.util.LinkedList;

/**
 * The worker thread of SendReplyManager: sends the queued replies and emotions one at a time with
 * SendReplyThread once a connection is there, and reports each result back to the manager. A reply
 * the server refused is dropped; one that did not get through is handed back and tried again after
 * a pause. Every attempt ends with BROADCAST_REPLY_SENT carrying the topic id and the result
 * (8 reply, 9 emotion, 1 failure).
 */
final class SendReplyQueue extends Thread {

	static final long RETRY_DELAY_MS = 30000L;
	private static final long CONNECTION_POLL_MS = 5000L;

	private final SendReplyManager manager;
	private final LinkedList<SendReplyParam> pending = new LinkedList<SendReplyParam>();
	private volatile boolean running = true;

	SendReplyQueue(SendReplyManager manager) {
		super("SendReplyQueue");
		this.manager = manager;
		setDaemon(true);
		start();
	}

	/**
	 * @return false once shut down; the manager then stops handing replies over
	 */
	boolean enqueue(SendReplyParam param) {
		synchronized (pending) {
			if (!running) {
				return false;
			}
			pending.add(param);
			pending.notifyAll();
			return true;
		}
	}

	void shutdown() {
		synchronized (pending) {
			running = false;
			pending.clear();
			pending.notifyAll();
		}
		interrupt();
	}

	@Override
	public void run() {
		try {
			while (running) {
				SendReplyParam param;
				synchronized (pending) {
					while (running && pending.isEmpty()) {
						pending.wait();
					}
					if (!running) {
						return;
					}
				}
				while (SendTopicManager.getConnectionType() == ConnectionType.NO_CONNECTION) {
					Thread.sleep(CONNECTION_POLL_MS);
				}
				synchronized (pending) {
					param = pending.poll();
				}
				if (param == null || !running) {
					continue;
				}
				if (!send(param)) {
					Thread.sleep(RETRY_DELAY_MS);
				}
			}
		} catch (InterruptedException e) {
			// shut down
		}
	}

	/**
	 * @return false when the reply is to be tried again
	 */
	private boolean send(SendReplyParam param) {
		SendReplyThread thread = new SendReplyThread(YouquApplication.getInstance(), null, param);
		thread.run();
		int result = thread.getResult();
		if (!running) {
			return true;
		}
		boolean retry = false;
		if (result == 8 || result == 9 || thread.isApiException()) {
			manager.removeReply(param);
		} else {
			retry = true;
			manager.markEntrySent(param);
		}
		Intent intent = new Intent("BROADCAST_REPLY_SENT");
		intent.putExtra("BROADCAST_MSG_STR_REPLY_TOPIC_ID", param.mTopicMessageId.getId());
		intent.putExtra("INT_MSG_NEW_MSG_RESULT", result);
		YouquApplication.getInstance().sendBroadcast(intent);
		return !retry;
	}
}
