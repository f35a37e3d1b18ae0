package com.melmelia.sgl.manager;

import java.util.LinkedList;

/**
 * The worker thread behind SendTopicManager (SendTopicQueue) and SendReplyManager
 * (SendReplyQueue): sends the queued items one at a time once canSend() allows it, and waits before
 * the next attempt after a failure.
 */
abstract class SendQueue<T> extends Thread {

	static final long RETRY_DELAY_MS = 30000L;
	private static final long CONNECTION_POLL_MS = 5000L;

	final LinkedList<T> pending = new LinkedList<T>();
	volatile boolean running = true;

	SendQueue(String name) {
		super(name);
		setDaemon(true);
	}

	/**
	 * @return false once shut down; the manager then stops handing items over
	 */
	boolean enqueue(T item) {
		synchronized (pending) {
			if (!running) {
				return false;
			}
			if (!pending.contains(item)) {
				pending.add(item);
			}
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

	/**
	 * Whether the connection allows sending now.
	 */
	abstract boolean canSend();

	/**
	 * @return false when the next attempt is to wait RETRY_DELAY_MS
	 */
	abstract boolean send(T item);

	@Override
	public void run() {
		try {
			while (running) {
				T item;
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
					item = pending.poll();
				}
				if (item == null || !running) {
					continue;
				}
				if (!send(item)) {
					Thread.sleep(RETRY_DELAY_MS);
				}
			}
		} catch (InterruptedException e) {
			// shut down
		}
	}
}
