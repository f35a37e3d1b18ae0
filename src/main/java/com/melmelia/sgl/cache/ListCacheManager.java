/*
 * Keeps the app's feed, wall, story, reply and notification lists in memory and mirrors them into
 * a private SharedPreferences file named "list_caches" as serialized strings. Lists are reached by
 * string keys built from fixed prefixes plus user, story, topic or batch ids. The prefixes decide
 * which lists each update method touches and how many entries get persisted. Every in-memory list
 * is held through a SoftReference, and callers can pin one with a strong reference. Each mutator
 * edits the live list objects in place and then rewrites the persisted copy. The merge methods
 * combine server results with locally pending sends from SendTopicManager and SendReplyManager
 * into one timestamp-ordered list.
 */
package com.melmelia.sgl.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;

import com.soldalor.common.data.EmotionMessage;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.ReplyMessage;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.UserNotification;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.obj.EmotionObject;
import com.melmelia.sgl.obj.MessageNotificationObject;
import com.melmelia.sgl.obj.ReplyMessageObject;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.obj.StreamListable;
import com.melmelia.sgl.obj.TimeTag;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.obj.TopicMessageObject.ContentType;
import com.melmelia.sgl.request.SendReplyParam;
import com.melmelia.sgl.request.SendTopicParam;
import com.melmelia.sgl.utils.AppUtil;

import java.io.Serializable;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Process-wide cache. Every public instance method is synchronized on the single instance, so the
 * two maps and the preferences writes are never changed by two threads at once.
 */
public final class ListCacheManager {
    /**
     * Created lazily by getInstance; the constructor reads preferences through YouquApplication,
     * so the first call needs the application instance to exist.
     */
    private static ListCacheManager sInstance = null;

    /**
     * Every list that has been loaded or stored, by key. The garbage collector may clear a value,
     * and the update methods then skip that key rather than reloading it from preferences.
     */
    private HashMap<String, SoftReference<ListCacheObject<? extends Serializable>>> mSoftCache;
    /**
     * Lists that callers asked to keep reachable (getList with isStrong true). While a list is
     * here, its soft reference in mSoftCache cannot be cleared. Entries leave only through
     * evictStrong or reset.
     */
    private HashMap<String, ListCacheObject<? extends Serializable>> mStrongCache;

    /**
     * Class-level synchronization makes the null check and the assignment atomic, so concurrent
     * first callers all get the same instance.
     */
    public static synchronized ListCacheManager getInstance() {
        if (sInstance == null) {
            sInstance = new ListCacheManager();
        }
        return sInstance;
    }

    /**
     * Both maps start empty; lists are loaded from preferences on demand by getList.
     */
    private ListCacheManager() {
        mSoftCache = new HashMap<String, SoftReference<ListCacheObject<? extends Serializable>>>();
        mStrongCache = new HashMap<String, ListCacheObject<? extends Serializable>>();

        // The stored "SHARED_PREFERENCES_VERSION" marker decides whether persisted lists can be
        // reused. A missing marker, or one that compareVersion reports as older (a negative
        // result), wipes the whole preferences file.
        boolean needReset = true;
        SharedPreferences sp = YouquApplication.getInstance()
                .getSharedPreferences("list_caches", Context.MODE_PRIVATE);
        String version = sp.getString("SHARED_PREFERENCES_VERSION", null);
        if (version == null) {
            needReset = true;
        } else if (YouquApplication.compareVersion(version) < 0) {
            needReset = true;
        } else {
            needReset = false;
        }

        // reset also writes the current marker, so the next start finds it and keeps the stored
        // lists.
        if (needReset) {
            reset();
        }
    }

    /**
     * The wall key ends with the user id. addTopicMessage, confirmTopicMessage and
     * mergeTopicMessages rely on that when they test endsWith(myId) to pick the current user's own
     * wall.
     */
    public static String wallCacheKey(String myId) {
        return "pyq_wall_" + myId;
    }

    /**
     * Reply lists are keyed by topic id alone. confirmReply and the *ToTopicReplies methods
     * rebuild this exact string to find the list.
     */
    public static String topicReplyCacheKey(String topicMessageId) {
        return "pyq_topic_reply_" + topicMessageId;
    }

    /**
     * The user id and story id are joined with no separator, for example "u1" and "s9" give
     * "pyq_story_message_u1s9". Passing an empty story id gives the prefix "pyq_story_message_u1",
     * which the update methods use to match every story-message list of the current user.
     */
    public static String storyMessageCacheKey(String myId, String storyId) {
        return "pyq_story_message_" + myId + storyId;
    }

    public static String friendListCacheKey(String myId) {
        return "pyq_friend_list_" + myId;
    }

    public static String storyListCacheKey(String myId) {
        return "pyq_story_list_" + myId;
    }

    public static String fakeStoryListCacheKey() {
        return "pyq_fake_story_list";
    }

    public static String shareWithListCacheKey(String myId) {
        return "pyq_share_with_list_" + myId;
    }

    /**
     * Reads the current user id at call time, so the key changes when PengYouQuanManager reports a
     * different user.
     */
    public static String streamFriendCacheKey() {
        return "pyq_stream_friend_" + PengYouQuanManager.getInstance().getMyId();
    }

    public static String fakeStreamCacheKey() {
        return "pyq_fake_stream";
    }

    public static String batchMessageCacheKey(String batchId) {
        return "pyq_batch_message_" + batchId;
    }

    /**
     * Like the friend-notification key, this is built from the current user id.
     * markReplyNotificationRead matches it by prefix only, so lists of any user id are updated.
     */
    public static String notificationReplyCacheKey() {
        return "pyq_notification_reply_" + PengYouQuanManager.getInstance().getMyId();
    }

    public static String notificationFriendCacheKey() {
        return "pyq_notification_friend_" + PengYouQuanManager.getInstance().getMyId();
    }

