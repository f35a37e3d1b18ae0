/*
 * Runs a background Android service that owns a status poll thread and a location and weather
 * thread. It turns sync results into stored sync ids, status flags, broadcasts and status-bar
 * notifications. Static state is shared by every caller, whatever the service instance: the last
 * message id per SyncType, the Status flags, and the latest message and user notification objects.
 * This state is saved as serialized strings in the app preferences and restored by loadState and
 * the load methods. The package-private dispatchSyncMessages and processSaStatus take in sync
 * results, and the lifecycle callbacks restart the threads whenever statusPollThread has been
 * cleared.
 */
package com.melmelia.sgl.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.IBinder;

import com.google.common.collect.Maps;
import com.soldalor.common.api.geo.UpdateLocationRequest;
import com.soldalor.common.api.message.StatusNotificationResponse;
import com.soldalor.common.api.message.StatusNotificationResponse.Entry;
import com.soldalor.common.api.status.SyncStatusRequest;
import com.soldalor.common.api.status.SyncStatusRequest.SyncType;
import com.soldalor.common.data.GeoGpsData;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.WeatherForecast;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.NotificationActivity;
import com.melmelia.sgl.activity.StreamActivity;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.manager.ClientPreferences;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SendReplyManager;
import com.melmelia.sgl.manager.SendTopicManager;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.StreamMessageNotificationObject;
import com.melmelia.sgl.obj.StreamUserNotificationObject;
import com.melmelia.sgl.request.HttpClientManager;
import com.melmelia.sgl.request.InitThread;
import com.melmelia.sgl.request.MutationFetchThread;
import com.melmelia.sgl.request.RequestPool;
import com.melmelia.sgl.request.SystemNotificationThread;
import com.melmelia.sgl.utils.AppUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

public class LongConnectionService extends Service
{
	/**
	 * The id is remapped because showNotification posts NOTIFY_FRIENDS under the NOTIFY_MESSAGE
	 * id. Cancelling 0x8 directly would leave a friend notification showing.
	 */
	public final void cancelNotification(int nid)
	{
		// friend notifications share the reply notification slot
		if(nid == NOTIFY_FRIENDS) {
			nid = NOTIFY_MESSAGE;
		}
		
		notificationManager.cancel(nid);
	}
	
	/**
	 * Queues the request on the current poll thread. If that thread is null, the update is
	 * dropped, not kept for later.
	 */
	public final void forwardLocationUpdate(UpdateLocationRequest request)
	{
		if (statusPollThread != null) {
			statusPollThread.enqueueLocationUpdate(request);
		}
	}
	
	/**
	 * Set in onCreate and not cleared by onDestroy. It is null only before the first service
	 * creation.
	 */
	public static LongConnectionService getInstance()
	{
		return instance;
	}
	
	/**
	 * Never returns null: a map that is not loaded yet, a missing key, or a null stored value all
	 * yield MessageId.DUMMY_ID.
	 */
	public static MessageId getLastSyncMessageId(SyncType type)
	{
		if (lastSyncMessageIds == null) {
			return MessageId.DUMMY_ID;
		} else {
			MessageId l = lastSyncMessageIds.get(type);
			return (l == null ? MessageId.DUMMY_ID : l);
		}
	}
	
	/**
	 * Null until loadState has run.
	 */
	public static LongConnectionService.Status getStatus()
	{
		return status;
	}
	
	/**
	 * Stores the fix and its time on the weather thread. Nothing happens when either the thread or
	 * the data is null.
	 */
	public final void updateGeoGpsData(GeoGpsData gps) {
		if (locationWeatherThread != null && gps != null) {
			locationWeatherThread.lastGps = gps;
			locationWeatherThread.lastCheckTime = System.currentTimeMillis();
		}
	}
	
	/**
	 * Stores the forecast, stamps its time, clears forceRefresh and broadcasts
	 * BROADCAST_WEATHER_CHANGED. A null forecast or a missing weather thread changes nothing and
	 * sends no broadcast.
	 */
	public final synchronized void updateWeatherForecast(WeatherForecast forecast) {
		if (locationWeatherThread != null && forecast != null) {
			locationWeatherThread.lastForecast = forecast;
			locationWeatherThread.lastWeatherTime = System.currentTimeMillis();
			locationWeatherThread.forceRefresh = false;
			Intent intent = new Intent("BROADCAST_WEATHER_CHANGED");
			YouquApplication.getInstance().sendBroadcast(intent);
		}
	}
	
