/*
 * SQLiteOpenHelper singleton for sgl.db, built on the application context. onCreate makes five
 * tables: friends, circles, circle membership, chats and chat messages. onUpgrade drops all of
 * them and calls onCreate again, so any version change throws away stored data. The table and
 * column constants are shared with PengYouQuanDatabase, whose loadAll reads the friends table by
 * column position and so depends on the column order set here.
 */
package com.melmelia.sgl.manager;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.melmelia.sgl.YouquApplication;

public final class SglDatabaseHelper extends SQLiteOpenHelper {
	
	private static SglDatabaseHelper instance = null;
	
	private static final String DB_NAME = "sgl.db";
	/**
	 * Any change to this number runs onUpgrade on existing installs, which drops every table.
	 */
	private static final int DB_VERSION = 2;
	public static final String TABLE_IFRIENDS = "ifriends";
	public static final String TABLE_CIRCLES = "circles";
	public static final String TABLE_CIRCLE_MEMBERS = "circle_members";
	public static final String TABLE_CHATS = "chats";
	public static final String TABLE_CHAT_MESSAGES = "chat_messages";
	public static final String COL_IFRIEND_ID = "ifriend_id";
	public static final String COL_PHONE_NUMBER = "phone_number";
	public static final String COL_EMAIL = "email";
	public static final String COL_PHOTO_ID = "photo_id";
	public static final String COL_COVER_ID = "cover_id";
	public static final String COL_GENDER = "gender";
	public static final String COL_DESCRIPTION = "description";
	public static final String COL_COMPANY = "company";
	public static final String COL_SCHOOL = "school";
	public static final String COL_HOBBY = "hobby";
	public static final String COL_BIRTHDATE = "birthdate";
	public static final String COL_STATUS_MESSAGE = "status_message";
	public static final String COL_NAME = "name";
	public static final String COL_LAST_ACCESSED = "last_accessed";
    public static final String COL_SINA_ID = "sina_id";
    public static final String COL_SINA_NAME = "sina_name";
    public static final String COL_QQ_NAME = "qq_name";
    public static final String COL_QQ_ID = "qq_id";
    public static final String COL_ALI_ID = "ali_id";
    public static final String COL_PYQ_ID = "pyq_id";
    public static final String COL_PIN_YIN = "pin_yin";
	public static final String COL_CIRCLE_ID = "circle_id";

	
	private SglDatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}
	
	/**
	 * Built from the application instance, so the helper is not tied to the lifetime of an
	 * activity.
	 */
	public static synchronized SglDatabaseHelper getInstance() {
		if(instance == null) {
			instance = new SglDatabaseHelper(YouquApplication.getInstance());
		}
		return instance;
	}

	@Override
	public final void onCreate(SQLiteDatabase db) {
		try {
		    StringBuilder sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_IFRIENDS);
            // _id INTEGER PRIMARY KEY aliases the rowid, and the UNIQUE ifriend_id is what makes
            // insert fail and replace overwrite for an existing friend.
            sb.append(" (_id INTEGER PRIMARY KEY, ");
            sb.append("ifriend_id TEXT UNIQUE NOT NULL, ");
            sb.append("name TEXT,");
            sb.append("phone_number TEXT, ");
            sb.append("email TEXT, ");
            sb.append("photo_id TEXT, ");
            sb.append("cover_id TEXT, ");
            sb.append("gender TEXT, ");
            sb.append("description TEXT, ");
            sb.append("company TEXT, ");
            sb.append("school TEXT, ");
            sb.append("hobby TEXT, ");
            sb.append("birthdate TEXT, ");
            sb.append("status_message TEXT, ");
            sb.append("last_accessed INTEGER, ");
            sb.append("sina_id TEXT, ");
            sb.append("sina_name TEXT, ");
            sb.append("qq_name TEXT, ");
            sb.append("qq_id TEXT, ");
            sb.append("ali_id TEXT, ");
            sb.append("pyq_id TEXT, ");
            // This column order fixes the positions 0 to 21 that loadAll reads, so a column
            // inserted in the middle shifts every later index.
            sb.append("pin_yin TEXT);");
            db.execSQL(sb.toString());
			
			sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_CIRCLES);
            sb.append(" (_id INTEGER PRIMARY KEY, ");
            // The UNIQUE circle_id is the key that loadAll uses for the circle map.
            sb.append("circle_id TEXT UNIQUE NOT NULL, ");
            sb.append("name TEXT NOT NULL);");
            db.execSQL(sb.toString());
			
			sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_CIRCLE_MEMBERS);
            // _id is a plain column here, and the composite key on (circle_id, ifriend_id) lets
            // replace keep one row per pair. loadAll reads circle_id at position 1 and ifriend_id
            // at 2.
            sb.append(" (_id INTEGER, ");
            sb.append("circle_id TEXT NOT NULL, ");
            sb.append("ifriend_id TEXT NOT NULL, ");
            sb.append("PRIMARY KEY  (circle_id, ifriend_id ));");
            db.execSQL(sb.toString());
			
			sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_CHATS);
            // Keyed by (my_ifriend_id, chat_id), so each local user has one row per chat.
            sb.append(" (_id INTEGER, ");
            sb.append("my_ifriend_id TEXT NOT NULL, ");
            sb.append("is_single_chat INTEGER, ");
            sb.append("chat_id TEXT NOT NULL, ");
            sb.append("chat_name TEXT, ");
            sb.append("multi_chat_description TEXT, ");
            sb.append("multi_chat_creator TEXT, ");
            sb.append("multi_chat_create_time INTEGER, ");
            sb.append("chat_photo_id TEXT, ");
            sb.append("latest_message TEXT, ");
            sb.append("latest_timestamp INTEGER, ");
            sb.append("has_unread_message INTEGER, ");
            sb.append("PRIMARY KEY  (my_ifriend_id, chat_id ));");
            db.execSQL(sb.toString());
			
			sb = new StringBuilder();
            sb.append("CREATE TABLE ");
            sb.append(TABLE_CHAT_MESSAGES);
            sb.append(" (_id INTEGER PRIMARY KEY, ");
            sb.append("my_ifriend_id TEXT NOT NULL, ");
            sb.append("chat_id TEXT NOT NULL, ");
            // message_id is UNIQUE, so a second insert of the same message fails.
            sb.append("message_id TEXT UNIQUE NOT NULL, ");
            sb.append("send_status INTEGER, ");
            sb.append("sender_id TEXT, ");
            sb.append("sender_name TEXT,");
            sb.append("sender_photo_id TEXT, ");
            sb.append("sender_pyq_id TEXT, ");
            sb.append("timestamp INTEGER, ");
            sb.append("content TEXT, ");
            sb.append("image_id TEXT, ");
            sb.append("audio_id TEXT);");
            db.execSQL(sb.toString());
		} catch (SQLException e) {
			e.printStackTrace();
		}
		
	}

	@Override
	public final void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	@Override
	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	    YouquApplication.getInstance().clearFullFetched();
	    db.execSQL("DROP TABLE IF EXISTS " + TABLE_IFRIENDS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLES);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CIRCLE_MEMBERS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHATS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CHAT_MESSAGES);
        
        onCreate(db);
	}
}
