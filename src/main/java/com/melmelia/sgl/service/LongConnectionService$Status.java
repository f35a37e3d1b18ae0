package com.melmelia.sgl.service;

import android.content.Intent;
import android.content.SharedPreferences;

import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.manager.AppPreferences;
import com.melmelia.sgl.utils.AppUtil;

import java.io.Serializable;

/**
 * Flags marking unseen content, persisted whole under STR_STATUS by Java serialization. Field
 * changes affect reading copies already stored with serialVersionUID 1.
 */
public class LongConnectionService$Status implements Serializable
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
	
	/**
	 * Each setter saves only on an actual change. It broadcasts BROADCAST_STATUS_CHANGED only when
	 * a flag turns on, so clearing a flag is saved silently.
	 */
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
	
	public void setNewIFriendSuggestion(boolean b) {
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
	 * Failures are swallowed, leaving the stored copy behind memory until the next successful
	 * save.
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
	 * Package-private so loadState can set it without saving or broadcasting.
	 */
	boolean mHasNewVersion = false;
	private boolean mHasNewIFriendSuggestion = false;
}