	public final synchronized WeatherForecast getWeatherForecast() {
		return (locationWeatherThread != null ? locationWeatherThread.lastForecast : null);
	}
	
	/**
	 * Returns null when no weather thread exists.
	 */
	public final GeoGpsData getGeoGpsData() {
		return (locationWeatherThread != null ? locationWeatherThread.lastGps : null);
	}
	
	/**
	 * Handles the three optional entries independently. An update entry posts a notification that
	 * opens StreamActivity. A message entry is stored, saved and broadcast only when fill returns
	 * an object. A user entry is stored and saved when fill returns an object, but its broadcast
	 * goes out even when fill returns null.
	 */
	synchronized void processSaStatus(StatusNotificationResponse response)
	{
		Entry ue = response.getUpdateNotificationEntry();
		Entry me = response.getMessageNotificationEntry();
		Entry fe = response.getUserNotificationEntry();
		
		if (ue != null)
		{
			Intent intent = createBaseIntent();
			intent.setClass(this, StreamActivity.class);
			showNotification(ue.content, intent, NOTIFY_UPDATE);
		}
		
		if (me != null)
		{
			// Each related list is indexed by id before being passed to fill. A null result leaves
			// the stored message notification unchanged.
			StreamMessageNotificationObject o = StreamMessageNotificationObject.fill(me, 
					AppUtil.indexById(response.getNameCards()),
					AppUtil.indexById(response.getWeiboUsers()),
					AppUtil.indexById(response.getStories()),
					AppUtil.indexById(response.getPois()));
			if (o != null) {
				messageNotificationObject = o;
				saveMessageNotification();
				Intent intent = new Intent("BROADCAST_NEW_MESSAGE_NOTIFICATION");
				YouquApplication.getInstance().sendBroadcast(intent);
			}
		}
		
		if (fe != null)
		{
			StreamUserNotificationObject o = StreamUserNotificationObject.fill(fe,
					AppUtil.indexById(response.getNameCards()));
			if (o != null) {
				userNotificationObject = o;
				saveUserNotification();
			}
			
			// Sent whether or not fill produced an object, so listeners are told even when the
			// stored user notification did not change.
			Intent intent = new Intent("BROADCAST_NEW_USER_NOTIFICATION");
			YouquApplication.getInstance().sendBroadcast(intent);
		}
	}
	
	/**
	 * Records one id and at once saves the whole map under STR_LAST_SYNC_MESSAGE_IDS, creating the
	 * map if loadState has not run. If serialization or the write throws, the in-memory id is
	 * still updated, so memory and storage can differ until the next successful save.
	 */
	public static synchronized void setLastSyncMessageId(SyncType type, MessageId messageId)
	{
		if (lastSyncMessageIds == null) {
			lastSyncMessageIds = Maps.newHashMap();
		}
		lastSyncMessageIds.put(type, messageId);
		
		try{
			String str = AppUtil.serialize(lastSyncMessageIds);
			SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
			editor.putString("STR_LAST_SYNC_MESSAGE_IDS", str);
			editor.commit();
		}
		catch (Exception e)
		{	
		}
	}
	
	/**
	 * Calls cancelAll first, so at most one notification from this service is visible at a time.
	 * Request code 0 with FLAG_UPDATE_CURRENT means calls that target the same activity share one
	 * PendingIntent, and its extras are replaced by the latest call.
	 */
	private void showNotification(String message, Intent intent, int notification_id) {
		notificationManager.cancelAll();
		String title = getString(R.string.status_notify_app_title);
		// The extra keeps the requested type while the id passed to notify may be remapped. For
		// example, NOTIFY_FRIENDS stores 8 here but is posted with id 4.
		intent.putExtra("INT_MSG_NOTIFICATION_TYPE", notification_id);
		Notification notification = new Notification(R.drawable.statusbar_icon, message, System.currentTimeMillis());
		PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		notification.setLatestEventInfo(this, title, message, pendingIntent);
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		int id = notification_id;
		// friend notifications share the reply notification slot
		if (notification_id == NOTIFY_FRIENDS) {
			id = NOTIFY_MESSAGE;
		}
		notificationManager.notify(id, notification);
	}
	
