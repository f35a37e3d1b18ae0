package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.soldalor.common.data.MessageId;

import java.util.LinkedList;

/**
 * The worker thread of SendTopicManager: sends the queued topics one at a time with
 * SendTopicThread, once a connection (Wi-Fi when the user asked for Wi-Fi only) is there, reports
 * each result back to the manager and announces it with BROADCAST_SENDING_STATUS_CHANGED and, on
 * success, BROADCAST_TOPIC_SENT. After a failure it waits before the next attempt.
 */
final class SendTopicQueue extends Thread {

	static final long RETRY_DELAY_MS = 30000L;
	private static final long CONNECTION_POLL_MS = 5000L;

	private final SendTopicManager manager;
	private final LinkedList<SendTopicEntry> pending = new LinkedList<SendTopicEntry>();
	private volatile boolean running = true;

	SendTopicQueue(SendTopicManager manager) {
		super("SendTopicQueue");
		this.manager = manager;
		setDaemon(true);
		start();
	}

	/**
	 * @return false once shut down; the manager then stops handing entries over
	 */
	boolean enqueue(SendTopicEntry entry) {
		synchronized (pending) {
			if (!running) {
				return false;
			}
			if (!pending.contains(entry)) {
				pending.add(entry);
			}
			pending.notifyAll();
			return true;
		}
	}

	/**
	 * Drops an entry not yet started.
	 */
	boolean remove(SendTopicEntry entry) {
		synchronized (pending) {
			return pending.remove(entry);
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

	private static boolean canSend() {
		ConnectionType type = SendTopicManager.getConnectionType();
		if (type == ConnectionType.NO_CONNECTION) {
			return false;
		}
		return type == ConnectionType.WIFI || !ClientPreferences.getInstance().isSendOnlyOnWifi();
	}

	@Override
	public void run() {
		try {
			while (running) {
				SendTopicEntry entry;
				synchronized (pending) {
					while (running && pending.isEmpty()) {
						pending.wait();
					}
					if (!running) {
						return;
					}
				}
				while (!canSend()) {
					Thread.sleep(CONNECTION_POLL_MS);
				}
				synchronized (pending) {
					entry = pending.poll();
				}
				if (entry == null || !running) {
					continue;
				}
				if (!send(entry)) {
					Thread.sleep(RETRY_DELAY_MS);
				}
			}
		} catch (InterruptedException e) {
			// shut down
		}
	}

	private boolean send(SendTopicEntry entry) {
		SendTopicParam param = entry.mParam;
		if (param.mBatchId != null) {
			param.mBatchCompleted = isLastOfBatch(entry);
		}
		manager.setCurrentMessageId(new MessageId(param.getId()));
		broadcast("BROADCAST_SENDING_STATUS_CHANGED");

		SendTopicThread thread = new SendTopicThread(YouquApplication.getInstance(), null, param);
		thread.run();
		boolean sent = thread.getResult() == 7;

		manager.setCurrentMessageId(null);
		if (!running) {
			return sent;
		}
		if (sent) {
			manager.removeEntry(param);
			broadcast("BROADCAST_TOPIC_SENT");
		} else {
			String reason = thread.getApiExceptionReason();
			manager.markSendFailed(param, reason != null ? System.currentTimeMillis() : 0, reason,
					thread.hasFatalError());
		}
		broadcast("BROADCAST_SENDING_STATUS_CHANGED");
		return sent;
	}

	/**
	 * A block completes its batch when no other block of the batch is still queued.
	 */
	private boolean isLastOfBatch(SendTopicEntry entry) {
		synchronized (manager) {
			for (SendTopicEntry other : manager.queue) {
				if (other != entry && entry.mParam.mBatchId.equals(other.mParam.mBatchId)) {
					return false;
				}
			}
		}
		return true;
	}

	private static void broadcast(String action) {
		YouquApplication.getInstance().sendBroadcast(new Intent(action));
	}
}