    /**
     * Returns the live cached object, never null. Callers that mutate it must call putList or rely
     * on a mutator here to persist the change.
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends Serializable> ListCacheObject<T> getList(String key, boolean isStrong) {
        SoftReference<ListCacheObject<? extends Serializable>> sr = mSoftCache.get(key);
        ListCacheObject<T> lco = null;
        // The assignment inside the condition reads the referent only once. A cleared soft
        // reference is treated like a missing key and falls through to a reload from preferences.
        if (sr == null || (lco = (ListCacheObject<T>) sr.get()) == null) {
            // Returns null when nothing is stored or the stored string fails to deserialize. In
            // both cases an empty ListCacheObject replaces it, so the caller always gets an
            // object.
            lco = loadListFromPrefs(key);
            if (lco == null) {
                lco = new ListCacheObject<T>();
            }
            sr = new SoftReference<ListCacheObject<? extends Serializable>>(lco);
            mSoftCache.put(key, sr);
            // Pinning is additive: a later getList with isStrong false does not unpin. Only
            // evictStrong removes the strong entry.
            if (isStrong) {
                mStrongCache.put(key, lco);
            }
        } else {
            if (isStrong) {
                mStrongCache.put(key, lco);
            }
        }
        return lco;
    }

    /**
     * Replaces the in-memory entry and writes it to preferences immediately. Any strong entry for
     * the key is left unchanged and may still point at the previous object.
     */
    public synchronized <T extends Serializable> void putList(String key, ListCacheObject<T> lco) {
        SoftReference<ListCacheObject<? extends Serializable>> sr;
        sr = new SoftReference<ListCacheObject<? extends Serializable>>(lco);
        mSoftCache.put(key, sr);
        persistList(key, lco);
    }

    /**
     * After this, the list stays in memory only until the garbage collector clears its soft
     * reference.
     */
    public synchronized void evictStrong(String key) {
        mStrongCache.remove(key);
    }