	/**
	 * Merges a batch into the map and saves it once. A null or empty map returns before anything
	 * is created or written, and incoming entries replace existing ones for the same type.
	 */
	public static synchronized void putLastSyncMessageIds(Map<SyncType, MessageId> messageIds)
	{
		if (messageIds == null || messageIds.isEmpty())
		{
			return;
		}
		if (lastSyncMessageIds == null)
		{
			lastSyncMessageIds = Maps.newHashMap();
		}
		lastSyncMessageIds.putAll(messageIds);
		
		try{
			String str = AppUtil.serialize(lastSyncMessageIds);
			SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
			editor.putString("STR_LAST_SYNC_MESSAGE_IDS", str);
			editor.commit();
		}
		catch (Exception e)
		{	
		}
	}
	
	/**
	 * Records each type's id and then acts on it. CONFIG, CONTACT and SYSTEM_NOTIFICATION start a
	 * fetch thread on RequestPool. UPDATE and IFRIEND_SUGGESTION only raise status flags. The two
	 * notification types raise flags and post a notification. Since showNotification cancels all
	 * others, only the notification handled last in the map's iteration order stays visible.
	 * Afterwards the same map is queued to the poll thread as a SyncStatusRequest, unless that
	 * thread is null.
	 */
	final synchronized void dispatchSyncMessages(Map<SyncType, MessageId> syncMessageMap)
	{
		if (syncMessageMap == null || syncMessageMap.isEmpty())
		{
			return;
		}
		Set<SyncType> keySet = syncMessageMap.keySet();
		for (SyncType k: keySet)
		{
			switch (k)
			{
			case CONFIG:
				setLastSyncMessageId(SyncType.CONFIG, syncMessageMap.get(SyncType.CONFIG));
				RequestPool.execute(new InitThread(YouquApplication.getInstance(), null, null));
				break;
			case CONTACT:
				setLastSyncMessageId(SyncType.CONTACT, syncMessageMap.get(SyncType.CONTACT));
				RequestPool.execute(new MutationFetchThread(this.getApplicationContext(), null, null));
				break;
			case UPDATE:
			{
				setLastSyncMessageId(SyncType.UPDATE, syncMessageMap.get(SyncType.UPDATE));
				// The setter saves and broadcasts only when the flag changes to true. Repeated
				// UPDATE syncs while the flag is already set cause no writes.
				status.setNewFriendStream(true);
				String logMessage = "UPDATE messageId=" + syncMessageMap.get(SyncType.UPDATE);
				break;
			}
			case USER_NOTIFICATION:
			{
				setLastSyncMessageId(SyncType.USER_NOTIFICATION, syncMessageMap.get(SyncType.USER_NOTIFICATION));
				status.setNewFriendNotification(true);
				Intent intent = createBaseIntent();
				intent.setClass(this, NotificationActivity.class);
				int nid = NOTIFY_FRIENDS;
				showNotification(getString(R.string.status_notify_type_friend), intent, nid);
				break;
			}
			case MESSAGE_NOTIFICATION:
			{
				setLastSyncMessageId(SyncType.MESSAGE_NOTIFICATION, syncMessageMap.get(SyncType.MESSAGE_NOTIFICATION));
				status.setNewReplyNotification(true);
				Intent intent = createBaseIntent();
				intent.setClass(this, NotificationActivity.class);
				int nid = NOTIFY_MESSAGE;
				showNotification(getString(R.string.status_notify_type_reply), intent, nid);
				break;
			}
			case IFRIEND_SUGGESTION:
				setLastSyncMessageId(SyncType.IFRIEND_SUGGESTION, syncMessageMap.get(SyncType.IFRIEND_SUGGESTION));
				status.setNewIFriendSuggestion(true);
				break;
			case SYSTEM_NOTIFICATION:
				setLastSyncMessageId(SyncType.SYSTEM_NOTIFICATION, syncMessageMap.get(SyncType.SYSTEM_NOTIFICATION));
				RequestPool.execute(new SystemNotificationThread(YouquApplication.getInstance(), null, null));
				break;
			default:
				break;
			}
		}
		if (statusPollThread != null)
		{
			SyncStatusRequest syncStatusRequest = new SyncStatusRequest(syncMessageMap);
			statusPollThread.enqueueSyncStatus(syncStatusRequest);
		}
	}
	
