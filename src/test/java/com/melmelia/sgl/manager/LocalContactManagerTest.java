/*
 * Tests LocalContactManager against the AddressBook provider, which is installed with rows of
 * names, phone numbers and e-mails. loadContacts reads those rows through the application context.
 * The list from copyContacts is then checked for its order, its pinyin and the merging of a
 * repeated phone number, and search is checked against parts of a pinyin name.
 */
package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;

import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.screens.AddressBook;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The phone's contacts are read, sorted by the pinyin of their names and found by it. */
@RunWith(RobolectricTestRunner.class)
public class LocalContactManagerTest {

	@Test
	public void contactsAreSortedAndFoundByPinyin() throws Exception {
		// Nulling the private static instance field makes getInstance build a new manager, so
		// contacts loaded by an earlier test in the same JVM do not carry over.
		Field instance = LocalContactManager.class.getDeclaredField("instance");
		instance.setAccessible(true);
		instance.set(null, null);
		// three contacts, two with numbers, one with e-mail
		AddressBook.install(new Object[][] { { 1L, "张伟" }, { 2L, "李娜" }, { 3L, "Bob" }, { 4L, "王芳" } },
				new Object[][] { { 1L, "13800000001" }, { 2L, "13800000002" }, { 2L, "13800000002" } },
				new Object[][] { { 3L, "bo@example.org" } });
		LocalContactManager manager = LocalContactManager.getInstance();
		manager.loadContacts(RuntimeEnvironment.getApplication());

		// 王芳 has neither number nor e-mail, so it is left out
		List<String> names = new ArrayList<String>();
		List<String> pinyin = new ArrayList<String>();
		for (Contact contact : manager.copyContacts()) {
			names.add(contact.mContactName);
			pinyin.add(contact.mPinyinName);
		}
		// Sorting is by pinyin, so the order is bob, lina, zhangwei (b before l before z), not the
		// order of the name rows.
		assertEquals(List.of("Bob", "李娜", "张伟"), names);
		assertEquals(List.of("bob", "lina", "zhangwei"), pinyin);
		// Index 1 is the contact with id 2, whose number is listed twice in the phone rows; a size
		// of 1 shows the repeated number is kept once.
		assertEquals(1, manager.copyContacts().get(1).mPhoneNumbers.size());

		// Each search term matches part of only one contact's pinyin, so each search returns
		// exactly one name.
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