    /**
     * Inserts a newly created topic into each matching cached list: every friend stream, the
     * current user's own wall, and the story-message list of the topic's story. It keeps
     * descending timestamp order and persists each list it changes.
     */
    public synchronized void addTopicMessage(TopicMessageObject tmo) {
        if (tmo == null) {
            return;
        }
        Set<String> keys = mSoftCache.keySet();
        boolean shouldAdd = false;

        String batchStoryMessageCacheKey = "";

        // The empty story id turns this into the "pyq_story_message_<myId>" prefix shared by all
        // of this user's story-message lists.
        batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");

        for (String key : keys) {
            shouldAdd = false;
            if (key.startsWith("pyq_stream_friend_")) {
                shouldAdd = true;
            } else if (key.startsWith("pyq_wall")) {
                if (key.endsWith(PengYouQuanManager.getInstance().getMyId())) {
                    shouldAdd = true;
                }
            } else if (key.startsWith(batchStoryMessageCacheKey) && tmo.mStoryObject != null) {
                if (key.endsWith(tmo.mStoryObject.mId.getId())) {
                    shouldAdd = true;
                }
            }

            if (shouldAdd) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                // A list whose soft reference has been cleared is skipped. Its persisted copy is
                // not updated either.
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    valueObj.mList.add(tmo);
                    persistList(key, valueObj);
                } else {
                    boolean inserted = false;
                    // The topic goes before the first entry with a strictly smaller timestamp.
                    // With [300, 200, 100] and a new 250, it lands at index 1. A new 200 also
                    // lands after the existing 200, so ties keep arrival order.
                    for (int i = 0; i < valueObj.mList.size(); i++) {
                        TopicMessageObject currTmo = valueObj.mList.get(i);
                        if (currTmo.mTopicTimestamp < tmo.mTopicTimestamp) {
                            valueObj.mList.add(i, tmo);
                            persistList(key, valueObj);
                            inserted = true;
                            break;
                        }
                    }
                    // No older entry was found, so the new topic is the oldest and is appended at
                    // the end.
                    if (!inserted) {
                        valueObj.mList.add(tmo);
                        persistList(key, valueObj);
                    }
                }
            }
        }
    }

    /**
     * Overwrites the reply count of the first entry with this topic id in each stream, wall,
     * favorite and story-message list, and persists only the lists where a match was found.
     */
    public synchronized void updateReplyCount(String topicMessageId, long replyCount) {
        if (topicMessageId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            // The "pyq_stream" prefix also covers "pyq_stream_friend_" and "pyq_fake_stream" keys.
            // The "pyq_my_favorite" prefix has no key builder here, so it only matches keys stored
            // by other code.
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        tmo.mReplyCount = replyCount;
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Like updateReplyCount, but it also covers the batch-message lists. For the first matching
     * topic in each list, it adds one to the reply count and appends the reply to that topic's
     * reply objects.
     */
    public synchronized void addReply(String topicMessageId, ReplyMessageObject rmo) {
        if (topicMessageId == null || rmo == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith(batchStoryMessageCacheKey) || key.startsWith("pyq_batch_message")) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        tmo.mReplyCount += 1;
                        // A topic loaded without any reply objects gets a fresh list, so the add
                        // below always has a target.
                        if (tmo.mReplyMessageObjects == null) {
                            tmo.mReplyMessageObjects = new ArrayList<ReplyMessageObject>();
                        }
                        tmo.mReplyMessageObjects.add(rmo);
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * For the first entry with this topic id in each list, removes the first reply with the given
     * id and lowers the reply count by one, with a floor of zero.
     */
    public synchronized void removeReply(String topicMessageId, String replyMessageId) {
        if (topicMessageId == null || replyMessageId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        // The count is lowered even when the reply is not among the cached reply
                        // objects, because the objects may hold only some of the topic's replies.
                        if (tmo.mReplyMessageObjects != null && !tmo.mReplyMessageObjects.isEmpty()) {
                            int replySize = tmo.mReplyMessageObjects.size();
                            for (int j = 0; j < replySize; j++) {
                                if (tmo.mReplyMessageObjects.get(j).mMessageId.getId().equals(replyMessageId)) {
                                    tmo.mReplyMessageObjects.remove(j);
                                    break;
                                }
                            }
                        }
                        // The floor keeps the count from going below zero. For example, a count of
                        // 0 would become -1 and is reset to 0.
                        tmo.mReplyCount -= 1;
                        if (tmo.mReplyCount < 0) {
                            tmo.mReplyCount = 0;
                        }
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Puts the current user's emotion at the front of the first matching topic's emotion list in
     * each list and records its type as the user's own emotion for that topic.
     */
    public synchronized void addEmotion(String topicMessageId, EmotionObject eo) {
        if (topicMessageId == null || eo == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith(batchStoryMessageCacheKey) || key.startsWith("pyq_batch_message")) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        if (tmo.mEmotions == null) {
                            tmo.mEmotions = new ArrayList<EmotionObject>();
                        } else {
                            // Removes at most one previous emotion from the current user, found
                            // through the name card id and isMe, so a user keeps a single emotion
                            // per topic. Emotions whose name card has no id are never removed
                            // here.
                            int sizeEmotion = tmo.mEmotions.size();
                            for (int j = 0; j < sizeEmotion; j++) {
                                EmotionObject oldEo = tmo.mEmotions.get(j);
                                if (oldEo.mNameCard.getId() != null) {
                                    String idString = oldEo.mNameCard.getId().getId();
                                    if (PengYouQuanManager.getInstance().isMe(idString)) {
                                        tmo.mEmotions.remove(j);
                                        break;
                                    }
                                }

                            }
                        }
                        // The new emotion always goes to index 0, whether or not an older one was
                        // removed.
                        tmo.mEmotions.add(0, eo);
                        tmo.mMyCommentEmotion = eo.mType;
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Marks as read the first reply notification with this id in every cached reply-notification
     * list, then persists each changed list.
     */
    public synchronized void markReplyNotificationRead(String mes) {
        if (mes == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        for (String key : keys) {
            if (key.startsWith("pyq_notification_reply")) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<MessageNotificationObject> valueObj = (ListCacheObject<MessageNotificationObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    MessageNotificationObject mno = valueObj.mList.get(i);
                    if (mno.mId.getId().equals(mes)) {
                        found = true;
                        mno.mIsRead = true;
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Same as markReplyNotificationRead, but for friend-notification lists, and it matches the
     * notification id against the card id.
     */
    public synchronized void markFriendNotificationRead(String cardId) {
        if (cardId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        for (String key : keys) {
            if (key.startsWith("pyq_notification_friend")) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<UserNotification> valueObj = (ListCacheObject<UserNotification>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    UserNotification un = valueObj.mList.get(i);
                    if (un.getId().getId().equals(cardId)) {
                        found = true;
                        un.setRead(true);
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Replaces the story attached to the first entry with this topic id in each stream, wall,
     * favorite and story-message list. A null story detaches the topic from its story.
     */
    public synchronized void updateTopicStory(String topicMessageId, StoryObject so) {
        if (topicMessageId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        tmo.mStoryObject = so;
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }

    }

    /**
     * Called once a topic sent from this device is accepted. It finds the local placeholder in
     * each list chosen as in addTopicMessage and turns it into the server version, with the server
     * id, post time and media ids.
     */
    public synchronized void confirmTopicMessage(SendTopicParam stp, MessageId tmId, long postTimeStamp, ImageId videoId, ImageId imageId,
            String sharedId) {
        if (stp == null || tmId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        boolean shouldAdd = false;

        String batchStoryMessageCacheKey = "";

        batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");

        for (String key : keys) {
            shouldAdd = false;
            if (key.startsWith("pyq_stream_friend_")) {
                shouldAdd = true;
            } else if (key.startsWith("pyq_wall")) {
                if (key.endsWith(PengYouQuanManager.getInstance().getMyId())) {
                    shouldAdd = true;
                }
            } else if (key.startsWith(batchStoryMessageCacheKey) && stp.mStoryObject != null) {
                if (key.endsWith(stp.mStoryObject.mId.getId())) {
                    shouldAdd = true;
                }
            }

            if (shouldAdd) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                } else {
                    for (int i = 0; i < valueObj.mList.size(); i++) {
                        TopicMessageObject currTmo = valueObj.mList.get(i);
                        // The placeholder is identified by being local and by having exactly the
                        // timestamp stored in the send parameters. Only the first such entry in
                        // each list is confirmed, and it keeps its current position in the list.
                        if (currTmo.mIsLocal && currTmo.mTopicTimestamp == stp.mTimestamp) {
                            currTmo.mIsLocal = false;
                            currTmo.mTopicMessageId = tmId;
                            currTmo.mTopicTimestamp = postTimeStamp;
                            // A null media id leaves the placeholder's existing value in place.
                            // The shared id is always overwritten, even with null.
                            if (videoId != null) {
                                currTmo.mVideoId = videoId.getId();
                            }
                            if (imageId != null) {
                                currTmo.mImageId = imageId.getId();
                            }
                            currTmo.mSharedId = sharedId;
                            persistList(key, valueObj);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Batch counterpart of confirmTopicMessage. The placeholder is found by its batch id instead
     * of its timestamp, and only its local flag, message id and shared id are updated.
     */
    public synchronized void confirmBatchTopicMessage(SendTopicParam stp, MessageId tmId, String sharedId) {
        if (stp == null || stp.mBatchId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        boolean shouldAdd = false;

        String batchStoryMessageCacheKey = "";

        batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");

        for (String key : keys) {
            shouldAdd = false;
            if (key.startsWith("pyq_stream_friend_")) {
                shouldAdd = true;
            } else if (key.startsWith("pyq_wall")) {
                if (key.endsWith(PengYouQuanManager.getInstance().getMyId())) {
                    shouldAdd = true;
                }
            } else if (key.startsWith(batchStoryMessageCacheKey) && stp.mStoryObject != null) {
                if (key.endsWith(stp.mStoryObject.mId.getId())) {
                    shouldAdd = true;
                }
            }

            if (shouldAdd) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                } else {
                    for (int i = 0; i < valueObj.mList.size(); i++) {
                        TopicMessageObject currTmo = valueObj.mList.get(i);
                        // Placeholders without a batch id never match, so a regular pending topic
                        // is not confirmed here by mistake.
                        if (currTmo.mIsLocal && currTmo.mBatchId != null && currTmo.mBatchId.equals(stp.mBatchId)) {
                            currTmo.mIsLocal = false;
                            currTmo.mTopicMessageId = tmId;
                            currTmo.mSharedId = sharedId;
                            persistList(key, valueObj);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Lowers the message count of a batch-story entry and returns the new count. It returns -1
     * when the id is null or no cached list holds a matching entry.
     */
    public synchronized int decrementBatchCount(String mes) {
        if (mes == null) {
            return -1;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith("pyq_batch_message") || key.startsWith(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    // Only entries of type BATCH_STORY_MESSAGE with this batch id qualify. Other
                    // entries sharing the batch id are ignored.
                    if (tmo.mBatchId != null && tmo.mBatchId.getId().equals(mes)
                            && tmo.mContentType == ContentType.BATCH_STORY_MESSAGE) {
                        tmo.mBatchMessageCount--;
                        if (tmo.mBatchMessageCount < 0) {
                            tmo.mBatchMessageCount = 0;
                        }
                        // When the count reaches zero, the entry is removed from the list. The
                        // returned value is then 0, which tells the caller the batch is empty.
                        if (tmo.mBatchMessageCount == 0) {
                            valueObj.mList.remove(i);
                        }
                        persistList(key, valueObj);

                        // Returns at the first match, so only one list in the map's iteration
                        // order is changed. The same batch cached in other lists keeps its old
                        // count.
                        return tmo.mBatchMessageCount;
                    }
                }
            }
        }
        // No cached list held the batch. Lists whose soft reference was cleared are not searched.
        return -1;
    }

    /**
     * Removes the first entry with this topic id from every stream, wall, favorite, batch-message
     * and story-message list that is still in memory, and persists each list that changed.
     */
    public synchronized void removeTopicMessage(String topicMessageId) {
        if (topicMessageId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.startsWith("pyq_batch_message") || key.startsWith(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                    continue;
                }

                int size = valueObj.mList.size();
                boolean found = false;
                for (int i = 0; i < size; i++) {
                    TopicMessageObject tmo = valueObj.mList.get(i);
                    if (tmo.mTopicMessageId.getId().equals(topicMessageId)) {
                        found = true;
                        valueObj.mList.remove(i);
                        break;
                    }
                }

                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Confirms a pending reply in the topic's reply list once the server accepts it, replacing the
     * local entry's id, timestamp and city with the server values.
     */
    public synchronized void confirmReply(SendReplyParam srp, MessageId messageId, long timestamp, String city) {
        if (srp == null && messageId == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        for (String key : keys) {
            // The key is rebuilt from the send parameters on every pass, so only the reply list of
            // that topic can match.
            if (key.equals(topicReplyCacheKey(srp.mTopicMessageId.getId()))) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<ReplyMessageObject> valueObj = (ListCacheObject<ReplyMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }
                if (valueObj.mList.isEmpty()) {
                } else {
                    Iterator<ReplyMessageObject> it = valueObj.mList.iterator();
                    while (it.hasNext()) {
                        ReplyMessageObject rmo = it.next();
                        // A local reply is matched by the send timestamp it was created with. Only
                        // the first match is confirmed.
                        if (rmo.mIsLocal && rmo.mTimestamp == srp.mTimestamp) {
                            rmo.mIsLocal = false;
                            rmo.mMessageId = messageId;
                            rmo.mTimestamp = timestamp;
                            rmo.mCity = city;
                            persistList(key, valueObj);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Emotions on a topic's reply screen are kept on the list object itself, not on each reply.
     * This puts the current user's emotion first, after dropping their previous one.
     */
    public synchronized void addEmotionToTopicReplies(String replyTopicMessageId, EmotionObject eo) {
        if (replyTopicMessageId == null && eo == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        for (String key : keys) {
            if (key.equals(topicReplyCacheKey(replyTopicMessageId))) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<ReplyMessageObject> valueObj = (ListCacheObject<ReplyMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }

                // If the list object has no emotion list yet, a new one is created and there is
                // nothing to remove.
                if (valueObj.mEmotions == null) {
                    valueObj.mEmotions = new ArrayList<EmotionObject>();
                } else {
                    int size = valueObj.mEmotions.size();
                    for (int j = 0; j < size; j++) {
                        EmotionObject oldEo = valueObj.mEmotions.get(j);
                        if (oldEo.mNameCard.getId() != null) {
                            String idString = oldEo.mNameCard.getId().getId();
                            if (PengYouQuanManager.getInstance().isMe(idString)) {
                                valueObj.mEmotions.remove(j);
                                break;
                            }
                        }

                    }
                }
                // Returns after the first key that matches. There can be at most one, because
                // topicReplyCacheKey gives a single exact string.
                valueObj.mEmotions.add(0, eo);
                persistList(key, valueObj);
                return;
            }
        }
    }

    /**
     * Appends the reply to the end of the topic's reply list and persists it. New replies
     * therefore sit after the existing ones.
     */
    public synchronized void addReplyToTopicReplies(String replyTopicMessageId, ReplyMessageObject rmo) {
        if (replyTopicMessageId == null && rmo == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();
        for (String key : keys) {
            if (key.equals(topicReplyCacheKey(replyTopicMessageId))) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<ReplyMessageObject> valueObj = (ListCacheObject<ReplyMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }

                valueObj.mList.add(rmo);
                persistList(key, valueObj);
            }
        }
    }

    /**
     * Removes the reply with the given message id from the topic's reply list and returns as soon
     * as one has been removed and persisted.
     */
    public synchronized void removeTopicReply(String replyTopicMessageId, String mes) {
        if (replyTopicMessageId != null || mes != null) {
            Set<String> keys = mSoftCache.keySet();
            for (String key : keys) {
                if (key.equals(topicReplyCacheKey(replyTopicMessageId))) {
                    SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                    ListCacheObject<ReplyMessageObject> valueObj = (ListCacheObject<ReplyMessageObject>) vsr.get();
                    if (valueObj == null) {
                        continue;
                    }
                    if (valueObj.mList.isEmpty()) {
                    } else {
                        int size = valueObj.mList.size();
                        boolean found = false;
                        for (int i = 0; i < size; i++) {
                            ReplyMessageObject rmo = valueObj.mList.get(i);
                            if (rmo.mMessageId.getId().equals(mes)) {
                                found = true;
                                valueObj.mList.remove(i);
                                break;
                            }
                        }

                        if (found) {
                            persistList(key, valueObj);
                            return;
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds a story to the front of the current user's story list unless one with the same id is
     * already there. Unlike the mutators that scan the map, this loads the list through getList,
     * so it works even when the list was not in memory.
     */
    public synchronized void addStory(StoryObject so) {
        if (so == null) {
            return;
        }

        String key = storyListCacheKey(PengYouQuanManager.getInstance().getMyId());
        ListCacheObject<StoryObject> valueObj = getList(key, false);
        boolean found = false;
        // Ids are compared with equals, so a duplicate leaves the list and the preferences
        // unchanged.
        for (StoryObject x : valueObj.mList) {
            if (x.mId.equals(so.mId)) {
                found = true;
                break;
            }
        }
        if (!found) {
            // The front of the list is the newest story, which matches bumpStory and updateStory
            // moving a story to index 0.
            valueObj.mList.add(0, so);
            putList(key, valueObj);
        }
    }

    /**
     * Returns the cached topics for the key, in cached order, as a new list. Adding to or removing
     * from the result does not change the cache, but the elements are the cached objects
     * themselves.
     */
    public synchronized List<StreamListable> getStreamList(String key) {
        // Pinning here keeps the list that is being displayed in memory until evictStrong is
        // called for the key.
        ListCacheObject<TopicMessageObject> lco = getList(key, true);
        List<StreamListable> results = new ArrayList<StreamListable>();

        TopicMessageObject prevTmo = null;
        for (int i = 0; i < lco.mList.size(); i++) {
            TopicMessageObject currentTmo = lco.mList.get(i);
            if (i == 0) {
                TimeTag tt = new TimeTag();
                tt.date = AppUtil.formatDateOnly(currentTmo.mTopicTimestamp);
            } else {
                if (!AppUtil.isSameDay(currentTmo.mTopicTimestamp, prevTmo.mTopicTimestamp)) {
                    TimeTag tt = new TimeTag();
                    tt.date = AppUtil.formatDateOnly(currentTmo.mTopicTimestamp);
                }
            }

            results.add(currentTmo);
            prevTmo = currentTmo;
        }

        return results;
    }

    /**
     * Applies an edited story in two places: it moves the story to the front of the current user's
     * story list, then replaces the attached story on every topic that refers to it.
     */
    public synchronized void updateStory(StoryObject so) {
        if (so == null) {
            return;
        }

        Set<String> keys = mSoftCache.keySet();

        String storyListCacheKey = storyListCacheKey(PengYouQuanManager.getInstance().getMyId());
        for (String key : keys) {
            if (key.equals(storyListCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<StoryObject> valueObj = (ListCacheObject<StoryObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }

                if (valueObj.mList.isEmpty()) {
                    continue;
                }
                boolean found = false;
                // The old object is removed and the new one inserted at index 0. Equality is by
                // story id, so this replaces the object rather than adding a second copy.
                for (int i = 0; i < valueObj.mList.size(); i++) {
                    StoryObject oldSo = valueObj.mList.get(i);
                    if (oldSo.mId.equals(so.mId)) {
                        found = true;
                        valueObj.mList.remove(i);
                        valueObj.mList.add(0, so);
                        break;
                    }
                }
                if (found) {
                    persistList(key, valueObj);
                }
            }
        }

        String batchStoryMessageCacheKey = "";

        // Here the story id is included, so only this story's own message list matches, through
        // equals below, and not the lists of other stories.
        batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), so.mId.getId());

        for (String key : keys) {
            if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                    || key.equals(batchStoryMessageCacheKey)) {
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key);
                ListCacheObject<TopicMessageObject> valueObj = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj == null) {
                    continue;
                }

                if (valueObj.mList.isEmpty()) {
                    continue;
                }
                boolean found = false;
                // Unlike the topic-id updates, this loop does not stop at the first match. Every
                // topic in the list that carries this story is updated.
                for (int i = 0; i < valueObj.mList.size(); i++) {
                    TopicMessageObject oldTmo = valueObj.mList.get(i);
                    if (oldTmo.mStoryObject != null) {
                        if (oldTmo.mStoryObject.mId.equals(so.mId)) {
                            found = true;
                            oldTmo.mStoryObject = so;
                        }
                    }
                }
                if (found) {
                    persistList(key, valueObj);
                }
            }
        }
    }

    /**
     * Detaches a message from a story. It removes the message from that story's message list when
     * a message id is given, then lowers the story's count with a floor of zero. Returns the story
     * object from the story list, or null when the story is not cached.
     */
    public synchronized StoryObject removeTopicFromStory(MessageId messageId, StoryId storyId) {
        if (storyId == null) {
            return null;
        }

        if (messageId != null) {
            String key = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), storyId.getId());
            ListCacheObject<TopicMessageObject> valueObj = this.getList(key, false);
            for (int i = 0; i < valueObj.mList.size(); i++) {
                TopicMessageObject tmo = valueObj.mList.get(i);
                if (tmo.mTopicMessageId.equals(messageId)) {
                    valueObj.mList.remove(i);
                    persistList(key, valueObj);
                    break;
                }
            }
        }

        String storyKey = storyListCacheKey(PengYouQuanManager.getInstance().getMyId());
        ListCacheObject<StoryObject> storyList = this.getList(storyKey, false);
        StoryObject targetSo = null;
        for (int i = 0; i < storyList.mList.size(); i++) {
            StoryObject so = storyList.mList.get(i);
            if (so.mId.equals(storyId)) {
                targetSo = so;
                // The count is lowered even when the message id was null or the message was not
                // found in the message list.
                so.mCount--;
                if (so.mCount < 0) {
                    so.mCount = 0;
                }
                persistList(storyKey, storyList);
                break;
            }
        }
        return targetSo;
    }

    /**
     * Deletes the story from the current user's story list and clears the story reference on every
     * cached stream, wall and favorite topic that pointed to it.
     */
    public synchronized void removeStory(StoryId storyId) {
        if (storyId == null) {
            return;
        }
        String key = this.storyListCacheKey(PengYouQuanManager.getInstance().getMyId());

        ListCacheObject<StoryObject> valueObj = this.getList(key, false);
        boolean found = false;
        for (int i = 0; i < valueObj.mList.size(); i++) {
            StoryObject oldSo = valueObj.mList.get(i);
            if (oldSo.mId.equals(storyId)) {
                found = true;
                valueObj.mList.remove(i);
                break;
            }
        }
        if (found) {
            persistList(key, valueObj);
        }

        Set<String> keys = mSoftCache.keySet();
        boolean found1 = false;
        for (String key1 : keys) {
            // Story-message lists are not in this prefix set, so the deleted story's own message
            // list stays cached and persisted.
            if (key1.startsWith("pyq_stream") || key1.startsWith("pyq_wall") || key1.startsWith("pyq_my_favorite")) {
                found1 = false;
                SoftReference<ListCacheObject<? extends Serializable>> vsr = mSoftCache.get(key1);
                ListCacheObject<TopicMessageObject> valueObj1 = null;
                valueObj1 = (ListCacheObject<TopicMessageObject>) vsr.get();
                if (valueObj1 == null) {
                    continue;
                }
                if (valueObj1.mList.isEmpty()) {
                    continue;
                }

                for (int i = 0; i < valueObj1.mList.size(); i++) {
                    TopicMessageObject tmo = valueObj1.mList.get(i);
                    if (tmo.mStoryObject != null) {
                        if (tmo.mStoryObject.mId.equals(storyId)) {
                            found1 = true;
                            tmo.mStoryObject = null;
                        }
                    }
                }

                if (found1) {
                    persistList(key1, valueObj1);
                }
            }
        }
    }

    /**
     * Drops every cached list, including pinned ones. Lists already handed out stay usable by
     * their holders but are no longer reachable through this class.
     */
    public synchronized void reset() {
        mSoftCache.clear();
        mStrongCache.clear();

        SharedPreferences sp = YouquApplication.getInstance()
                .getSharedPreferences("list_caches", Context.MODE_PRIVATE);
        Editor editor = sp.edit();
        editor.clear();
        // Writing the marker in the same commit as the clear lets the constructor tell on the next
        // start that the file is up to date.
        editor.putString("SHARED_PREFERENCES_VERSION", "2.1.3");
        editor.commit();
    }

    /**
     * Marks a story as just posted to. It moves the story to the front of the story list and can
     * raise its count by one. Returns the story, or null if it is not cached.
     */
    public synchronized StoryObject bumpStory(StoryId storyId, long postTimeStamp, boolean bumpStoryCount) {
        if (storyId == null) {
            return null;
        }
        String key = this.storyListCacheKey(PengYouQuanManager.getInstance().getMyId());
        ListCacheObject<StoryObject> valueObj = this.getList(key, false);
        boolean found = false;
        StoryObject targetSo = null;
        for (int i = 0; i < valueObj.mList.size(); i++) {
            StoryObject so = valueObj.mList.get(i);
            if (so.mId.equals(storyId)) {
                found = true;
                targetSo = so;
                // The last-update time only moves forward. An older post time, for example 100
                // against a stored 200, keeps 200.
                if (postTimeStamp > so.mLastUpdateTimestamp) {
                    so.mLastUpdateTimestamp = postTimeStamp;
                }
                if (bumpStoryCount) {
                    so.mCount++;
                }
                valueObj.mList.remove(i);
                valueObj.mList.add(0, so);
                break;
            }
        }
        if (found) {
            persistList(key, valueObj);
        }
        return targetSo;
    }

    /**
     * Builds the displayed list for a page of server topics. Pending local sends from
     * SendTopicManager are interleaved by timestamp, but only on the friend stream, the current
     * user's own wall and story-message lists. The server details and the local list are both
     * expected to be newest first.
     */
    public synchronized List<TopicMessageObject> mergeTopicMessages(String key, List<MessageDetail> details, Map<IfriendId, NameCard> nameCards,
            Map<VendorKey, WeiboUser> weiboUsers, Map<StoryId, Story> stories, Map<PoiId, Poi> pois, long latestServerTimestamp,
            IfriendId myId) {
        List<TopicMessageObject> results = new ArrayList<TopicMessageObject>();

        if (key == null || details == null || details.isEmpty()) {
            return results;
        }

        boolean patchRequired = false;
        boolean story = false;
        String batchStoryMessageCacheKey = storyMessageCacheKey(PengYouQuanManager.getInstance().getMyId(), "");
        // patchRequired and story are chosen from the key prefix. Walls of other users keep
        // patchRequired false and get server data only. For story-message lists, story turns on
        // the check that a local topic belongs to this key's story.
        if (key.startsWith("pyq_stream_friend_")) {
            patchRequired = true;
            story = false;
        } else if (key.startsWith("pyq_wall")) {
            if (key.endsWith(PengYouQuanManager.getInstance().getMyId())) {
                patchRequired = true;
            }
            story = false;
        } else if (key.startsWith(batchStoryMessageCacheKey)) {
            patchRequired = true;
            story = true;
        }

        // Local topics are read from SendTopicManager on every call, so topics sent since the last
        // page are included.
        List<TopicMessageObject> localTmos = SendTopicManager.getInstance().getTopicMessages();

        // With nothing to interleave, every detail is converted in order. Details for which
        // TopicMessageObject.fill returns null are dropped.
        if (!patchRequired || localTmos == null || localTmos.isEmpty()) {
            Iterator<MessageDetail> it = details.iterator();
            while (it.hasNext()) {
                MessageDetail md = it.next();
                TopicMessageObject tmo = TopicMessageObject.fill(md, nameCards, weiboUsers, stories, pois, myId);
                if (tmo != null) {
                    results.add(tmo);
                }
            }
            return results;
        }

        Iterator<MessageDetail> serverMessageIterator = details.iterator();
        Iterator<TopicMessageObject> localMessageIterator = localTmos.iterator();

        MessageDetail serverMessage = null;
        TopicMessageObject localMessage = null;

        boolean approved = false;
        // Standard two-way merge. serverMessage and localMessage hold the current head of each
        // side, and null means that head has been consumed and the next one must be taken from its
        // iterator.
        while ((serverMessage != null || serverMessageIterator.hasNext())
                && (localMessage != null || localMessageIterator.hasNext())) {
            if (serverMessage == null) {
                serverMessage = serverMessageIterator.next();
            }
            if (localMessage == null) {
                localMessage = localMessageIterator.next();
            }

            // In story mode, a local topic is accepted only if its story id ends the key, for
            // example story "s9" for key "pyq_story_message_u1s9".
            if (story) {
                if (localMessage.mStoryObject == null || !key.endsWith(localMessage.mStoryObject.mId.getId())) {
                    approved = false;
                } else {
                    approved = true;
                }
            } else {
                approved = true;
            }

            // Skip local messages newer than the server window or outside this story
            while (localMessage.mTopicTimestamp > latestServerTimestamp || !approved) {
                if (localMessageIterator.hasNext()) {
                    localMessage = localMessageIterator.next();
                } else {
                    localMessage = null;
                    break;
                }
                if (story) {
                    if (localMessage.mStoryObject == null || !key.endsWith(localMessage.mStoryObject.mId.getId())) {
                        approved = false;
                    } else {
                        approved = true;
                    }
                } else {
                    approved = true;
                }
            }

            // If the skip loop used up all local topics, the merge stops here. Leftover local
            // topics are never appended, while leftover server topics are appended below.
            if (approved && localMessage != null) {
                // The newer of the two heads is emitted and a tie goes to the local topic. With
                // server [500, 300, 100], local [400] and latest 500, the output is 500, 400, 300,
                // 100. A local topic at 600 would be skipped as newer than the server window.
                if (serverMessage.getTopicMessage().getServerTimestamp() > localMessage.mTopicTimestamp) {
                    TopicMessageObject tmo = TopicMessageObject.fill(serverMessage, nameCards, weiboUsers, stories, pois, myId);
                    if (tmo != null) {
                        results.add(tmo);
                    }
                    serverMessage = null;
                } else {
                    results.add(localMessage);
                    localMessage = null;
                }
            } else {
                break;
            }
        }

        // A server head that was fetched but not yet emitted when the loop ended must be converted
        // before the rest of the iterator.
        if (serverMessage != null) {
            TopicMessageObject tmo = TopicMessageObject.fill(serverMessage, nameCards, weiboUsers, stories, pois, myId);
            if (tmo != null) {
                results.add(tmo);
            }
        }
        // All remaining server topics follow in their own order, after the merged part.
        while (serverMessageIterator.hasNext()) {
            serverMessage = serverMessageIterator.next();
            TopicMessageObject tmo = TopicMessageObject.fill(serverMessage, nameCards, weiboUsers, stories, pois, myId);
            if (tmo != null) {
                results.add(tmo);
            }
        }

        return results;
    }

    /**
     * Merges server emotions on a topic with emotions this device is still sending, taken from
     * SendReplyManager and filtered to this topic. The result is newest first, and a null server
     * list is treated as empty.
     */
    public synchronized List<EmotionObject> mergeEmotionMessages(String replyTopicMessageId, List<EmotionMessage> details,
            Map<IfriendId, NameCard> nameCards) {
        List<EmotionObject> results = new ArrayList<EmotionObject>();

        if (replyTopicMessageId == null) {
            return results;
        }

        if (details == null) {
            details = new ArrayList<EmotionMessage>();
        }
        // getSortedEntries is relied on to return entries ordered like the server list. The merge
        // compares only the current heads of the two lists.
        List<SendReplyManager.SendReplyEntry> localReplies = SendReplyManager.getInstance().getSortedEntries();

        if (localReplies == null || localReplies.isEmpty()) {
            Iterator<EmotionMessage> it = details.iterator();
            while (it.hasNext()) {
                EmotionMessage md = it.next();
                EmotionObject eo = EmotionObject.fill(md, nameCards);
                if (eo != null) {
                    results.add(eo);
                }
            }
            return results;
        }

        Iterator<EmotionMessage> serverMessageIterator = details.iterator();
        Iterator<SendReplyManager.SendReplyEntry> localMessageIterator = localReplies.iterator();

        EmotionMessage serverMessage = null;
        SendReplyManager.SendReplyEntry localMessage = null;

        while ((serverMessage != null || serverMessageIterator.hasNext())
                && (localMessage != null || localMessageIterator.hasNext())) {
            if (serverMessage == null) {
                serverMessage = serverMessageIterator.next();
            }
            if (localMessage == null) {
                localMessage = localMessageIterator.next();
            }
            // Skips pending entries that carry no emotion or belong to another topic, so only this
            // topic's emotions take part in the merge.
            while (localMessage.mEo == null || !localMessage.mEo.mTopicMessageId.getId().equals(replyTopicMessageId)) {
                if (localMessageIterator.hasNext()) {
                    localMessage = localMessageIterator.next();
                } else {
                    localMessage = null;
                    break;
                }
            }

            if (localMessage == null) {
                break;
            }

            // A tie goes to the local emotion, as in mergeTopicMessages.
            if (serverMessage.getServerTimestamp() > localMessage.mEo.mTimestamp) {
                EmotionObject eo = EmotionObject.fill(serverMessage, nameCards);
                if (eo != null) {
                    results.add(eo);
                }
                serverMessage = null;
            } else {
                results.add(localMessage.mEo);
                localMessage = null;
            }
        }

        if (serverMessage != null) {
            EmotionObject eo = EmotionObject.fill(serverMessage, nameCards);
            if (eo != null) {
                results.add(eo);
            }
        }
        while (serverMessageIterator.hasNext()) {
            serverMessage = serverMessageIterator.next();
            EmotionObject eo = EmotionObject.fill(serverMessage, nameCards);
            if (eo != null) {
                results.add(eo);
            }
        }

        // A local head still held here has already passed the topic filter above. Unlike in
        // mergeTopicMessages, leftover local items are appended after all server items.
        if (localMessage != null && localMessage.mEo != null) {
            results.add(localMessage.mEo);
        }
        // The remaining local entries are filtered by the same topic check before being appended.
        while (localMessageIterator.hasNext()) {
            localMessage = localMessageIterator.next();
            if (localMessage.mEo != null) {
                if (localMessage.mEo.mTopicMessageId.getId().equals(replyTopicMessageId)) {
                    results.add(localMessage.mEo);
                }
            }
        }

        return results;
    }

    /**
     * Same merge as mergeEmotionMessages, but for replies. Pending entries are filtered on their
     * reply object, server replies are converted with ReplyMessageObject.fill, and leftover local
     * replies go at the end.
     */
    public synchronized List<ReplyMessageObject> mergeReplyMessages(String replyTopicMessageId, List<ReplyMessage> details,
            Map<IfriendId, NameCard> nameCards) {
        List<ReplyMessageObject> results = new ArrayList<ReplyMessageObject>();

        if (replyTopicMessageId == null) {
            return results;
        }

        if (details == null) {
            details = new ArrayList<ReplyMessage>();
        }
        List<SendReplyManager.SendReplyEntry> localReplies = SendReplyManager.getInstance().getSortedEntries();

        if (localReplies == null || localReplies.isEmpty()) {
            Iterator<ReplyMessage> it = details.iterator();
            while (it.hasNext()) {
                ReplyMessage md = it.next();
                ReplyMessageObject tmo = ReplyMessageObject.fill(md, nameCards);
                if (tmo != null) {
                    results.add(tmo);
                }
            }
            return results;
        }

        Iterator<ReplyMessage> serverMessageIterator = details.iterator();
        Iterator<SendReplyManager.SendReplyEntry> localMessageIterator = localReplies.iterator();

        ReplyMessage serverMessage = null;
        SendReplyManager.SendReplyEntry localMessage = null;

        boolean foundTargetOne = false;
        while ((serverMessage != null || serverMessageIterator.hasNext())
                && (localMessage != null || localMessageIterator.hasNext())) {
            if (serverMessage == null) {
                serverMessage = serverMessageIterator.next();
            }
            if (localMessage == null) {
                localMessage = localMessageIterator.next();
            }
            foundTargetOne = false;
            // Advances past pending entries that are not replies to this topic. If none is left,
            // the head becomes null and the merge loop breaks.
            while (localMessage.mRmo == null || !localMessage.mRmo.mTopicMessageId.getId().equals(replyTopicMessageId)) {

                if (localMessageIterator.hasNext()) {
                    localMessage = localMessageIterator.next();
                } else {
                    localMessage = null;
                    break;
                }
            }

            if (localMessage != null) {
                foundTargetOne = true;
            } else {
                foundTargetOne = false;
            }

            if (foundTargetOne) {
                if (serverMessage.getServerTimestamp() > localMessage.mRmo.mTimestamp) {
                    ReplyMessageObject tmo = ReplyMessageObject.fill(serverMessage, nameCards);
                    if (tmo != null) {
                        results.add(tmo);
                    }
                    serverMessage = null;
                } else {
                    results.add(localMessage.mRmo);
                    localMessage = null;
                }
            } else {
                break;
            }
        }

        if (serverMessage != null) {
            ReplyMessageObject tmo = ReplyMessageObject.fill(serverMessage, nameCards);
            if (tmo != null) {
                results.add(tmo);
            }
        }
        while (serverMessageIterator.hasNext()) {
            serverMessage = serverMessageIterator.next();
            ReplyMessageObject tmo = ReplyMessageObject.fill(serverMessage, nameCards);
            if (tmo != null) {
                results.add(tmo);
            }
        }

        // A held local head is a matched reply to this topic that lost its last comparison. It is
        // added before the remaining pending replies.
        if (localMessage != null && localMessage.mRmo != null) {
            results.add(localMessage.mRmo);
        }
        while (localMessageIterator.hasNext()) {
            localMessage = localMessageIterator.next();
            if (localMessage.mRmo != null) {
                if (localMessage.mRmo.mTopicMessageId.getId().equals(replyTopicMessageId)) {
                    results.add(localMessage.mRmo);
                }
            }
        }

        return results;
    }

    /**
     * Reads the serialized list for the key from "list_caches". Returns null when the key is
     * missing or AppUtil.deserialize throws, and the exception is printed, not rethrown.
     */
    private static <T extends Serializable> ListCacheObject<T> loadListFromPrefs(String key) {
        ListCacheObject<T> result = null;
        SharedPreferences sp = YouquApplication.getInstance()
                .getSharedPreferences("list_caches", Context.MODE_PRIVATE);
        String serString = sp.getString(key, null);
        if (serString != null) {
            try {
                // The unchecked cast trusts that the stored object is a ListCacheObject of the
                // caller's element type. A mismatch would only show up later, when elements are
                // read.
                result = (ListCacheObject<T>) AppUtil.deserialize(serString);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Writes one list to preferences. It runs inside the synchronized callers and uses commit, so
     * the write finishes before the caller returns. Serialization or write failures are printed
     * and otherwise ignored.
     */
    private static <T extends Serializable> void persistList(String key, ListCacheObject<T> lco) {
        if (key.startsWith("pyq_stream") || key.startsWith("pyq_wall") || key.startsWith("pyq_my_favorite")
                || key.startsWith("pyq_notification_reply") || key.startsWith("pyq_notification_friend") || key.startsWith("pyq_story_message")) {
            if (key.startsWith("pyq")) {
                // Only the first 20 entries of these lists are persisted
                if (lco.mList.size() > 20) {
                    // The trimmed copy carries over all the list-level fields, so only the entries
                    // differ from the live object. The live list in memory keeps every entry, for
                    // example 35 in memory and 20 on disk, and after a restart getList loads the
                    // 20.
                    ListCacheObject<T> newLco = new ListCacheObject<T>();
                    newLco.mLastId = lco.mLastId;
                    newLco.mFirstMessageTimeStamp = lco.mFirstMessageTimeStamp;
                    newLco.mIFriendCounter = lco.mIFriendCounter;
                    newLco.mStatus = lco.mStatus;
                    newLco.mStoryShareId = lco.mStoryShareId;
                    newLco.mEmotions = lco.mEmotions;
                    newLco.mIsFriend = lco.mIsFriend;
                    // Keeps indexes 0 to 19, which are the newest entries, because the lists are
                    // kept newest first.
                    for (int i = 0; i < 20; i++) {
                        newLco.mList.add(lco.mList.get(i));
                    }
                    lco = newLco;
                }
            }
        }
        // Lists under other prefixes, such as story lists, friend lists and topic reply lists,
        // reach this point untrimmed and are persisted in full.
        try {
            String serString = AppUtil.serialize(lco);
            SharedPreferences sp = YouquApplication.getInstance()
                    .getSharedPreferences("list_caches", Context.MODE_PRIVATE);

            Editor editor = sp.edit();
            editor.putString(key, serString);
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
