/*
 * Keeps a persisted queue of outgoing replies and emotions and feeds them to a SendReplyQueue.
 * enqueue wraps the request in an entry, puts its display object into ListCacheManager, broadcasts
 * "BROADCAST_REPLY_SENDING", saves the list to the "send_replies" preferences and pushes pending
 * entries. markEntrySent clears an entry's sending flag and pushes again, and removeReply deletes
 * an entry and saves. The entries list is shared between these methods and is changed only inside
 * synchronized methods.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.common.collect.Lists;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.utils.AppUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class SendReplyManager {
  private static SendReplyManager instance = null;

  private SendReplyQueue replySender = null;

  private List<SendReplyManager.SendReplyEntry> entries = null;

  /**
   * Stored data with no version, or one that compareVersion ranks lower, is wiped. instance is
   * still null here, so reset only clears the preferences and writes the version, and getInstance
   * then finds no saved entries.
   */
  private SendReplyManager() {
    SharedPreferences preferenceCenter = YouquApplication.getInstance().getSharedPreferences(
			      "send_replies", 0);
    String versionNumber = preferenceCenter.getString("SHARED_PREFERENCES_VERSION", null);
    if ((versionNumber == null) || (YouquApplication.compareVersion(versionNumber) < 0))
      reset();
  }

  public static synchronized SendReplyManager getInstance()
  {
    if (instance == null) {
    	// Assigned before loading so the constructor's reset sees no instance and the loaded
    	// entries belong to the published object.
    	SendReplyManager ins = new SendReplyManager();
      instance = ins;
      SharedPreferences preferenceCenter = YouquApplication.getInstance()
          .getSharedPreferences("send_replies", 0);
      String serializedStr = preferenceCenter.getString("send_replies", null);
      if (serializedStr != null) {
        try {
          // If deserialization fails, the error is logged and the manager starts with an empty
          // list below.
          ins.entries = ((List<SendReplyManager.SendReplyEntry>)
            AppUtil.deserialize(serializedStr));
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
      if (ins.entries == null)
        ins.entries = new ArrayList<SendReplyManager.SendReplyEntry>();
      for (SendReplyManager.SendReplyEntry entry : ins.entries) {
        // The flag is stored with each entry, but nothing is in flight after a reload, so every
        // entry must be eligible to be offered again.
        entry.mIsSending = false;
      }
    }
    // reset() shuts the sender down and clears it, so the next getInstance call creates a new
    // queue and resubmits the remaining entries.
    if (instance.replySender == null) {
      instance.replySender = new SendReplyQueue(instance);
      instance.sendPending();
    }
    return instance;
  }

  public static synchronized void reset() {
    if ((instance != null) && (instance.replySender != null)) {
      instance.replySender.shutdown();
      instance.replySender = null;
    }
    if ((instance != null) && (instance.entries != null)) {
      instance.entries.clear();
    }
    SharedPreferences preferenceCenter = YouquApplication.getInstance().getSharedPreferences(
			      "send_replies", 0);

    SharedPreferences.Editor editor = preferenceCenter.edit();
    editor.clear();
    // The version stamp written here is what the constructor compares against to decide whether to
    // wipe stored data.
    String versionNumber = "2.1.3";
    editor.putString("SHARED_PREFERENCES_VERSION", versionNumber);
    editor.commit();
  }

  /**
   * Matches entries by request id. The entry stays in the list; removing it is done by
   * removeReply.
   */
  final synchronized void markEntrySent(SendReplyParam finishedTask) {
    if (finishedTask != null) {
      for (Iterator nextEntry = this.entries.iterator(); nextEntry.hasNext();) {
    	  SendReplyManager.SendReplyEntry entry = (SendReplyManager.SendReplyEntry) nextEntry.next();
        if (entry.mParam.getId().equals(finishedTask.getId())) {
          entry.mIsSending = false;
          sendPending();
          break;
        }
      }
    }
  }
  
  /**
   * Called only from synchronized methods in this class. On a serialization error, it logs and
   * leaves the stored list as it was.
   */
  private void saveEntries() {
	    String serializedStr = null;
	    try {
	      serializedStr = AppUtil.serialize(this.entries);
	      SharedPreferences preferenceCenter = YouquApplication.getInstance().getSharedPreferences("send_replies", 0);

	      SharedPreferences.Editor editor = preferenceCenter.edit();
	      editor.putString("send_replies", serializedStr);
	      editor.commit();
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	  }

  /**
   * Offers unflagged entries in list order and stops at the first one the queue refuses. That
   * entry and later ones stay unflagged and are retried on the next enqueue or markEntrySent.
   */
  private synchronized void sendPending()
  {
    for (SendReplyManager.SendReplyEntry entry : this.entries) {
      if (!(entry.mIsSending)) {
        boolean isSuccessful = this.replySender.enqueue(entry.mParam);
        if (!(isSuccessful))
        	break;
        entry.mIsSending = true;
      }
    }
  }

  /**
   * Returns false when param or its cloneRequest result is null. Otherwise the entry is added even
   * if it has neither a reply nor an emotion object, in which case no cache update or broadcast
   * happens.
   */
  public final synchronized boolean enqueue(SendReplyParam param) {
    boolean isSuccessful = false;
    if (param != null) {
      SendReplyParam _param = param.cloneRequest();
      if (_param != null) {
        SendReplyManager.SendReplyEntry entry = new SendReplyManager.SendReplyEntry(_param);
        if (entry.mRmo != null) {
        	ListCacheManager.getInstance().addReplyToTopicReplies(
              _param.mTopicMessageId.getId(), entry.mRmo);
          Intent intent 
            = new Intent("BROADCAST_REPLY_SENDING");
          intent.putExtra("BROADCAST_MSG_STR_REPLY_TOPIC_ID", 
              _param.mTopicMessageId.getId());
          YouquApplication.getInstance()
              .sendBroadcast(intent);
        } else if (entry.mEo != null) {
        	// An emotion is added both to the topic's replies and to its emotion list.
        	ListCacheManager.getInstance().addEmotionToTopicReplies(
              _param.mTopicMessageId.getId(), entry.mEo);
          ListCacheManager.getInstance().addEmotion(
              _param.mTopicMessageId.getId(), entry.mEo);
          Intent intent2 
            = new Intent("BROADCAST_REPLY_SENDING");
          intent2.putExtra("BROADCAST_MSG_STR_REPLY_TOPIC_ID", 
              _param.mTopicMessageId.getId());
          YouquApplication.getInstance()
              .sendBroadcast(intent2);
        }
        this.entries.add(entry);
        saveEntries();
        sendPending();
        isSuccessful = true;
      }
    }

    return isSuccessful;
  }

  /**
   * Removes only the first entry with a matching id and persists the change; an unknown id is a
   * no-op.
   */
  public final synchronized void removeReply(SendReplyParam reply) {
    if (reply != null)
      for (int i = 0; i < this.entries.size(); ++i) {
    	  SendReplyManager.SendReplyEntry entry = (SendReplyManager.SendReplyEntry)this.entries.get(i);
        if (entry.mParam.getId().equals(reply.getId()))
        {
          this.entries.remove(i);
          saveEntries();
          break;
        }
      }
  }

  /**
   * Returns null, not an empty list, when there are no entries. Otherwise it returns a sorted
   * copy, so callers may reorder it without affecting the queue.
   */
  public final List<SendReplyManager.SendReplyEntry> getSortedEntries() {
    List sortedEntries = null;
    if ((this.entries != null) && (!(this.entries.isEmpty()))) {
      sortedEntries = Lists.newArrayListWithExpectedSize(this.entries.size());
      sortedEntries.addAll(this.entries);
      Collections.sort(sortedEntries);
    }
    return sortedEntries;
  }

  public static class SendReplyEntry implements Serializable, Comparable<SendReplyManager.SendReplyEntry> {

  	private static final long serialVersionUID = 1L;

  	SendReplyParam mParam;

  	/**
  	 * True while the request has been handed to the queue and not yet reported back through
  	 * markEntrySent.
  	 */
  	boolean mIsSending;

  	public ReplyMessageObject mRmo;
  	public EmotionObject mEo;

  	/**
  	 * Only REPLY and EMOTION types get a display object; any other type leaves both mRmo and mEo
  	 * null.
  	 */
  	SendReplyEntry(SendReplyParam param) {
  		this.mParam = param;
  		this.mIsSending = false;
  		if (this.mParam.mType == TopicMessageObject.ReplyMessageType.REPLY) {
  			this.mRmo = ReplyMessageObject.fillWhenSending(this.mParam);
  		} else if (this.mParam.mType == TopicMessageObject.ReplyMessageType.EMOTION) {
  			this.mEo = EmotionObject.fillWhenSending(this.mParam);
  		}
  	}

  	/**
  	 * Orders newest first: timestamps 200 vs 100 give -1, so the 200 entry comes first. Entries
  	 * with neither object sort after those with one, two such entries compare equal, and a null
  	 * argument gives -1.
  	 */
  	@Override
  	public int compareTo(SendReplyManager.SendReplyEntry that) {
  		int result = 0;
  		if ((null == that) || ((that.mRmo == null) && (that.mEo == null)))
  			result = ((that != null) && (this.mRmo == null) && (this.mEo == null)) ? 0 : -1;
  		else if ((this.mRmo == null) && (this.mEo == null))
  			result = 1;
  		else {
  			long timeThis = (this.mRmo != null) ? this.mRmo.mTimestamp : this.mEo.mTimestamp;

  			long timeThat = (that.mRmo != null) ? that.mRmo.mTimestamp : that.mEo.mTimestamp;
  			if (timeThis > timeThat)
  				result = -1;
  			else if (timeThis < timeThat) {
  				result = 1;
  			}
  		}
  		return result;
  	}
  }
}
