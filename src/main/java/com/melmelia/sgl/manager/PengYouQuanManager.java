/*
 * Keeps the signed-in user's name card, the friend list grouped into circles, friend suggestions,
 * a post counter and a short "recent with" list in memory, as one process-wide instance backed by
 * SharedPreferences and PengYouQuanDatabase. getInstance builds the instance and runs
 * loadFromPreferences once, which fills the friend and circle maps from the database and the other
 * state from preference strings; later calls read and change those maps. Server changes arrive
 * through applyChangeEvents, which routes friend events to addFriendToCircle, removeFriend or
 * updateFriendCard, story events to ListCacheManager and vendor account events to session login or
 * logout, then sends broadcasts. Mutations write back to the database or to preferences with
 * commit, so the stored copy follows the in-memory one. Many methods are synchronized on the
 * instance; some readers and list editors are not.
 */
package com.melmelia.sgl.manager;

import android.content.Intent;
import android.content.SharedPreferences;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.gson.Gson;
import com.soldalor.common.api.user.UserSuggestionEntry;
import com.soldalor.common.api.user.WithInvitationStatus;
import com.soldalor.common.data.ChangeEvent;
import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.FriendChangeEvent;
import com.soldalor.common.data.IfriendCounter;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryChangeEvent;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorAccountChangeEvent;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.gson.Base64;
import com.soldalor.common.gson.GsonFactory;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.StoryObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.utils.PinyinUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.List;
import java.util.Map;

public final class PengYouQuanManager {

    /**
     * Set to a new empty map by loadFromPreferences; CircleData.getName looks up a default
     * circle's display name here by its circle id string when the circle carries no name of its
     * own.
     */
    static Map<String, String> defaultCircleNames = null;

    /**
     * Up to five ContentMarker entries, newest first, stored under STR_MY_RECENT_WITH through
     * AppUtil serialization; getContactListItems shows them ahead of the other entries.
     */
    private List<ContentMarker> recentWith = null;
    /**
     * The signed-in user's card; getMyId, isMe and getPhotoId compare against it, and it is null
     * until loaded, set or after clear.
     */
    NameCard myNameCard = null;
    private long startTimestamp = 0L;
    private static PengYouQuanManager instance = null;
    /**
     * Friends keyed by their name card id string; addFriend and deleteFriend keep it in step with
     * each circle's member list, and PengYouQuanDatabase.loadAll fills it at start.
     */
    private Map<String, PengYouQuanManager.IFriendData> friendsById = null;
    /**
     * Circles keyed by circle id string; addFriendToCircle only adds to circles already present
     * here.
     */
    private Map<String, PengYouQuanManager.CircleData> circlesById = null;
    /**
     * Created on first cacheNameCard call, so readers must allow it to be null; it holds cards
     * apart from the friend map.
     */
    private Map<String, NameCard> nameCardsById = null;
    private Gson gson = new GsonFactory().getGson();

    /**
     * friendList and otherFriends are sorted display lists rebuilt by their setters; they are not
     * persisted and are not linked to friendsById.
     */
    private List<PengYouQuanManager.IFriendData> friendList = null;
    private List<PengYouQuanManager.IFriendData> otherFriends = null;
    /**
     * Persisted under STR_SUGGESTED_IFRIENDS; null means no stored suggestions, since an empty
     * list is never written.
     */
    private List<PengYouQuanManager.IFriendData.SuggestedIFriendData> suggestedFriends = null;
    /**
     * hiddenSuggestions and dismissedSuggestions allow removal by id and are reset to null by
     * clear; neither is written to preferences here.
     */
    private List<PengYouQuanManager.IFriendData.SuggestedIFriendData> hiddenSuggestions = null;
    private List<PengYouQuanManager.IFriendData.SuggestedIFriendData> dismissedSuggestions = null;
    private List<String> invitedContactIds = null;
    /**
     * Filled lazily by getCounter or directly by setCounter; incrementPosts and decrementPosts
     * return false while it is still null.
     */
    private IfriendCounter counter = null;

    /**
     * Synchronized on the class, so only one instance is built, and a second caller waits until
     * loadFromPreferences has returned before it receives the instance.
     */
    public static synchronized PengYouQuanManager getInstance() {
        if (instance == null) {
            instance = new PengYouQuanManager();
            instance.loadFromPreferences();
        }
        return instance;
    }

    private PengYouQuanManager() {
    }

    /**
     * commit writes synchronously, so the timestamp is on disk before this returns.
     */
    public synchronized void setStartTimestamp(long timestamp) {
        this.startTimestamp = timestamp;
        SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
        editor.putLong("LONG_MY_START_TIMESTAMP", this.startTimestamp);
        editor.commit();
    }

    /**
     * Passing null removes the stored counter through saveCounter instead of writing an empty one.
     */
    public synchronized void setCounter(IfriendCounter counter) {
        this.counter = counter;
        saveCounter();
    }

