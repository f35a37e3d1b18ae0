package com.melmelia.sgl.manager;

import android.content.Intent;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SendReplyThread;

/**
 * The worker thread of SendReplyManager: sends the queued replies and emotions one at a time with
 * SendReplyThread once a connection is there, and reports each result back to the manager. A reply
 * the server refused is dropped; one that did not get through is handed back and tried again after
 * a pause. Every attempt ends with BROADCAST_REPLY_SENT carrying the topic id and the result
 * (8 reply, 9 emotion, 1 failure).
 */
final class SendReplyQueue extends SendQueue<SendReplyParam> {

	private final SendReplyManager manager;

	SendReplyQueue(SendReplyManager manager) {
		super("SendReplyQueue");
		this.manager = manager;
		start();
	}

	@Override
	boolean canSend() {
		return SendTopicManager.getConnectionType() != ConnectionType.NO_CONNECTION;
	}

	/**
	 * @return false when the reply is to be tried again
	 */
	@Override
	boolean send(SendReplyParam param) {
		SendReplyThread thread = new SendReplyThread(YouquApplication.getInstance(), null, param);
		thread.run();
		int result = thread.getResult();
		if (!running) {
			return true;
		}
		boolean retry = false;
		if (result == RequestMsg.MSG_WHAT_MSG_REPLY_OK || result == RequestMsg.MSG_WHAT_MSG_REPLY_EMOTION_OK || thread.isApiException()) {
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