	/**
	 * Sets up shared clients and singletons once, or again when forceInit is true, and returns
	 * whether the user is signed in. If the application object is missing, it returns false
	 * without marking itself initialized. Contact loading can start only on a forced init with
	 * auto upload enabled.
	 */
	public static synchronized boolean initialize(boolean forceInit)
	{
		YouquApplication youquApp = YouquApplication.getInstance();
		if (youquApp == null) {
			return false;
		}
		if (forceInit || initialized == false) {
			HttpClientManager.init(youquApp);
			AppUtil.initStorageDirs();
			SinaSession.getInstance();
			WeiboAuthManager.getInstance();
			RenrenSession.getInstance();
			PengYouQuanManager.getInstance();
			SendTopicManager.getInstance();
			SendReplyManager.getInstance();
			if (forceInit) {
				if (ClientPreferences.getInstance().isAutoUploadContact()) {
					if (LocalContactManager.getInstance().isLoadStarted() == false) {
						LocalContactManager.getInstance().loadContacts(youquApp);
					} else {
						// reload local contacts once the last read is older than a day
						long timestamp = AppPreferences.getPreferences(YouquApplication.getInstance()).getLong("LONG_LOCAL_CONTACT_READ_TIMESTAMP", 0);
						long now = System.currentTimeMillis();
						// Example: a stored read time of 1,000 ms and a current time of 86,401,001
						// ms give a gap of 86,400,001, which exceeds 86,400,000, so contacts
						// reload. A stored 0 never triggers this reload.
						if (timestamp > 0 && now - timestamp > 24 * 60 * 60 * 1000) {
							LocalContactManager.getInstance().loadContacts(youquApp);
						}
					}
				}
			}
		}
		boolean ret = YouquApplication.getInstance().isSignedIn();
		// Set even when the user is not signed in, so later non-forced calls skip setup.
		initialized = true;
		return ret;
	}
	
	/**
	 * Restores the sync id map and Status from preferences, creating new ones when they are absent
	 * or unreadable. It then fills each of the seven handled SyncTypes that lacks a key with
	 * DUMMY_ID. Nothing changes if the application object is missing.
	 */
	@SuppressWarnings("unchecked")
	public static void loadState()
	{
		if (YouquApplication.getInstance() == null) {
			return;
		}
		String str = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_LAST_SYNC_MESSAGE_IDS", null);
		if (str != null) {	
			try
			{
				// A failed read keeps the previous map. If that map is null, the check below
				// replaces it with an empty one.
				lastSyncMessageIds = (Map<SyncType, MessageId>) AppUtil.deserialize(str);
			} catch (Exception e) {
			}
		}
		if (lastSyncMessageIds == null) {
			lastSyncMessageIds = Maps.newHashMap();
		}
		if (lastSyncMessageIds.containsKey(SyncType.USER_NOTIFICATION) == false) {
			lastSyncMessageIds.put(SyncType.USER_NOTIFICATION, MessageId.DUMMY_ID);
		}
		if (lastSyncMessageIds.containsKey(SyncType.MESSAGE_NOTIFICATION) == false) {
			lastSyncMessageIds.put(SyncType.MESSAGE_NOTIFICATION, MessageId.DUMMY_ID);
		}
		
		if (lastSyncMessageIds.containsKey(SyncType.CONTACT) == false) {
			lastSyncMessageIds.put(SyncType.CONTACT, MessageId.DUMMY_ID);
		}
		if (lastSyncMessageIds.containsKey(SyncType.UPDATE) == false) {
			lastSyncMessageIds.put(SyncType.UPDATE, MessageId.DUMMY_ID);
		}
		if (lastSyncMessageIds.containsKey(SyncType.CONFIG) == false) {
			lastSyncMessageIds.put(SyncType.CONFIG, MessageId.DUMMY_ID);
		}
		if (lastSyncMessageIds.containsKey(SyncType.IFRIEND_SUGGESTION) == false) {
			lastSyncMessageIds.put(SyncType.IFRIEND_SUGGESTION, MessageId.DUMMY_ID);
		}
		if (lastSyncMessageIds.containsKey(SyncType.SYSTEM_NOTIFICATION) == false) {
			lastSyncMessageIds.put(SyncType.SYSTEM_NOTIFICATION, MessageId.DUMMY_ID);
		}
		
		str = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_STATUS", null);
		if (str != null) {
			try
			{
				status = (LongConnectionService.Status) AppUtil.deserialize(str);
			} catch (Exception e) {	
			}
		}
		if (status == null) {
			status = new LongConnectionService.Status();
		}
		
		String newVersion = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_LATEST_CLIENT_VERSION", null);
		int result = YouquApplication.compareVersion(newVersion);
		// A positive compareVersion result sets the flag. It is written to the field directly,
		// bypassing setNewVersion, so nothing is saved or broadcast here, and the saved value is
		// recomputed on every load.
		status.mHasNewVersion = (result > 0);
	}
	
