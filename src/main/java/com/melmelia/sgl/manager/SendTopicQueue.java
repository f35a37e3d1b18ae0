package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.request.SendTopicThread;
import com.soldalor.common.data.MessageId;

/**
 * The worker thread of SendTopicManager: sends the queued topics one at a time with
 * SendTopicThread, once a connection (Wi-Fi when the user asked for Wi-Fi only) is there, reports
 * each result back to the manager and announces it with BROADCAST_SENDING_STATUS_CHANGED and, on
 * success, BROADCAST_TOPIC_SENT. After a failure it waits before the next attempt.
 */
final class SendTopicQueue extends SendQueue<SendTopicEntry> {

	private final SendTopicManager manager;

	SendTopicQueue(SendTopicManager manager) {
		super("SendTopicQueue");
		this.manager = manager;
		start();
	}

	/**
	 * Drops an entry not yet started.
	 */
	boolean remove(SendTopicEntry entry) {
		synchronized (pending) {
			return pending.remove(entry);
		}
	}

	@Override
	boolean canSend() {
		ConnectionType type = SendTopicManager.getConnectionType();
		if (type == ConnectionType.NO_CONNECTION) {
			return false;
		}
		return type == ConnectionType.WIFI || !ClientPreferences.getInstance().isSendOnlyOnWifi();
	}

	@Override
	boolean send(SendTopicEntry entry) {
		SendTopicParam param = entry.mParam;
		if (param.mBatchId != null) {
			param.mBatchCompleted = isLastOfBatch(entry);
		}
		manager.setCurrentMessageId(new MessageId(param.getId()));
		broadcast("BROADCAST_SENDING_STATUS_CHANGED");

		SendTopicThread thread = new SendTopicThread(YouquApplication.getInstance(), null, param);
		thread.run();
		boolean sent = thread.getResult() == RequestMsg.MSG_WHAT_MSG_SEND_OK;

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
