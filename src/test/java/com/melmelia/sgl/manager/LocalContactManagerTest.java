package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.melmelia.sgl.obj.Contact;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts are read, sorted by the pinyin of their names and found by it. */
@RunWith(RobolectricTestRunner.class)
public class LocalContactManagerTest {

	/** Stands in for the system contacts provider: three contacts, two with numbers, one with e-mail. */
	public static final class FakeContactsProvider extends ContentProvider {
		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
				String sortOrder) {
			MatrixCursor cursor = new MatrixCursor(projection);
			String path = uri.getPath();
			if (path.endsWith("/phones")) {
				cursor.addRow(new Object[] { 1L, "13800000001" });
				cursor.addRow(new Object[] { 2L, "13800000002" });
				cursor.addRow(new Object[] { 2L, "13800000002" });
			} else if (path.endsWith("/emails")) {
				cursor.addRow(new Object[] { 3L, "bo@example.org" });
			} else {
				cursor.addRow(new Object[] { 1L, "张伟" });
				cursor.addRow(new Object[] { 2L, "李娜" });
				cursor.addRow(new Object[] { 3L, "Bob" });
				cursor.addRow(new Object[] { 4L, "王芳" });
			}
			return cursor;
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
		public int delete(Uri uri, String selection, String[] selectionArgs) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
			return 0;
		}
	}

	@Test
	public void contactsAreSortedAndFoundByPinyin() throws Exception {
		Field instance = LocalContactManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		Robolectric.setupContentProvider(FakeContactsProvider.class, ContactsContract.AUTHORITY);
		LocalContactManager manager = LocalContactManager.getInstance();
		manager.loadContacts(RuntimeEnvironment.getApplication());

		// 王芳 has neither number nor e-mail, so it is left out
		List<String> names = new ArrayList<String>();
		List<String> pinyin = new ArrayList<String>();
		for (Contact contact : manager.copyContacts()) {
			names.add(contact.mContactName);
			pinyin.add(contact.mPinyinName);
		}
		assertEquals(List.of("Bob", "李娜", "张伟"), names);
		assertEquals(List.of("bob", "lina", "zhangwei"), pinyin);
		assertEquals(1, manager.copyContacts().get(1).mPhoneNumbers.size());

		assertEquals(List.of("张伟"), namesOf(manager.search("zhang")));
		assertEquals(List.of("李娜"), namesOf(manager.search("lin")));
	}

	private static List<String> namesOf(List<Contact> contacts) {
		List<String> names = new ArrayList<String>();
		for (Contact contact : contacts) {
			names.add(contact.mContactName);
		}
		return names;
	}
}