	/**
	 * Removes the four stored keys and resets memory to the same baseline loadState builds: each
	 * of the seven types at DUMMY_ID, a fresh Status and no notification objects. No broadcasts
	 * are sent.
	 */
	public static synchronized void clearState()
	{
		SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
		editor.remove("STR_LAST_SYNC_MESSAGE_IDS");
		editor.remove("STR_STATUS");
		editor.remove("STR_SMNO");
		editor.remove("STR_SUNO");
		editor.commit();
		
		lastSyncMessageIds = Maps.newHashMap();
		lastSyncMessageIds.put(SyncType.USER_NOTIFICATION, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.MESSAGE_NOTIFICATION, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.CONTACT, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.UPDATE, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.CONFIG, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.IFRIEND_SUGGESTION, MessageId.DUMMY_ID);
		lastSyncMessageIds.put(SyncType.SYSTEM_NOTIFICATION, MessageId.DUMMY_ID);
		
		status = new LongConnectionService.Status();
		messageNotificationObject = null;
		userNotificationObject = null;
	}
	
	/**
	 * Called by the poll thread when it stops for good, so onStartCommand or onBind starts a new
	 * one later.
	 */
	final synchronized void onConnectionStopped()
	{
		statusPollThread = null;
	}
	
	@Override
	public IBinder onBind(Intent intent)
	{
		// The null check means an already running poll thread is kept. The method returns no
		// binder.
		if (this.statusPollThread == null) {
			startThreads();
		}
		return null;
	}
	
	/**
	 * notificationManager is assigned before startThreads because dispatchSyncMessages and
	 * processSaStatus post notifications through it.
	 */
	@Override
	public void onCreate()
	{
		super.onCreate();
		
		instance = this;
		initialize(false);
		
		connectivityReceiver = new ConnectivityBroadcastReceiver();
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		registerReceiver(connectivityReceiver, intentFilter);
		
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		
		// Each load broadcasts its change action even when nothing was stored.
		loadMessageNotification();
		loadUserNotification();
		
		startThreads();
	}
	