    /**
     * Registers the friend under its id, links it into the member list of each circle in its
     * mBelongToCircleList (creating that list when missing), then saves it to the database. If the
     * id is already present nothing changes and nothing is saved; the member-list check uses
     * IFriendData.equals, which compares card ids only.
     */
    private synchronized void addFriend(PengYouQuanManager.IFriendData ifriendData) {
        String ifriendId = ifriendData.mNameCard.getId().getId();
        if (this.friendsById.containsKey(ifriendId)) {
            String msg = "addIFriend() error already exist ifriend! data=" + ifriendData;
        } else {
            this.friendsById.put(ifriendId, ifriendData);
            if (ifriendData.mBelongToCircleList != null) {
                for (PengYouQuanManager.CircleData cirlceData : ifriendData.mBelongToCircleList) {
                    if (cirlceData.mMemberList == null) {
                        cirlceData.mMemberList = new ArrayList<PengYouQuanManager.IFriendData>();
                    }
                    if (cirlceData.mMemberList.contains(ifriendData)) {
                        String msg = "addIFriend() error circle already has ifriend! data=" + ifriendData + ", circle="
                                + cirlceData;
                    } else {
                        cirlceData.mMemberList.add(ifriendData);
                    }
                }
            }
            PengYouQuanDatabase.getInstance().saveIFriend(ifriendData);
        }
    }

    /**
     * Reverses addFriend: drops the id from the map, unlinks the friend from every circle it
     * names, then deletes it from the database. An unknown id leaves memory and the database
     * untouched.
     */
    private synchronized void deleteFriend(PengYouQuanManager.IFriendData ifriendData) {
        String ifriendId = ifriendData.mNameCard.getId().getId();
        if (!this.friendsById.containsKey(ifriendId)) {
            String msg = "deleteIFriend() error ifriend not exist! data=" + ifriendData;
        } else {
            this.friendsById.remove(ifriendId);
            if (ifriendData.mBelongToCircleList != null) {
                for (PengYouQuanManager.CircleData cirlceData : ifriendData.mBelongToCircleList) {
                    if (cirlceData.mMemberList == null || !cirlceData.mMemberList.contains(ifriendData)) {
                        String msg = "deleteIFriend() error ifriend not in circle! data=" + ifriendData + ", circle="
                                + cirlceData;
                    } else {
                        cirlceData.mMemberList.remove(ifriendData);
                    }
                }
            }
            PengYouQuanDatabase.getInstance().deleteIFriend(ifriendData);
        }
    }

    /**
     * Only writes to the database; the caller has already changed the in-memory object, which
     * stays linked to its circles.
     */
    private synchronized void updateFriend(PengYouQuanManager.IFriendData ifriendData) {
        PengYouQuanDatabase.getInstance().replaceIFriend(ifriendData);
    }

