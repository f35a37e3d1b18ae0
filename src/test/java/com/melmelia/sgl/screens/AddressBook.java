package com.melmelia.sgl.screens;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import org.robolectric.Robolectric;

/** The phone's address book, standing in for the system contacts provider; install gives it its contacts. */
public final class AddressBook extends ContentProvider {

	private static Object[][] names;
	private static Object[][] phones;
	private static Object[][] emails;

	/** Registers the address book with these rows of { contact id, value }: names, phone numbers, e-mails. */
	public static void install(Object[][] names, Object[][] phones, Object[][] emails) {
		AddressBook.names = names;
		AddressBook.phones = phones;
		AddressBook.emails = emails;
		Robolectric.setupContentProvider(AddressBook.class, ContactsContract.AUTHORITY);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
		MatrixCursor cursor = new MatrixCursor(projection);
		String path = uri.getPath();
		for (Object[] row : path.endsWith("/phones") ? phones : path.endsWith("/emails") ? emails : names) {
			cursor.addRow(row);
		}
		return cursor;
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}
}