	/**
	 * Closes, interrupts and drops both threads, cancels all posted notifications and unregisters
	 * the connectivity receiver. It is synchronized like startThreads and onConnectionStopped, so
	 * the thread fields are not swapped during teardown.
	 */
	@Override
	public synchronized void onDestroy()
	{
		if (statusPollThread != null)
		{
			statusPollThread.close();
			statusPollThread.interrupt();
			statusPollThread = null;
		}
		if (locationWeatherThread != null) {
			locationWeatherThread.close();
			locationWeatherThread.interrupt();
			locationWeatherThread = null;
		}
		if (notificationManager != null) {
			notificationManager.cancelAll();
		}
		if (connectivityReceiver != null)
		{
			unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onRebind(Intent intent)
	{
		if (this.statusPollThread == null) {
			startThreads();
		}
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId)
	{
		if (this.statusPollThread == null) {
			startThreads();
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Returning true makes the system call onRebind for later binds, and onRebind restarts the
	 * threads when the poll thread is null.
	 */
	@Override
	public boolean onUnbind(Intent intent)
	{
		return true;
	}
	
	public static synchronized StreamMessageNotificationObject getMessageNotificationObject() {
		return messageNotificationObject;
	}
	
	public static synchronized StreamUserNotificationObject getUserNotificationObject() {
		return userNotificationObject;
	}
	
	/**
	 * Saves the removal and broadcasts only when an object was stored, so repeated calls do
	 * nothing.
	 */
	public static synchronized void clearMessageNotification() {
		if (messageNotificationObject != null) {
			messageNotificationObject = null;
			saveMessageNotification();
			Intent intent = new Intent("BROADCAST_NEW_MESSAGE_NOTIFICATION");
			YouquApplication.getInstance().sendBroadcast(intent);
		}
	}
	
	public static synchronized void clearUserNotification() {
		if (userNotificationObject != null) {
			userNotificationObject = null;
			saveUserNotification();
			Intent intent = new Intent("BROADCAST_NEW_USER_NOTIFICATION");
			YouquApplication.getInstance().sendBroadcast(intent);	
		}
	}
	
	/**
	 * Always replaces both threads, closing and interrupting any existing one first, so the
	 * service holds at most one poll thread and one weather thread. Callers check only
	 * statusPollThread, yet the weather thread is restarted too each time this runs.
	 */
	private synchronized void startThreads() {
		if (statusPollThread != null) {
			statusPollThread.close();
			statusPollThread.interrupt();
			statusPollThread = null;
		}
		statusPollThread = new CometConnectionThread(this);
		statusPollThread.start();
		
		if (locationWeatherThread != null) {
			locationWeatherThread.close();
			locationWeatherThread.interrupt();
			locationWeatherThread = null;
		}
		locationWeatherThread = new WeatherUpdateThread(this);
		locationWeatherThread.start();
	}
	
	/**
	 * A null object removes STR_SMNO instead of writing, so a cleared notification stays cleared
	 * after a restart. A serialization failure leaves the previously stored value in place.
	 */
	private static synchronized void saveMessageNotification() {
		if (messageNotificationObject == null) {
			SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
			editor.remove("STR_SMNO");
			editor.commit();
		} else {
			try {
				String str = AppUtil.serialize(messageNotificationObject);
				SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
				editor.putString("STR_SMNO", str);
				editor.commit();
			} catch (Exception e) {
				
			}				
		}
	}
	
	/**
	 * The field is overwritten only when a stored value exists and deserializes.
	 */
	private static synchronized void loadMessageNotification() {
		try {
			String str = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_SMNO", null);
			if (str != null) {
				messageNotificationObject = (StreamMessageNotificationObject) AppUtil.deserialize(str);
			}
		} catch (Exception e) {
			
		}
		Intent intent = new Intent("BROADCAST_NEW_MESSAGE_NOTIFICATION");
		YouquApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * Uses the same scheme as saveMessageNotification, under STR_SUNO.
	 */
	private static synchronized void saveUserNotification() {
		if (userNotificationObject == null) {
			SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
			editor.remove("STR_SUNO");
			editor.commit();
		} else {
			try {
				String str = AppUtil.serialize(userNotificationObject);
				SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
				editor.putString("STR_SUNO", str);
				editor.commit();
			} catch (Exception e) {
				
			}				
		}		
	}
	
	private static synchronized void loadUserNotification() {
		try {
			String str = AppPreferences.getPreferences(YouquApplication.getInstance()).getString("STR_SUNO", null);
			if (str != null) {
				userNotificationObject = (StreamUserNotificationObject) AppUtil.deserialize(str);
			}
		} catch (Exception e) {
			
		}
		Intent intent = new Intent("BROADCAST_NEW_USER_NOTIFICATION");
		YouquApplication.getInstance().sendBroadcast(intent);
	}
	
	/**
	 * With these flags, tapping the notification brings an existing instance of the target
	 * activity to the front and clears activities above it, instead of stacking a new copy.
	 */
	private static Intent createBaseIntent() {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}
	
	/**
	 * Package-visible. loadState and clearState fill it with all seven handled types, while the
	 * two setters create it empty if they run first.
	 */
	static Map<SyncType, MessageId> lastSyncMessageIds = null;
	private static LongConnectionService.Status status = null;
	private static StreamMessageNotificationObject messageNotificationObject = null;
	private static StreamUserNotificationObject userNotificationObject = null;
	
	private static LongConnectionService instance = null;
	
	/**
	 * Volatile so the unsynchronized null checks in onBind, onRebind, onStartCommand and
	 * forwardLocationUpdate see writes made by the synchronized methods.
	 */
	volatile CometConnectionThread statusPollThread = null;
	private WeatherUpdateThread locationWeatherThread = null;
	
	private ConnectivityBroadcastReceiver connectivityReceiver = null;
	
	private volatile boolean running = true;
	private NotificationManager notificationManager = null;
	public static boolean initialized = false;
	
	/**
	 * Serve both as notification ids and as INT_MSG_NOTIFICATION_TYPE values. NOTIFY_FRIENDS is
	 * never posted under its own id.
	 */
	public static final int NOTIFY_UPDATE = 0x2;
	public static final int NOTIFY_FRIENDS = 0x8;
	public static final int NOTIFY_MESSAGE = 0x4;

	/**
	 * Holds persisted flags for pending new content. Each setter does nothing when the value is
	 * unchanged. Otherwise it saves the whole object under STR_STATUS and broadcasts
	 * BROADCAST_STATUS_CHANGED only when the flag turns on, so clearing a flag is saved but not
	 * announced.
	 */
	public static class Status implements Serializable
	{
		public boolean hasNewChat()
		{
			return mHasNewChat;
		}

		public boolean hasNewFriendNotification()
		{
			return mHasNewFriendNotification;
		}

		public boolean hasNewFriendStream()
		{
			return mHasNewFriendStream;
		}

		public boolean hasNewIFriendSuggestion() {
			return mHasNewIFriendSuggestion;
		}

		public boolean hasNewReplyNotification()
		{
			return mHasNewReplyNotification;
		}

		public boolean hasNewVersion()
		{
			return mHasNewVersion;
		}

		public synchronized void setNewChat(boolean b)
		{
			if (this.mHasNewChat != b)
			{
				this.mHasNewChat = b;
				saveStatus();
				if (this.mHasNewChat)
				{
					broadcastStatusChanged();
				}
			}
		}

		public synchronized void setNewFriendNotification(boolean b)
		{
			if (this.mHasNewFriendNotification != b)
			{
				this.mHasNewFriendNotification = b;
				saveStatus();
				if (this.mHasNewFriendNotification)
				{
					broadcastStatusChanged();
				}
			}
		}

		public synchronized void setNewFriendStream(boolean b)
		{
			if (this.mHasNewFriendStream != b)
			{
				this.mHasNewFriendStream = b;
				saveStatus();
				if (this.mHasNewFriendStream)
				{
					broadcastStatusChanged();
				}
			}
		}

		public synchronized void setNewIFriendSuggestion(boolean b) {
			if (this.mHasNewIFriendSuggestion != b)
			{
				this.mHasNewIFriendSuggestion = b;
				saveStatus();
				if (this.mHasNewIFriendSuggestion)
				{
					broadcastStatusChanged();
				}
			}
		}

		public synchronized void setNewReplyNotification(boolean b)
		{
			if (this.mHasNewReplyNotification != b)
			{
				this.mHasNewReplyNotification = b;
				saveStatus();
				if (this.mHasNewReplyNotification)
				{
					broadcastStatusChanged();
				}
			}
		}

		public synchronized void setNewVersion(boolean b)
		{
			if (this.mHasNewVersion != b)
			{
				this.mHasNewVersion = b;
				saveStatus();
				if (this.mHasNewVersion)
				{
					broadcastStatusChanged();
				}
			}
		}

		/**
		 * Serializes the whole object, so one flag change also saves every other flag. On failure,
		 * only the in-memory flag changes.
		 */
		private void saveStatus()
		{
			try
			{
				String str = AppUtil.serialize(this);
				SharedPreferences.Editor editor = AppPreferences.getPreferences(YouquApplication.getInstance()).edit();
				editor.putString("STR_STATUS", str);
				editor.commit();
			}
			catch (Exception e)
			{	
			}
		}

		private static void broadcastStatusChanged()
		{
			Intent intent = new Intent("BROADCAST_STATUS_CHANGED");
			YouquApplication.getInstance().sendBroadcast(intent);
		}

		private static final long serialVersionUID = 1L;
		private boolean mHasNewReplyNotification = false;
		private boolean mHasNewFriendNotification = false;
		private boolean mHasNewChat = false;
		private boolean mHasNewFriendStream = false;
		/**
		 * Package-visible so loadState can set it without the setter's save and broadcast.
		 */
		boolean mHasNewVersion = false;
		private boolean mHasNewIFriendSuggestion = false;
	}
}
