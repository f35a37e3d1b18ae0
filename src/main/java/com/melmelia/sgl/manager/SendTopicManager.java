/*
 * Keeps the ordered queue of topic posts waiting to be sent and persists it as one serialized
 * string in the send_messages preferences. It offers the queued entries to a SendTopicQueue
 * sender. Each change to the queue is made under the instance lock and saved, and most changes
 * then call sendPending so that entries not yet handed over are offered in order. Alongside the
 * queue it updates the list cache and the post count and sends broadcasts. currentMessageId marks
 * the one entry that cancelling and batch removal leave in place.
 */
package com.melmelia.sgl.manager;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.common.collect.Lists;
import com.soldalor.common.data.BatchId;
import com.soldalor.common.data.MessageId;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.utils.AppUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SendTopicManager {
	private static SendTopicManager instance = null;
	
	/**
	 * These fields cache the last getConnectionType answer and the time it was taken.
	 */
	private static long lastCheckTime = 0;
	private static ConnectionType connectionType = ConnectionType.NO_CONNECTION;
	private static ConnectivityManager connectivityManager = null;
	
	private SendTopicQueue sender = null;
	
	private volatile MessageId currentMessageId = null;
	volatile boolean needsRefresh = true;
	List<SendTopicEntry> queue = null;
	/**
	 * Scratch set used only by getTopicMessages to merge batch entries; it is emptied before and
	 * after each use.
	 */
	private Set<BatchId> batchIds = new HashSet<BatchId>();
	
	/**
	 * Runs before instance is assigned, so reset here only wipes the stored preferences and writes
	 * the version. A missing or older stored version therefore discards any persisted queue.
	 */
	private SendTopicManager() {
		String version = YouquApplication.getInstance().getSharedPreferences("send_messages", 0).getString("SHARED_PREFERENCES_VERSION", null);
		if (version == null || YouquApplication.compareVersion(version) < 0) {
			reset();
		}
	}
	
	public static synchronized SendTopicManager getInstance() {
		if (instance == null) {
			instance = new SendTopicManager();
			String serialized = YouquApplication.getInstance().getSharedPreferences("send_messages", 0).getString("send_messages", null);
			if (serialized != null) {
				try {
					// A failed or absent deserialization leaves queue null, and it falls through
					// to an empty list.
					instance.queue = (List<SendTopicEntry>) AppUtil.deserialize(serialized);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (instance.queue == null) {
				instance.queue = new ArrayList<SendTopicEntry>();
			}
			// Restored entries are not with any sender yet, so each flag is cleared and
			// sendPending offers them again.
			for (SendTopicEntry entry : instance.queue) {
				entry.mIsSending = false;
			}
		}
		
		// Also rebuilds the sender after reset shut it down, clearing the current id and
		// restarting delivery of the existing queue.
		if (instance.sender == null) {
			instance.setCurrentMessageId(null);
			instance.sender = new SendTopicQueue(instance);
			instance.sendPending();
		}
		
		return instance;
	}
	
	/**
	 * A zero failure timestamp only retries, because the cleared flag lets sendPending offer the
	 * entry again. A nonzero timestamp either deletes the entry and broadcasts the deletion, or
	 * stores the time and reason on the request and keeps the entry queued.
	 */
	final synchronized void markSendFailed(SendTopicParam param, long apiSendFailedTimestamp, String apiSendFailedReason, boolean deleteOnFail) {
		if (param != null) {
			int i = 0;
			for (; i < queue.size(); i++) {
				SendTopicEntry entry = queue.get(i);
				if (entry.mParam.getId().equals(param.getId())) {
					entry.mIsSending = false;
					if (apiSendFailedTimestamp != 0) {
						if (deleteOnFail) {
							queue.remove(i);
							saveQueue();
							sendPending();
							Intent intent = new Intent("BROADCAST_TOPIC_OR_REPLY_DELETED");
							YouquApplication.getInstance().sendBroadcast(intent);
							return;
						} else {
							entry.mParam.mApiSendFailedTimestamp = apiSendFailedTimestamp;
							entry.mParam.mApiSendFailedReason = apiSendFailedReason;
							saveQueue();
						}
					}
					sendPending();
					break;
				}
			}
		}
	}
	
	/**
	 * After this, getInstance rebuilds the sender on its next call.
	 */
	public static synchronized void reset() {
		if (instance != null && instance.sender != null) {
			instance.sender.shutdown();
			instance.sender = null;
		}
		if (instance != null && instance.queue != null) {
			instance.queue.clear();
		}
		
		if (instance != null) {
			instance.setCurrentMessageId(null);
		}
		
		SharedPreferences.Editor editor = YouquApplication.getInstance().getSharedPreferences("send_messages", 0).edit();
		editor.clear();
		editor.putString("SHARED_PREFERENCES_VERSION", "2.1.3");
		editor.commit();
	}
	
	synchronized void removeEntry(SendTopicParam param) {
		if (param != null) {
			int i = 0;
			for (; i < queue.size(); i++) {
				SendTopicEntry entry = queue.get(i);
				if (entry.mParam.getId().equals(param.getId())) {
					queue.remove(i);
					saveQueue();
					break;
				}
			}
		}
	}

	public static ConnectionType getConnectionType() {
		long now = System.currentTimeMillis();
		// The system is queried at most once every 10000 ms, and a negative difference from a
		// clock set back also forces a check. With the last check at 5000 and now at 12000, the
		// cached type is returned.
		if (now - lastCheckTime < 0 || now - lastCheckTime > 10000) {
			lastCheckTime = now;
			
			if (connectivityManager == null) {
				connectivityManager = (ConnectivityManager) YouquApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
			}

			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			
			if (networkInfo == null) {
				connectionType = ConnectionType.NO_CONNECTION;
			} else if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
				connectionType = ConnectionType.WIFI;
			} else {
				connectionType = ConnectionType.OTHER;
			}
		}
		return connectionType;
	}
	public static void resetConnectionCheck() {
		lastCheckTime = 0;
	}
	
	/**
	 * The whole list is written each time; a serialization error is only logged and the stored
	 * copy stays as it was.
	 */
	private void saveQueue() {
		try {
			String serialized = AppUtil.serialize(queue);
			SharedPreferences.Editor editor = YouquApplication.getInstance().getSharedPreferences("send_messages", 0).edit();
			editor.putString("send_messages", serialized);
			editor.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Stops at the first entry the sender refuses, so later entries wait for the next call; the
	 * flag is set only after the sender accepts the entry.
	 */
	private synchronized void sendPending() {
		for (SendTopicEntry entry : queue) {
			if (entry.mIsSending) {
				continue;
			}
			if (sender.enqueue(entry) == false) {
				break;
			}
			entry.mIsSending = true;
		}
	}
	
	public final synchronized boolean cancelSending(MessageId messageId) {
		// Null and the current message are refused with false.
		if (messageId == null || messageId.equals(currentMessageId)) {
			return false;
		}
		
		int i = 0;
		for (; i < queue.size(); i++) {
			SendTopicEntry entry = queue.get(i);
			if (entry.mParam.getId().equals(messageId.getId())) {
				boolean removed = sender.remove(entry);
				String log = "delete sending mesaage, removed from queue=" + removed;
				
				queue.remove(i);
				saveQueue();
				
				// Removing a story post also updates that story in the cache, and screens are told
				// the story changed.
				if (entry.mParam.mStoryObject != null) {
					StoryObject s = ListCacheManager.getInstance().removeTopicFromStory(null, entry.mParam.mStoryObject.mId);
					Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
					if (s != null) {
						intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", s);
					}
					YouquApplication.getInstance().sendBroadcast(intent);
				}
				
				ListCacheManager.getInstance().removeTopicMessage(messageId.getId());
				// Undoes the increment made in enqueue.
				PengYouQuanManager.getInstance().decrementPosts();
				return true;
			}
		}
		
		return false;
	}
	public final synchronized boolean removeBatch(TopicMessageObject batch) {
		if (batch == null || batch.mBatchId == null || batch.mChilds == null || batch.mChilds.isEmpty()) {
			return false;
		}
		boolean deleted = false;
		StoryObject storyObj = null;
		Iterator<MessageId> iter = batch.mChilds.iterator();
		while (iter.hasNext()) {
			MessageId messageId = iter.next();
			// The current message stays queued, and every other child is removed.
			if (currentMessageId != null && messageId.equals(currentMessageId)) {
				continue;
			}
			for (int i = 0; i < queue.size(); i++) {
				SendTopicEntry entry = queue.get(i);
				if (entry.mParam.getId().equals(messageId.getId())) {
					boolean removed = sender.remove(entry);
					String log = "delete sending batch mesaage, removed from queue=" + removed;

					queue.remove(i);
					deleted = true;
					// Steps back so the element that shifted into slot i is checked too.
					i--;
					if (entry.mParam.mStoryObject != null) {
						// Only the story from the last removed story post goes with the broadcast.
						storyObj = ListCacheManager.getInstance().removeTopicFromStory(null, entry.mParam.mStoryObject.mId);
					}
					PengYouQuanManager.getInstance().decrementPosts();
				}
			}
		}
		// The merged batch message leaves the cache even when no entry was removed.
		ListCacheManager.getInstance().removeTopicMessage(batch.mTopicMessageId.getId());
		if (deleted) {
			saveQueue();
			Intent intent = new Intent("BROADCAST_MY_STORY_CHANGED");
			if (storyObj != null) {
				intent.putExtra("BROADCAST_MSG_OBJ_STORY_OBJECT", storyObj);
			}
			YouquApplication.getInstance().sendBroadcast(intent);
		}
		return deleted;
	}
	
	public final synchronized boolean enqueue(SendTopicParam topic) {
		if (topic == null) {
			return false;
		}
		
		SendTopicParam param = topic.cloneRequest();
		if (param == null) {
			return false;
		}
		
		SendTopicEntry entry = new SendTopicEntry(param);

		PengYouQuanManager.getInstance().incrementPosts();
		
		if (entry.mTmo != null) {
			ListCacheManager.getInstance().addTopicMessage(entry.mTmo);
			Intent intent = new Intent("BROADCAST_TOPIC_SENDING");
			YouquApplication.getInstance().sendBroadcast(intent);
		}
		queue.add(entry);
		saveQueue();
		sendPending();
		
		return true;
	}
	public final synchronized boolean enqueueBatch(List<SendTopicParam> params, BatchId batchId, StoryObject storyObject) {
		if (params == null || params.isEmpty() || batchId == null) {
			return false;
		}
		
		List<MessageId> messageIds = Lists.newArrayListWithExpectedSize(params.size());
		int index = 0;
		
		for (SendTopicParam p : params) {
			SendTopicParam param = p.cloneRequest();
			if (param == null) {
				continue;
			}
			param.mBatchId = batchId;
			// Indexes count only requests that cloned: with three params and a null second clone,
			// the other two get 0 and 1.
			param.mBatchIndex = index;
			// Every request in the batch shares this one list, which is filled as the loop runs,
			// so after the loop each holds all ids of the batch.
			param.mChilds = messageIds;
			param.mBatchCompleted = false;
			index++;
			
			SendTopicEntry entry = new SendTopicEntry(param);

			PengYouQuanManager.getInstance().incrementPosts();
			
			if (entry.mParam.mStoryObject != null) {		
				ListCacheManager.getInstance().bumpStory(entry.mParam.mStoryObject.mId, entry.mParam.mTimestamp, true);
			}
			
			queue.add(entry);
			
			// Each message id is the request timestamp as a string.
			messageIds.add(new MessageId(String.valueOf(param.mTimestamp)));
		}
		
		// One merged message stands for the whole batch in the cache; the entries are not added to
		// it one by one.
		TopicMessageObject tmo = TopicMessageObject.fillBatchMessage(storyObject, batchId, messageIds);
		if (tmo != null) {
			ListCacheManager.getInstance().addTopicMessage(tmo);
			Intent intent = new Intent("BROADCAST_TOPIC_SENDING");
			YouquApplication.getInstance().sendBroadcast(intent);
		}
		saveQueue();
		sendPending();
		
		return true;
	}
	public final void setCurrentMessageId(MessageId messageId) {
		// Compares references, so an equal but distinct id object still sets needsRefresh.
		if (this.currentMessageId != messageId) {
			this.currentMessageId = messageId;
			needsRefresh = true;
		}
	}
	public final List<TopicMessageObject> getTopicMessages() {
		// Returns null, not an empty list, when nothing is queued.
		if (queue == null || queue.isEmpty()) {
			return null;
		}
		
		batchIds.clear();
		
		List<TopicMessageObject> messages = Lists.newArrayListWithExpectedSize(queue.size());
		for (SendTopicEntry entry : queue) {
			if (entry.mParam.mBatchId == null) {
				if (entry.mTmo != null) {
					messages.add(entry.mTmo);
				}
			} else {
				// a batch is shown once, as one merged message
				if (batchIds.contains(entry.mParam.mBatchId)) {
					continue;
				}
				TopicMessageObject tmo = TopicMessageObject.fillBatchMessage(entry.mParam.mStoryObject, entry.mParam.mBatchId, entry.mParam.mChilds);
				if (tmo != null) {
					batchIds.add(entry.mParam.mBatchId);
					messages.add(tmo);
				}
			}
		}

		batchIds.clear();
		
		// Uses the message object's own ordering.
		Collections.sort(messages);

		return messages;
	}
	public final MessageId getCurrentMessageId() {
		return currentMessageId;
	}
}