    /**
     * Replaces the card of an existing friend in place, recomputes the pinyin sort key, persists
     * it and broadcasts the friend id when the photo id changed. An id that is not in the map is
     * ignored. For example, an old photo id and a null new one broadcast; two null photo ids do
     * not.
     */
    public synchronized void updateFriendCard(NameCard nameCard) {
        if (nameCard != null && nameCard.getId() != null) {
            String ifriendId = nameCard.getId().getId();
            PengYouQuanManager.IFriendData data = this.friendsById.get(ifriendId);
            if (data == null) {
                String msg = "updateIFriend() error ifriend not exist! ifriendId=" + ifriendId;
            } else {
                boolean updatePhoto;
                String o;
                String n;
                if (data.mNameCard == null || data.mNameCard.getPhotoId() == null) {
                    o = null;
                } else {
                    o = data.mNameCard.getPhotoId().getId();
                }
                if (nameCard.getPhotoId() == null) {
                    n = null;
                } else {
                    n = nameCard.getPhotoId().getId();
                }
                // The reference test covers both ids being null; otherwise equals is needed
                // because two equal strings can be distinct objects.
                if (o == n || (o != null && n != null && o.equals(n))) {
                    updatePhoto = false;
                } else {
                    updatePhoto = true;
                }
                // Mutating the existing object rather than creating a new one keeps its circle
                // links and member list entries valid.
                data.mNameCard = nameCard;
                data.mPinYin = PinyinUtil.toPinyinLower(data.mNameCard.getName());
                updateFriend(data);
                if (updatePhoto) {
                    Intent intent = new Intent("BROADCAST_IFRIEND_PHOTO_UPDATED");
                    intent.putExtra("BROADCAST_MSG_STR_IFRIEND_ID", ifriendId);
                    YouquApplication.getInstance().sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Unknown ids are ignored; otherwise deleteFriend also unlinks the friend from its circles and
     * the database.
     */
    public synchronized void removeFriend(String ifriendId) {
        PengYouQuanManager.IFriendData data = this.friendsById.get(ifriendId);
        if (data == null) {
            String msg = "deleteIFriend() error ifriendId not exists! ifriendId=" + ifriendId;
        } else {
            deleteFriend(data);
        }
    }

    /**
     * Stores the counter with AppUtil serialization; if serialization throws, the exception is
     * swallowed and the previously stored value stays.
     */
    private synchronized void saveCounter() {
        SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
        if (this.counter != null) {
            try {
                editor.putString("STR_MY_COUNTER", AppUtil.serialize(this.counter));
                editor.commit();
            } catch (Exception e) {
            }
        } else {
            editor.remove("STR_MY_COUNTER");
            editor.commit();
        }
    }

    /**
     * Builds a new friend entry linked only to the given circle. Null cards, cards without an id
     * and the user's own card are skipped. If the id is already a friend, addFriend keeps the
     * existing entry, so this circle is not added to it. For example, a friend already in
     * CIRCLE_BOTH added again to another circle stays only in CIRCLE_BOTH.
     */
    public synchronized void addFriendToCircle(String circleId, NameCard nameCard) {
        PengYouQuanManager.CircleData data = this.circlesById.get(circleId);
        if (data == null) {
            String msg = "addIFriend error circle not exist! circleId=" + circleId + ", nameCard=" + nameCard;
        } else if (nameCard != null && nameCard.getId() != null && !nameCard.getId().getId().equals(getMyId())) {
            PengYouQuanManager.IFriendData fd = new PengYouQuanManager.IFriendData();
            fd.mNameCard = nameCard;
            fd.mPinYin = PinyinUtil.toPinyinLower(fd.mNameCard.getName());
            fd.mBelongToCircleList = new ArrayList<PengYouQuanManager.CircleData>();
            fd.mBelongToCircleList.add(data);
            addFriend(fd);
        }
    }

    /**
     * Reuses the existing list object, so holders of a reference see the new contents; entries are
     * sorted by pinyin through IFriendData.compareTo. A null collection leaves the list empty.
     */
    public synchronized void setFriendList(Collection<NameCard> nameCardList) {
        if (this.friendList == null) {
            this.friendList = new ArrayList<PengYouQuanManager.IFriendData>();
        } else {
            this.friendList.clear();
        }
        if (nameCardList != null) {
            for (NameCard nameCard : nameCardList) {
                PengYouQuanManager.IFriendData data = new PengYouQuanManager.IFriendData();
                data.mNameCard = nameCard;
                data.mPinYin = PinyinUtil.toPinyinLower(data.mNameCard.getName());
                this.friendList.add(data);
            }
            Collections.sort(this.friendList);
        }
    }

    /**
     * The list is cleared first; if copying throws ConcurrentModificationException, the exception
     * is printed and the list keeps whatever was added before the failure.
     */
    public static void fillContacts(List<Contact> contactList) {
        contactList.clear();
        try {
            List<Contact> listAllContacts = LocalContactManager.getInstance().copyContacts();
            if (listAllContacts != null && !listAllContacts.isEmpty()) {
                contactList.addAll(listAllContacts);
            }
        } catch (ConcurrentModificationException cme) {
            cme.printStackTrace();
        }
    }

    /**
     * Discards every friend and circle and rebuilds them with a single CIRCLE_BOTH circle whose
     * members are all given cards, each linked back to that circle. The database is then replaced
     * wholesale with the new maps, so any other circles are dropped there too.
     */
    public synchronized void resetFriends(List<NameCard> nameCardList) {
        this.friendsById.clear();
        this.circlesById.clear();
        PengYouQuanManager.CircleData defaultCircleData = new PengYouQuanManager.CircleData();
        defaultCircleData.mCircle = new Circle(CircleId.CIRCLE_BOTH, "circle_both");
        defaultCircleData.mMemberList = new ArrayList<PengYouQuanManager.IFriendData>();
        this.circlesById.put(CircleId.CIRCLE_BOTH.getId(), defaultCircleData);
        if (nameCardList != null) {
            for (NameCard nameCard : nameCardList) {
                PengYouQuanManager.IFriendData data = new PengYouQuanManager.IFriendData();
                data.mNameCard = nameCard;
                data.mPinYin = PinyinUtil.toPinyinLower(data.mNameCard.getName());
                data.mBelongToCircleList = new ArrayList<PengYouQuanManager.CircleData>();
                data.mBelongToCircleList.add(defaultCircleData);
                defaultCircleData.mMemberList.add(data);
                this.friendsById.put(data.mNameCard.getId().getId(), data);
            }
        }
        PengYouQuanDatabase.getInstance().replaceAll(this.friendsById.values(), this.circlesById.values());
    }

    /**
     * Order matters: the user's card is read first, so that setMyNameCard and isMe work during the
     * later steps, then the timestamp, the database-backed friend and circle maps, suggestions and
     * the recent list. Decode failures are printed or swallowed and leave the field null.
     */
    private synchronized void loadFromPreferences() {
        defaultCircleNames = Maps.newHashMap();
        this.friendsById = Maps.newHashMap();
        this.circlesById = Maps.newHashMap();
        // The flag picks the stored format: true means Base64-wrapped JSON read with Gson, false
        // means AppUtil serialization.
        boolean useJson = AppPreferences.getPreferences(YouquApplication.getInstance()).getBoolean(
                "BOOL_NAMECARD_USE_JSON", false);
        String str = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_NAME_CARD", null);
        if (str != null) {
            if (useJson) {
                try {
                    this.myNameCard = this.gson.fromJson(
                            new String(Base64.decode(str)), NameCard.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    this.myNameCard = (NameCard) AppUtil.deserialize(str);
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
        }
        // When no card could be read but a sign-in id exists, a placeholder card is built from
        // that id with fixed name and images, stored in JSON form, and NameCardPollTask is started
        // on its own thread with this manager.
        if (this.myNameCard == null) {
            String signInId = AppPreferences.getPreferences(YouquApplication.getInstance()).getString(
                    "STR_SIGN_IN_ID", null);
            if (signInId != null) {
                this.myNameCard = new NameCard(new IfriendId(signInId), "\u6211");
                this.myNameCard.setPhotoId(new ImageId("ndnn_user_1"));
                this.myNameCard.setCoverImageId(NameCard.DEFAULT_COVER_IMAGE_ID_1);
                setMyNameCard(this.myNameCard);
                new Thread(new NameCardPollTask(this)).start();
            }
        } else if (!useJson) {
            // a name card not yet stored as JSON is saved again in the JSON form
            setMyNameCard(this.myNameCard);
        }
        SharedPreferences pref = AppPreferences.getPreferences(YouquApplication.getInstance());
        this.startTimestamp = pref.getLong("LONG_MY_START_TIMESTAMP", 0);
        // loadAll fills the two maps passed in, so they must already exist, which the lines at the
        // top of this method ensure.
        PengYouQuanDatabase.getInstance().loadAll(this.friendsById, this.circlesById);
        loadSuggestions();
        String serializedRecentWith = pref.getString("STR_MY_RECENT_WITH", null);
        if (serializedRecentWith != null) {
            try {
                // A corrupt stored list is ignored and recentWith stays null, so
                // getContactListItems omits the recent section.
                this.recentWith = (List) AppUtil.deserialize(serializedRecentWith);
            } catch (Exception e3) {
            }
        }
    }

    /**
     * Leaves suggestedFriends unchanged when nothing is stored or when deserialization throws.
     */
    private synchronized void loadSuggestions() {
        String serializedSuggestions = AppPreferences.getPreferences(YouquApplication.getInstance()).getString(
                "STR_SUGGESTED_IFRIENDS", null);
        if (serializedSuggestions != null) {
            try {
                this.suggestedFriends = (List) AppUtil.deserialize(serializedSuggestions);
            } catch (Exception e) {
            }
        }
    }

    /**
     * Clears both the field and the stored key, so a later load also yields null.
     */
    private synchronized void clearSuggestions() {
        this.suggestedFriends = null;
        SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
        editor.remove("STR_SUGGESTED_IFRIENDS");
        editor.commit();
    }

    /**
     * A null or empty list removes the key rather than storing an empty list; if serialization
     * throws, the old stored value remains.
     */
    private synchronized void saveSuggestions() {
        SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
        if (this.suggestedFriends == null || this.suggestedFriends.isEmpty()) {
            editor.remove("STR_SUGGESTED_IFRIENDS");
            editor.commit();
            return;
        }
        try {
            editor.putString("STR_SUGGESTED_IFRIENDS", AppUtil
                    .serialize(this.suggestedFriends));
            editor.commit();
        } catch (Exception e) {
        }
    }

    /**
     * Returns the same list object this manager edits, not a copy, and without taking the lock.
     */
    public List<PengYouQuanManager.IFriendData.SuggestedIFriendData> getSuggestedFriends() {
        return this.suggestedFriends;
    }

    /**
     * Copies the type, reason, card and invitation status of each entry into a serializable form
     * and persists the result; null input clears the suggestions and their stored key.
     */
    public synchronized void setSuggestions(List<UserSuggestionEntry> suggestionEntries) {
        if (suggestionEntries == null) {
            this.suggestedFriends = null;
        } else {
            this.suggestedFriends = Lists.newArrayListWithExpectedSize(suggestionEntries.size());
            for (UserSuggestionEntry entry : suggestionEntries) {
                PengYouQuanManager.IFriendData.SuggestedIFriendData sifd = new PengYouQuanManager.IFriendData.SuggestedIFriendData();
                sifd.mType = entry.getSuggestionType();
                sifd.mReason = entry.getReason();
                sifd.mNameCard = entry.getNameCard();
                sifd.invitationStatus = entry.getInvitationStatus();
                this.suggestedFriends.add(sifd);
            }
        }
        saveSuggestions();
    }

    /**
     * Removes only the first suggestion whose card id matches and persists only when one was
     * removed; null ids and a null list do nothing.
     */
    public synchronized void removeSuggestion(String friendNameCardId) {
        if (friendNameCardId != null) {
            if (this.suggestedFriends != null) {
                int i = 0;
                while (true) {
                    if (i >= this.suggestedFriends.size()) {
                        break;
                    } else if (this.suggestedFriends.get(i).mNameCard.getId().getId()
                            .equals(friendNameCardId)) {
                        this.suggestedFriends.remove(i);
                        saveSuggestions();
                        break;
                    } else {
                        i++;
                    }
                }
            }
        }
    }

    /**
     * Returns false without change when the counter has not been loaded; call getCounter or
     * setCounter first to make counting work.
     */
    public synchronized boolean incrementPosts() {
        if (this.counter == null) {
            return false;
        }
        this.counter.setPosts(this.counter.getPosts() + 1);
        saveCounter();
        return true;
    }

    /**
     * Never returns null: a missing or unreadable stored counter yields a new IfriendCounter,
     * which is kept in memory but not written until the next save.
     */
    public IfriendCounter getCounter() {
        if (this.counter == null) {
            SharedPreferences pref = AppPreferences.getPreferences(YouquApplication.getInstance());
            String serializedCounter = pref.getString("STR_MY_COUNTER", null);
            if (serializedCounter != null) {
                try {
                    this.counter = (IfriendCounter) AppUtil.deserialize(serializedCounter);
                } catch (Exception e) {
                }
            }
            if (this.counter == null) {
                this.counter = new IfriendCounter();
            }
        }
        return this.counter;
    }

    /**
     * Removes the first match by card id from the in-memory list only; nothing is persisted.
     */
    public void removeHiddenSuggestion(String friendNameCardId) {
        if (this.hiddenSuggestions != null && !this.hiddenSuggestions.isEmpty()) {
            int i = 0;
            while (true) {
                if (i >= this.hiddenSuggestions.size()) {
                    break;
                } else if (this.hiddenSuggestions.get(i).mNameCard.getId().getId()
                        .equals(friendNameCardId)) {
                    this.hiddenSuggestions.remove(i);
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Same first-match removal as for hidden suggestions, applied to the dismissed list and not
     * persisted.
     */
    public void removeDismissedSuggestion(String friendNameCardId) {
        if (this.dismissedSuggestions != null && !this.dismissedSuggestions.isEmpty()) {
            int i = 0;
            while (true) {
                if (i >= this.dismissedSuggestions.size()) {
                    break;
                } else if (this.dismissedSuggestions.get(i).mNameCard.getId().getId()
                        .equals(friendNameCardId)) {
                    this.dismissedSuggestions.remove(i);
                    break;
                } else {
                    i++;
                }
            }
        }
    }

    /**
     * Posts never go below zero: with posts at 0 this returns false and changes nothing; with
     * posts at 3 it stores 2 and returns true.
     */
    public synchronized boolean decrementPosts() {
        if (this.counter == null || this.counter.getPosts() <= 0) {
            return false;
        }
        this.counter.setPosts(this.counter.getPosts() - 1);
        saveCounter();
        return true;
    }

    /**
     * Resets the per-user state in memory, in the database and in preferences. STR_MY_RECENT_WITH,
     * the recentWith list and the JSON flag are left as they are. The counter becomes a fresh
     * IfriendCounter instead of null, so incrementPosts works afterwards.
     */
    public synchronized void clear() {
        this.friendsById.clear();
        this.circlesById.clear();
        PengYouQuanDatabase.getInstance().clearAll();
        if (this.friendList != null) {
            this.friendList.clear();
        }
        if (this.otherFriends != null) {
            this.otherFriends.clear();
        }
        if (this.nameCardsById != null) {
            this.nameCardsById.clear();
        }
        clearSuggestions();
        SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
        editor.remove("STR_NAME_CARD");
        editor.remove("LONG_MY_START_TIMESTAMP");
        editor.remove("STR_MY_COUNTER");
        editor.remove("STR_INVITED_LOCAL_CONTACTS");
        editor.commit();
        this.myNameCard = null;
        this.startTimestamp = 0L;
        this.counter = new IfriendCounter();
        this.hiddenSuggestions = null;
        this.dismissedSuggestions = null;
        this.invitedContactIds = null;
    }

    /**
     * A later card with the same id replaces the earlier one; the card and its id must be
     * non-null.
     */
    public synchronized void cacheNameCard(NameCard nameCard) {
        if (this.nameCardsById == null) {
            this.nameCardsById = Maps.newHashMap();
        }
        this.nameCardsById.put(nameCard.getId().getId(), nameCard);
    }

    /**
     * Same rebuild-in-place as setFriendList, except that the user's own card is left out.
     */
    public synchronized void setOtherFriends(Collection<NameCard> nameCardList) {
        if (this.otherFriends == null) {
            this.otherFriends = new ArrayList<PengYouQuanManager.IFriendData>();
        } else {
            this.otherFriends.clear();
        }
        if (nameCardList != null) {
            for (NameCard nameCard : nameCardList) {
                if (!isMe(nameCard.getId().getId())) {
                    PengYouQuanManager.IFriendData data = new PengYouQuanManager.IFriendData();
                    data.mNameCard = nameCard;
                    data.mPinYin = PinyinUtil.toPinyinLower(data.mNameCard.getName());
                    this.otherFriends.add(data);
                }
            }
            Collections.sort(this.otherFriends);
        }
    }

    /**
     * Not synchronized, so a concurrent change to the map can throw
     * ConcurrentModificationException while copying; it is printed and the caller's list is left
     * as far as the copy got.
     */
    public void getAllFriends(List<PengYouQuanManager.IFriendData> friendDataList) {
        friendDataList.clear();
        try {
            Collection<PengYouQuanManager.IFriendData> ifriendData = this.friendsById.values();
            if (ifriendData != null) {
                friendDataList.addAll(ifriendData);
                Collections.sort(friendDataList);
            }
        } catch (ConcurrentModificationException cme) {
            cme.printStackTrace();
        }
    }

    /**
     * An empty or null query returns every friend. Otherwise a friend matches when the lowercased
     * name or the pinyin key contains the lowercased query. For example, the query "AN" becomes
     * "an" and matches the name "Anna". Results are sorted by pinyin.
     */
    public synchronized List<PengYouQuanManager.IFriendData> searchFriends(String strQuery) {
        List<PengYouQuanManager.IFriendData> list = new ArrayList();
        if (strQuery == null || strQuery.length() == 0) {
            getAllFriends(list);
        } else {
            strQuery = strQuery.toLowerCase();
            Collection<PengYouQuanManager.IFriendData> ifriendData = this.friendsById.values();
            if (ifriendData != null) {
                for (PengYouQuanManager.IFriendData data : ifriendData) {
                    String n;
                    if (data.mNameCard.getName() == null) {
                        n = null;
                    } else {
                        n = data.mNameCard.getName().toLowerCase();
                    }
                    if (n == null || !n.contains(strQuery)) {
                        if (data.mPinYin != null && data.mPinYin.contains(strQuery)) {
                            list.add(data);
                        }
                    } else {
                        list.add(data);
                    }
                }
                Collections.sort(list);
            }
        }
        return list;
    }

    public boolean hasFriend(String nameCardId) {
        return this.friendsById.get(nameCardId) != null;
    }

    public PengYouQuanManager.IFriendData getFriend(String nameCardId) {
        return this.friendsById.get(nameCardId);
    }

    /**
     * Null when there is no card or the card has no id; every check of the own identity goes
     * through here.
     */
    public String getMyId() {
        if (this.myNameCard == null || this.myNameCard.getId() == null) {
            return null;
        }
        return this.myNameCard.getId().getId();
    }

    public NameCard getMyNameCard() {
        return this.myNameCard;
    }

    public NameCard getCachedNameCard(String nameCardId) {
        return this.nameCardsById == null ? null : this.nameCardsById.get(nameCardId);
    }

    public long getStartTimestamp() {
        return this.startTimestamp;
    }

    /**
     * Not synchronized. removeAll uses equals, so an item already present is moved to the front
     * instead of being listed twice. If serialization throws, the in-memory list keeps the change
     * while the stored copy stays old.
     */
    public void addRecentWith(List<ContentMarker> items) {
        if (items != null && !items.isEmpty()) {
            if (this.recentWith == null) {
                this.recentWith = new ArrayList<ContentMarker>();
            }
            // newest entries go first; at most five are kept
            this.recentWith.removeAll(items);
            this.recentWith.addAll(0, items);
            // Example: with [A,B,C,D,E] and items [C,F], the removal gives [A,B,D,E], the insert
            // gives [C,F,A,B,D,E], and the trim leaves [C,F,A,B,D].
            while (this.recentWith.size() > 5) {
                this.recentWith.remove(5);
            }
            try {
                String serializedRecentWith = AppUtil.serialize(this.recentWith);
                SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
                editor.putString("STR_MY_RECENT_WITH", serializedRecentWith);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * False when either id is null, including before any card is known.
     */
    public boolean isMe(String ifriendId) {
        String myId = getMyId();
        return myId != null && ifriendId != null && myId.equals(ifriendId);
    }

    /**
     * Uses the own card for the user's id and the friend map for anyone else; null ids, unknown
     * ids and cards without a photo give null.
     */
    public String getPhotoId(String ifriendId) {
        String photoId = null;
        if (ifriendId != null) {
            String myId = getMyId();
            if (myId != null && ifriendId.equals(myId)) {
                if (this.myNameCard != null && this.myNameCard.getPhotoId() != null) {
                    photoId = this.myNameCard.getPhotoId().getId();
                }
            } else {
                PengYouQuanManager.IFriendData data = getFriend(ifriendId);
                if (data != null && data.mNameCard != null && data.mNameCard.getPhotoId() != null) {
                    photoId = data.mNameCard.getPhotoId().getId();
                }
            }
        }
        return photoId;
    }

    /**
     * Cards without an id are ignored. The card is always stored as Base64 JSON with the flag set
     * true, which tells loadFromPreferences how to decode it. The field is set before writing, so
     * a failed write still changes the in-memory card.
     */
    public synchronized void setMyNameCard(NameCard nameCard) {
        if (nameCard != null && nameCard.getId() != null && nameCard.getId().getId() != null) {
            this.myNameCard = nameCard;
            try {
                String str = Base64.encodeToString(gson.toJson(this.myNameCard).getBytes(), false);
                SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
                editor.putString("STR_NAME_CARD", str);
                editor.putBoolean("BOOL_NAMECARD_USE_JSON", true);
                editor.commit();
            } catch (Exception e) {
            }
        }
    }

    /**
     * Builds the picker list in a fixed order: an optional recent header with its entries, an
     * other-contacts header, four fixed entry markers, then a friends header with the sorted
     * friends not already in the recent list. The friends header appears only when that remaining
     * list is non-empty.
     */
    public void getContactListItems(List<ContentMarker> contactListItems) {
        contactListItems.clear();
        try {
            if (this.recentWith != null && !this.recentWith.isEmpty()) {
                contactListItems.add(new TextContentMarker(YouquApplication.getInstance().getString(R.string.str_recent_with)));
                contactListItems.addAll(this.recentWith);
            }
            contactListItems.add(new TextContentMarker(YouquApplication.getInstance().getString(R.string.str_other_contacts)));
            contactListItems.add(new LocalContactsEntry());
            contactListItems.add(new SinaWeiboEntry());
            contactListItems.add(new QqWeiboEntry());
            contactListItems.add(new RenrenEntry());
            Collection<PengYouQuanManager.IFriendData> ifriendData = this.friendsById.values();
            List<PengYouQuanManager.IFriendData> list = new ArrayList();
            if (ifriendData != null) {
                list.addAll(ifriendData);
                if (this.recentWith != null && !this.recentWith.isEmpty()) {
                    // Works because IFriendData equality is by card id, so friends shown in the
                    // recent section are not repeated below it.
                    list.removeAll(this.recentWith);
                }
                Collections.sort(list);
            }
            if (!list.isEmpty()) {
                contactListItems.add(new TextContentMarker(YouquApplication.getInstance().getString(R.string.str_sgl_friend)));
                contactListItems.addAll(list);
            }
        } catch (ConcurrentModificationException cme) {
            cme.printStackTrace();
        }
    }

    /**
     * Applies a batch of server changes. Cards and stories are indexed by id objects so that each
     * event's id can look up its payload. Broadcasts are collected in flags and sent at most once
     * each after the loop, however many events changed the lists.
     */
    public synchronized void applyChangeEvents(List<ChangeEvent<?>> changeEvents, List<NameCard> nameCards, List<Story> stories) {
        if (changeEvents != null) {
            if (!changeEvents.isEmpty()) {
                String log = "changeEvents=" + changeEvents;
                Map nameCardById = AppUtil.indexById(nameCards);
                Map storyById = AppUtil.indexById(stories);
                boolean needBroadcastFriendListChanged = false;
                boolean needBroadcastStoryListChanged = false;
                for (ChangeEvent<?> changeEvent : changeEvents) {
                    if (changeEvent instanceof FriendChangeEvent) {
                        IfriendId ifriendId = (IfriendId) changeEvent.getId();
                        if (ifriendId != null) {
                            switch (changeEvent.getType()) {
                                // New friends always join CIRCLE_BOTH; an event whose card is not
                                // in the batch is skipped without a broadcast.
                                case ADD:
                                    if (nameCardById != null) {
                                        NameCard nameCard = (NameCard) nameCardById.get(ifriendId);
                                        if (nameCard != null) {
                                            addFriendToCircle(CircleId.CIRCLE_BOTH.getId(), nameCard);
                                            needBroadcastFriendListChanged = true;
                                            break;
                                        }
                                    }
                                    break;
                                case REMOVE:
                                    // Flags the broadcast even when the id was not a friend, since
                                    // removeFriend ignores unknown ids quietly.
                                    removeFriend(ifriendId.getId());
                                    needBroadcastFriendListChanged = true;
                                    break;
                                case UPDATE:
                                    if (nameCardById != null) {
                                        NameCard nameCard = (NameCard) nameCardById.get(ifriendId);
                                        if (nameCard != null) {
                                            // An update to the user's own card goes to
                                            // setMyNameCard with its own broadcast, since the user
                                            // is not in the friend map and updateFriendCard would
                                            // ignore the id.
                                            if (isMe(ifriendId.getId())) {
                                                setMyNameCard(nameCard);
                                                Intent intent = new Intent("BROADCAST_MY_NAMECARD_CHANGED");
                                                YouquApplication.getInstance().sendBroadcast(intent);
                                            } else {
                                                updateFriendCard(nameCard);
                                            }
                                            needBroadcastFriendListChanged = true;
                                            break;
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (changeEvent instanceof StoryChangeEvent) {
                        StoryId storyId = (StoryId) changeEvent.getId();
                        if (storyId != null) {
                            switch (changeEvent.getType()) {
                                case ADD:
                                    if (storyById != null) {
                                        Story story = (Story) storyById.get(storyId);
                                        if (story != null) {
                                            // Stories that StoryObject.fill cannot convert are
                                            // skipped and do not flag a broadcast.
                                            StoryObject stryObj = StoryObject.fill(story, null);
                                            if (stryObj != null) {
                                                ListCacheManager.getInstance().addStory(stryObj);
                                                needBroadcastStoryListChanged = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                case REMOVE:
                                    ListCacheManager.getInstance().removeStory(storyId);
                                    needBroadcastStoryListChanged = true;
                                    break;
                                case UPDATE:
                                    if (storyById != null) {
                                        Story story = (Story) storyById.get(storyId);
                                        if (story != null) {
                                            StoryObject stryObj = StoryObject.fill(story, null);
                                            if (stryObj != null) {
                                                ListCacheManager.getInstance().updateStory(stryObj);
                                                needBroadcastStoryListChanged = true;
                                                break;
                                            }
                                        }
                                    }
                                    break;
                                default:
                                    break;
                            }
                        }
                    } else if (changeEvent instanceof VendorAccountChangeEvent) {
                        VendorKey vendorKey = ((VendorAccountChangeEvent) changeEvent).getId();
                        // ADD and UPDATE share the login path through fall-through labels; REMOVE
                        // logs the matching session out, and any other vendor value is ignored.
                        switch (changeEvent.getType()) {
                            case ADD:
                            case UPDATE:
                                if (vendorKey.getVendor() == Vendor.SINA) {
                                    SinaSession.getInstance().login();
                                    break;
                                } else if (vendorKey.getVendor() == Vendor.QQ) {
                                    WeiboAuthManager.getInstance().markLoggedIn();
                                    break;
                                } else if (vendorKey.getVendor() == Vendor.RENREN) {
                                    RenrenSession.getInstance().login();
                                    break;
                                } else {
                                    break;
                                }
                            case REMOVE:
                                if (vendorKey.getVendor() == Vendor.SINA) {
                                    SinaSession.getInstance().logout();
                                    break;
                                } else if (vendorKey.getVendor() == Vendor.QQ) {
                                    WeiboAuthManager.getInstance().logout();
                                    break;
                                } else if (vendorKey.getVendor() == Vendor.RENREN) {
                                    RenrenSession.getInstance().logout();
                                    break;
                                } else {
                                    break;
                                }
                            default:
                                break;
                        }
                    }
                }
                // Sent once after the whole batch, so listeners reload only once.
                if (needBroadcastFriendListChanged) {
                    Intent intent2 = new Intent("BROADCAST_MY_FRIEND_LIST_CHANGED");
                    YouquApplication.getInstance().sendBroadcast(intent2);
                }
                if (needBroadcastStoryListChanged) {
                    Intent intent3 = new Intent("BROADCAST_MY_STORY_CHANGED");
                    YouquApplication.getInstance().sendBroadcast(intent3);
                }
            }
        }
    }

    /**
     * Friend entry whose identity is its card id: equals and hashCode both use it, so mNameCard
     * and its id must be non-null. Ordering compares mPinYin, which every creation site here sets
     * through PinyinUtil.
     */
    public static class IFriendData implements ContentMarker, Serializable, Comparable<PengYouQuanManager.IFriendData> {
        private static final long serialVersionUID = 1;
        public String mPinYin = null;
        public NameCard mNameCard = null;
        /**
         * Shares CircleData objects with those circles' member lists; addFriend and deleteFriend
         * keep the two directions in step.
         */
        protected List<PengYouQuanManager.CircleData> mBelongToCircleList = null;

        public String toString() {
            return String.valueOf(this.mNameCard.toString()) + ", name=" + this.mNameCard.getName();
        }

        public int hashCode() {
            return this.mNameCard.getId().getId().hashCode();
        }

        public boolean equals(Object o) {
            if (o instanceof PengYouQuanManager.IFriendData) {
                return this.mNameCard.getId().getId().equals(((PengYouQuanManager.IFriendData) o).mNameCard.getId().getId());
            }
            return false;
        }

        public int compareTo(PengYouQuanManager.IFriendData another) {
            return another == null ? -1 : this.mPinYin.compareTo(another.mPinYin);
        }

        /**
         * Returns the add-to-circle prompt, or null, when the friend is in no circle or only in
         * CIRCLE_BOTH. Otherwise it sorts this friend's circle list in place and joins the names.
         * CircleData.compareTo puts CIRCLE_BOTH last, so skipping it never leaves a stray comma:
         * sorted [Family, Work, both] gives "Family, Work".
         */
        public String getBelongToCircleString(boolean guideToAdd) {
            if (this.mBelongToCircleList == null || this.mBelongToCircleList.isEmpty() || (this.mBelongToCircleList.size() == 1 && this.mBelongToCircleList.get(0).mCircle.getId().equals(CircleId.CIRCLE_BOTH))) {
                if (guideToAdd) {
                    return YouquApplication.getInstance().getString(R.string.add_to_circle);
                }
                return null;
            }
            Collections.sort(this.mBelongToCircleList);
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < this.mBelongToCircleList.size(); i++) {
                PengYouQuanManager.CircleData cd = this.mBelongToCircleList.get(i);
                if (!cd.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                    if (i > 0) {
                        sb.append(", ");
                    }
                    sb.append(cd.getName());
                }
            }
            return sb.toString();
        }

        /**
         * Serializable because the whole suggestions list is stored in preferences through AppUtil
         * serialization; the fields are copied from UserSuggestionEntry in setSuggestions.
         */
        public static class SuggestedIFriendData implements ContentMarker, Serializable {
            private static final long serialVersionUID = 1;
            public WithInvitationStatus.InvitationStatus invitationStatus;
            public NameCard mNameCard;
            public String mReason;
            public UserSuggestionEntry.SuggestionType mType;
        }
    }

    /**
     * A circle plus its current members; mId of -1 means no numeric id, which compareTo sorts
     * after circles that have one.
     */
    public static class CircleData implements ContentMarker, Serializable, Comparable<PengYouQuanManager.CircleData> {
        private static final long serialVersionUID = 1;
        public long mId = -1;
        public Circle mCircle = null;
        public List<PengYouQuanManager.IFriendData> mMemberList = null;

        protected CircleData() {
        }

        /**
         * Falls back to the shared default-name map only for default circles; a circle with no
         * name and no map entry shows as an empty string.
         */
        public String getName() {
            String name = this.mCircle.getName();
            if (name == null) {
                if (this.mCircle.getId().isDefaultCircle()) {
                    name = PengYouQuanManager.defaultCircleNames.get(this.mCircle.getId().getId());
                    if (name != null) {
                        return name;
                    }
                }
                return "";
            }
            return name;
        }

        public int getMemberCount() {
            return this.mMemberList == null ? 0 : this.mMemberList.size();
        }

        public String toString() {
            return this.mCircle.toString();
        }

        /**
         * Orders circles as: non-CIRCLE_BOTH default circles by id string, then other circles by
         * ascending mId with -1 last, and CIRCLE_BOTH at the end. For example, mIds 3 and 7 give 3
         * - 7 = -4, so 3 sorts first.
         */
        public int compareTo(PengYouQuanManager.CircleData another) {
            if (another == null) {
                return -1;
            }
            if (this.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                if (another.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                    return 0;
                }
                return 1;
            } else if (another.mCircle.getId().equals(CircleId.CIRCLE_BOTH)) {
                return -1;
            } else {
                // The same circle id compares equal before any of the default or mId rules are
                // checked.
                if (this.mCircle.getId().getId().equals(another.mCircle.getId().getId())) {
                    return 0;
                }
                if (this.mCircle.getId().isDefaultCircle() && !another.mCircle.getId().isDefaultCircle()) {
                    return -1;
                }
                if (!this.mCircle.getId().isDefaultCircle() && another.mCircle.getId().isDefaultCircle()) {
                    return 1;
                }
                if (this.mCircle.getId().isDefaultCircle() && another.mCircle.getId().isDefaultCircle()) {
                    return this.mCircle.getId().getId().compareTo(another.mCircle.getId().getId());
                }
                if (this.mId == -1 && another.mId != -1) {
                    return 1;
                }
                // Two circles with mId -1 give -1 - (-1) = 0; when only the other circle has -1,
                // the method falls through to return -1.
                if (this.mId == -1 || another.mId != -1) {
                    return (int) (this.mId - another.mId);
                }
                return -1;
            }
        }
    }
}
