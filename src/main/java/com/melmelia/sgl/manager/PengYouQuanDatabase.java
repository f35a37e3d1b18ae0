/*
 * Singleton store for friends' name cards, circles and circle membership in the SQLite database
 * from SglDatabaseHelper. loadAll rebuilds in-memory maps from the three tables and cross-links
 * each friend with its circles. Friend rows are built by writeFriendValues, and membership rows
 * are written with replace, so the (circle_id, ifriend_id) key keeps one row per pair. Every
 * method except clearAll locks the instance.
 */
package com.melmelia.sgl.manager;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.soldalor.common.data.Circle;
import com.soldalor.common.data.CircleId;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.ImageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.PhoneNumber;
import com.melmelia.sgl.manager.PengYouQuanManager.CircleData;
import com.melmelia.sgl.manager.PengYouQuanManager.IFriendData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

public final class PengYouQuanDatabase {
	
	private static PengYouQuanDatabase instance = null;
	
	private SQLiteDatabase database = null;

	private PengYouQuanDatabase() {
		database = SglDatabaseHelper.getInstance().getReadableDatabase();
	}
	
	public static synchronized PengYouQuanDatabase getInstance() {
		if(instance == null) {
			instance = new PengYouQuanDatabase();
		}
		return instance;
	}

	/**
	 * Clears the values first so a reused ContentValues carries no columns from an earlier row.
	 * Phone, photo and cover are added only when present, and the other fields are put even when
	 * null, which stores SQL NULL.
	 */
	private static void writeFriendValues(ContentValues values, IFriendData ifriendData) {
		values.clear();
		values.put(SglDatabaseHelper.COL_IFRIEND_ID, ifriendData.mNameCard.getId().getId());
		values.put(SglDatabaseHelper.COL_NAME, ifriendData.mNameCard.getName());
		if(ifriendData.mNameCard.getPhoneNumber() != null) {
			values.put(SglDatabaseHelper.COL_PHONE_NUMBER, ifriendData.mNameCard.getPhoneNumber().toString());
		}
		values.put(SglDatabaseHelper.COL_EMAIL, ifriendData.mNameCard.getEmail());
		if(ifriendData.mNameCard.getPhotoId() != null) {
			values.put(SglDatabaseHelper.COL_PHOTO_ID, ifriendData.mNameCard.getPhotoId().getId());
		}
		if(ifriendData.mNameCard.getCoverImageId() != null) {
			values.put(SglDatabaseHelper.COL_COVER_ID, ifriendData.mNameCard.getCoverImageId().getId());
		}
		values.put(SglDatabaseHelper.COL_GENDER, ifriendData.mNameCard.getGender());
		values.put(SglDatabaseHelper.COL_DESCRIPTION, ifriendData.mNameCard.getDescription());
		values.put(SglDatabaseHelper.COL_COMPANY, ifriendData.mNameCard.getCompany());
		values.put(SglDatabaseHelper.COL_SCHOOL, ifriendData.mNameCard.getSchool());
		values.put(SglDatabaseHelper.COL_HOBBY, ifriendData.mNameCard.getHobby());
		values.put(SglDatabaseHelper.COL_BIRTHDATE, ifriendData.mNameCard.getBirthdate());
		values.put(SglDatabaseHelper.COL_STATUS_MESSAGE, ifriendData.mNameCard.getStatusMessage());
		values.put(SglDatabaseHelper.COL_LAST_ACCESSED, Long.valueOf(ifriendData.mNameCard.getLastAccessed()));
		values.put(SglDatabaseHelper.COL_SINA_ID, ifriendData.mNameCard.getSinaId());
        values.put(SglDatabaseHelper.COL_SINA_NAME, ifriendData.mNameCard.getSinaName());
        values.put(SglDatabaseHelper.COL_QQ_NAME, ifriendData.mNameCard.getQqName());
        values.put(SglDatabaseHelper.COL_QQ_ID, ifriendData.mNameCard.getQqId());
        values.put(SglDatabaseHelper.COL_ALI_ID, ifriendData.mNameCard.getAliId());
        values.put(SglDatabaseHelper.COL_PYQ_ID, ifriendData.mNameCard.getPyqId());
		values.put(SglDatabaseHelper.COL_PIN_YIN, ifriendData.mPinYin);
	}
	
	/**
	 * Writes the circle row and then one replace per member. The id that insert returns, -1 on
	 * failure, is stored in circleData.mId, and membership rows are written even when the circle
	 * insert fails.
	 */
	private synchronized void insertCircle(CircleData circleData) {
		String circleId = circleData.mCircle.getId().getId();
		ContentValues values = new ContentValues();
		values.put(SglDatabaseHelper.COL_CIRCLE_ID, circleId);
		values.put(SglDatabaseHelper.COL_NAME, circleData.getName());
		long id = database.insert(SglDatabaseHelper.TABLE_CIRCLES, null, values);
		if(circleData.mMemberList != null) {
			for(int i = 0; i < circleData.mMemberList.size(); i++) {
				values.clear();
				IFriendData ifriendData = circleData.mMemberList.get(i);
				values.put(SglDatabaseHelper.COL_CIRCLE_ID, circleId);
				values.put(SglDatabaseHelper.COL_IFRIEND_ID, ifriendData.mNameCard.getId().getId());
				database.replace(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, null, values);
			}
		}
		circleData.mId = id;
	}
	
	/**
	 * Plain insert: when a row with the same ifriend_id exists, the UNIQUE constraint makes the
	 * insert fail and the existing row stays.
	 */
	private synchronized void insertIFriend(IFriendData ifriendData) {
		ContentValues values = new ContentValues();
		writeFriendValues(values, ifriendData);
		database.insert(SglDatabaseHelper.TABLE_IFRIENDS, null, values);
	}
	
	/**
	 * Inserts the friend without overwriting an existing row, then a membership row for each
	 * circle in mBelongToCircleList; replaceIFriend is the call that overwrites.
	 */
	public final synchronized void saveIFriend(IFriendData ifriendData) {
		ContentValues values = new ContentValues();
		writeFriendValues(values, ifriendData);
		database.insert(SglDatabaseHelper.TABLE_IFRIENDS, null, values);
		if(ifriendData.mBelongToCircleList != null) {
			String ifriendId = ifriendData.mNameCard.getId().getId();
			for(CircleData circleData : ifriendData.mBelongToCircleList) {
				values.clear();
				String circleId = circleData.mCircle.getId().getId();
				values.put(SglDatabaseHelper.COL_CIRCLE_ID, circleId);
				values.put(SglDatabaseHelper.COL_IFRIEND_ID, ifriendId);
				database.replace(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, null, values);
			}
		}
	}
	
	/**
	 * Empties all three tables, then inserts friends before circles. Membership rows come only
	 * from each circle's member list, not from friends' mBelongToCircleList, and with null
	 * collections the tables are left empty.
	 */
	public final synchronized void replaceAll(
			Collection<IFriendData> allFriendData,
			Collection<CircleData> allCircleData) {
		database.delete(SglDatabaseHelper.TABLE_IFRIENDS, null, null);
		database.delete(SglDatabaseHelper.TABLE_CIRCLES, null, null);
		database.delete(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, null, null);
		if(allFriendData != null) {
			for(IFriendData friendData : allFriendData) {
				insertIFriend(friendData);
			}
		}
		if(allCircleData != null) {
			for(CircleData circleData : allCircleData) {
				insertCircle(circleData);
			}
		}
	}
	
	/**
	 * Clears both maps, then reads columns by position, which follows the column order in
	 * SglDatabaseHelper.onCreate: 0 _id, 1 ifriend_id, 2 name, up to 21 pin_yin. Every friend and
	 * circle gets an empty list first so the membership pass can link them.
	 */
	public final synchronized void loadAll(Map<String, IFriendData> allIFriendDataMap,
			Map<String, CircleData> allCircleDataMap) {
		allIFriendDataMap.clear();
		allCircleDataMap.clear();
		
		Cursor cursor = database.query(SglDatabaseHelper.TABLE_IFRIENDS, null, null, null, null, null, null);
		if(cursor.moveToFirst()) {
			do {
				String ifriendId = cursor.getString(1);
				String phoneNumber = cursor.getString(3);
				String email = cursor.getString(4);
				String photoId = cursor.getString(5);
				String coverId = cursor.getString(6);
				String gender = cursor.getString(7);
				String description = cursor.getString(8);
				String company = cursor.getString(9);
				String school = cursor.getString(10);
				String hobby = cursor.getString(11);
				String birthdate = cursor.getString(12);
				String statusMessage = cursor.getString(13);
				String name = cursor.getString(2);
				long lastAccessed = cursor.getLong(14);
				String sinaId = cursor.getString(15);
                String sinaName = cursor.getString(16);
                String qqName = cursor.getString(17);
                String qqId = cursor.getString(18);
                String aliId = cursor.getString(19);
                String pyqId = cursor.getString(20);
                String pinYin = cursor.getString(21);
				IFriendData ifriendData = new IFriendData();
				ifriendData.mNameCard = new NameCard(new IfriendId(ifriendId), name);
				if(phoneNumber != null) {
					ifriendData.mNameCard.setPhoneNumber(new PhoneNumber(phoneNumber));
				}
				ifriendData.mNameCard.setEmail(email);
				if(photoId != null) {
					ifriendData.mNameCard.setPhotoId(new ImageId(photoId));
				}
				if(coverId != null) {
					ifriendData.mNameCard.setCoverImageId(new ImageId(coverId));
				}
				ifriendData.mNameCard.setGender(gender);
				ifriendData.mNameCard.setDescription(description);
				ifriendData.mNameCard.setCompany(company);
				ifriendData.mNameCard.setSchool(school);
				ifriendData.mNameCard.setHobby(hobby);
				ifriendData.mNameCard.setBirthdate(birthdate);
				ifriendData.mNameCard.setStatusMessage(statusMessage);
				ifriendData.mNameCard.setLastAccessed(lastAccessed);
                ifriendData.mNameCard.setSinaId(sinaId);
                ifriendData.mNameCard.setSinaName(sinaName);
                ifriendData.mNameCard.setQqName(qqName);
                ifriendData.mNameCard.setQqId(qqId);
                ifriendData.mNameCard.setAliId(aliId);
                ifriendData.mNameCard.setPyqId(pyqId);
				ifriendData.mPinYin = pinYin;
				ifriendData.mBelongToCircleList = new ArrayList<CircleData>();
				allIFriendDataMap.put(ifriendId, ifriendData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		cursor = database.query(SglDatabaseHelper.TABLE_CIRCLES, null, null, null, null, null, null);
		if(cursor.moveToFirst()) {
			do {
				// Circle columns by position: 0 _id, 1 circle_id, 2 name.
				long id = cursor.getLong(0);
				String circleId = cursor.getString(1);
				String name = cursor.getString(2);
				CircleData circleData = new CircleData();
				circleData.mCircle = new Circle(new CircleId(circleId), name);
				circleData.mId = id;
				circleData.mMemberList = new ArrayList<IFriendData>();
				allCircleDataMap.put(circleId, circleData);
			} while (cursor.moveToNext());
		}
		cursor.close();
		
		cursor = database.query(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, null, null, null, null, null, null);
		if(cursor.moveToFirst()) {
			do {
				// Membership columns: 1 circle_id, 2 ifriend_id. A row naming a friend or circle
				// not loaded above is skipped.
				String circleId = cursor.getString(1);
				String ifriendId = cursor.getString(2);
				IFriendData friendData = allIFriendDataMap.get(ifriendId);
				CircleData circleData = allCircleDataMap.get(circleId);
				if(friendData != null && circleData != null) {
					friendData.mBelongToCircleList.add(circleData);
					circleData.mMemberList.add(friendData);
				} else {
					String error = "readAllData(): Database error! ifriendData=" + friendData + ", circleData=" + circleData;
				}
			} while (cursor.moveToNext());
		}
		cursor.close();
	}
	
	/**
	 * Empties the same three tables as replaceAll, without the instance lock.
	 */
	protected final void clearAll() {
		database.delete(SglDatabaseHelper.TABLE_IFRIENDS, null, null);
		database.delete(SglDatabaseHelper.TABLE_CIRCLES, null, null);
		database.delete(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, null, null);
	}
	
	/**
	 * Removes the friend row and all its membership rows; the in-memory IFriendData and CircleData
	 * lists are not changed.
	 */
	public final synchronized void deleteIFriend(IFriendData ifriendData) {
		String ifriendId = ifriendData.mNameCard.getId().getId();
		database.delete(SglDatabaseHelper.TABLE_IFRIENDS, SglDatabaseHelper.COL_IFRIEND_ID + "=?", new String[] { ifriendId });
		database.delete(SglDatabaseHelper.TABLE_CIRCLE_MEMBERS, SglDatabaseHelper.COL_IFRIEND_ID + "=?", new String[] { ifriendId });
	}
	
	/**
	 * replace deletes any row with the same ifriend_id and inserts a new one, which gets a new
	 * _id; membership rows stay as they are.
	 */
	public final synchronized void replaceIFriend(IFriendData ifriendData) {
		ContentValues values = new ContentValues();
		writeFriendValues(values, ifriendData);
		database.replace(SglDatabaseHelper.TABLE_IFRIENDS, null, values);
	}
}
