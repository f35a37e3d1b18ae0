/*
 * Tests four ways of adding a friend against the test server. Two fresh accounts are made in
 * setUp, and Kim, signed in last, looks for Leonora: by search with an invitation message, through
 * the phone's address book supplied by AddressBook, through Sina Weibo once both accounts have
 * bound it on its sign-in page, and by an e-mail invitation. Rows are found by building each
 * adapter row and matching its name text, so the checks see the views a user would see. Results
 * come from the server, so each change is polled with waitUntil before it is asserted.
 */
package com.melmelia.sgl.jobs;

import static com.melmelia.sgl.screens.Screens.click;
import static com.melmelia.sgl.screens.Screens.nextStarted;
import static com.melmelia.sgl.screens.Screens.start;
import static com.melmelia.sgl.screens.Screens.view;
import static com.melmelia.sgl.screens.Screens.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.activity.AddByInviteActivity;
import com.melmelia.sgl.activity.AddFriendsActivity;
import com.melmelia.sgl.activity.AddFromContactActivity;
import com.melmelia.sgl.activity.AddFromWeiboActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.screens.AddressBook;
import com.melmelia.sgl.screens.Screens;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 15: adding friends, signed in as Kim with Leonora on the server: by search, from the phone's
 * contacts, from Sina Weibo once bound, and by an e-mail invitation.
 */
@RunWith(RobolectricTestRunner.class)
public class Job15AddFriendsTest {

	@Rule public final Screens.Server server = new Screens.Server();
	/** Leonora's sign-in address, also in the phone's address book. */
	private String leonora;
	/**
	 * Kim's sign-in address, kept so the Weibo test can sign Kim back in after it switches
	 * accounts.
	 */
	private String kim;

	@Before
	public void setUp() throws Exception {
		// nanoTime makes each address new per run, so no account from an earlier test is reused.
		leonora = "leonora" + System.nanoTime() + "@example.org";
		Screens.signIn("Leonora", leonora);
		kim = "kim" + System.nanoTime() + "@example.org";
		// Signed in last, so Kim is the current user when each test starts.
		Screens.signIn("Kim", kim);
	}

	private static ListAdapter shown(ListView list) {
		ListAdapter adapter = list.getAdapter();
		// A list with headers wraps its adapter in HeaderViewListAdapter; unwrapping gives
		// positions from 0 with no header offset, and lets assertSame compare the adapter itself.
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The list's row for the user of that name, laid out as the list would. */
	private static View row(ListView list, String name) {
		return row(list, name, R.id.friend_name);
	}

	/**
	 * Builds every row and returns the first whose name view, found by the given id, reads exactly
	 * that name; null when nothing matches or the adapter is empty, which is the state the waits
	 * poll past.
	 */
	private static View row(ListView list, String name, int nameId) {
		ListAdapter adapter = shown(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView text = row.findViewById(nameId);
			// contentEquals compares the CharSequence directly, so non-String text still matches;
			// rows without that view are skipped.
			if (text != null && name.contentEquals(text.getText())) {
				return row;
			}
		}
		return null;
	}

	@Test
	public void searchedUserIsInvitedWithAMessage() throws Exception {
		AddFriendsActivity activity = start(AddFriendsActivity.class);
		ListView list = view(activity, R.id.add_friend_list_view);
		// Kept from before typing, to show later that clearing the search brings back this same
		// adapter.
		ListAdapter suggestions = shown(list);

		((EditText) view(activity, R.id.add_friend_search)).setText("leon");
		// Typing alone hides the other ways of adding, before any result arrives.
		assertEquals(View.GONE, view(activity, R.id.buttons_frame).getVisibility());
		// "leon" is only a prefix; the result row is matched by the full name.
		waitUntil("the search result", () -> row(list, "Leonora") != null);

		View add = row(list, "Leonora").findViewById(R.id.add_button);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		// The add button asks for a message in a separate dialog activity.
		Intent ask = nextStarted(activity);
		assertEquals(EditDialogActivity.class.getName(), ask.getComponent().getClassName());

		EditDialogActivity dialog = start(EditDialogActivity.class, ask);
		((EditText) view(dialog, R.id.edit)).setText("hello from Kim");
		click(dialog, R.id.btn_ok);
		ShadowActivity shadowDialog = shadowOf(dialog);
		// The dialog's result code and data are copied back to the add screen, which is how the
		// typed message reaches it.
		shadowOf(activity).receiveResult(ask, shadowDialog.getResultCode(), shadowDialog.getResultIntent());

		// the server made the invitation: the row waits for Leonora's answer
		waitUntil("the invitation's answer",
				() -> row(list, "Leonora").findViewById(R.id.wait_button).getVisibility() == View.VISIBLE);
		// While the row waits for an answer, its add button is gone.
		assertEquals(View.GONE, row(list, "Leonora").findViewById(R.id.add_button).getVisibility());

		// emptied, the search box brings the suggestions and the other ways of adding back
		((EditText) view(activity, R.id.add_friend_search)).setText("");
		// assertSame shows the suggestion adapter is put back, not rebuilt.
		assertSame(suggestions, shown(list));
		assertEquals(View.VISIBLE, view(activity, R.id.buttons_frame).getVisibility());
	}

	@Test
	public void addressBookShowsWhoIsHereAndInvitesWhoIsNot() throws Exception {
		// the phone's address book: contact 7 is Leonora (her e-mail), contact 8 Dan (a number nobody uses)
		AddressBook.install(new Object[][] { { 7L, "Leonora" }, { 8L, "Dan" } }, new Object[][] { { 8L, "13900000000" } },
				new Object[][] { { 7L, leonora } });
		// The screen uploads the installed contacts and labels each row's button by whether an
		// account matched.
		AddFromContactActivity activity = start(AddFromContactActivity.class);
		ListView list = view(activity, R.id.add_from_contact_list_view);
		// Once Dan's row is there, Leonora's row is read from the same list without a wait of its
		// own.
		waitUntil("the uploaded contacts", () -> row(list, "Dan", R.id.contact_name) != null);

		TextView addLeonora = row(list, "Leonora", R.id.contact_name).findViewById(R.id.add_button);
		// Leonora's e-mail matches an account, so her button offers adding; Dan's number matches
		// none, so his offers an invitation.
		assertEquals(activity.getString(R.string.str_add_friend), addLeonora.getText().toString());
		TextView inviteDan = row(list, "Dan", R.id.contact_name).findViewById(R.id.add_button);
		assertEquals(activity.getString(R.string.common_button_invite), inviteDan.getText().toString());
		inviteDan.performClick();
		// After the invitation the row swaps its button for the added image.
		waitUntil("Dan's invitation sent", () -> row(list, "Dan", R.id.contact_name)
				.findViewById(R.id.added_image).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(list, "Dan", R.id.contact_name).findViewById(R.id.add_button).getVisibility());
	}

	@Test
	public void emptyAddressBookLeavesLaterUploadsOn() throws Exception {
		// Three empty tables: no contacts, no numbers and no e-mails.
		AddressBook.install(new Object[0][], new Object[0][], new Object[0][]);
		AddFromContactActivity empty = start(AddFromContactActivity.class);
		// The progress bar going away marks the end of the empty upload.
		waitUntil("the empty upload", () -> view(empty, R.id.progress_bar).getVisibility() == View.GONE);
		// a contact added later, read again as the share screen's contact list does
		AddressBook.install(new Object[][] { { 7L, "Leonora" } }, new Object[0][], new Object[][] { { 7L, leonora } });
		// The manager reloads the new book before a second screen starts; that screen must still
		// upload and find the account after the earlier empty upload.
		LocalContactManager.getInstance().loadContacts(empty);
		AddFromContactActivity activity = start(AddFromContactActivity.class);
		ListView list = view(activity, R.id.add_from_contact_list_view);
		waitUntil("the uploaded contact found here", () -> row(list, "Leonora", R.id.contact_name) != null);
		TextView addLeonora = row(list, "Leonora", R.id.contact_name).findViewById(R.id.add_button);
		assertEquals(activity.getString(R.string.str_add_friend), addLeonora.getText().toString());
	}

	@Test
	public void invitationByMailIsSent() throws Exception {
		AddByInviteActivity activity = start(AddByInviteActivity.class);
		((EditText) view(activity, R.id.email)).setText("dan@example.org");
		click(activity, R.id.btn_right);
		// The screen finishes once the server answers, and only then is the success toast checked.
		waitUntil("the invitation's answer", activity::isFinishing);
		assertEquals(activity.getString(R.string.str_invite_hint_invite_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void weiboFriendsHereAreFoundOnceSinaIsBound() throws Exception {
		// Leonora binds her Sina account first
		YouquApplication.getInstance().signOut();
		Screens.login(leonora);
		bindSina("leonora_weibo");
		YouquApplication.getInstance().signOut();
		Screens.login(kim);

		AddFromWeiboActivity weibo = bindSina("kim_weibo");
		ListView list = view(weibo, R.id.add_from_weibo_list_view);
		waitUntil("Kim's Sina friends who are here", () -> shown(list).getCount() > 0);
		// The list is shown once it has rows.
		assertEquals(View.VISIBLE, list.getVisibility());
		// Row 0 is the heading for registered users, read from its letter view.
		assertEquals(weibo.getString(R.string.str_add_from_weibo_registered), ((TextView) shown(list).getView(0, null, list)
				.findViewById(R.id.tv_letter)).getText().toString());
		TextView addLeonora = row(list, "Leonora").findViewById(R.id.add_button);
		assertEquals(weibo.getString(R.string.str_add_friend), addLeonora.getText().toString());
	}

	/** On the Sina page of adding friends, binds Sina as that Weibo user through its sign-in page. */
	private AddFromWeiboActivity bindSina(String weiboUser) throws Exception {
		// The SINA value of STR_MSG_WEIBO_TYPE chooses which network the screen binds.
		AddFromWeiboActivity weibo = start(AddFromWeiboActivity.class, new Intent().putExtra("STR_MSG_WEIBO_TYPE", "SINA"));
		click(weibo, R.id.bind_social_network_button);
		WeiboAuthBrowserActivity auth = start(WeiboAuthBrowserActivity.class, nextStarted(weibo));
		WebView web = auth.findViewById(R.id.web);
		// The page address is known once the auth screen asks the WebView to load it; the test
		// fetches the form itself, since Robolectric's WebView loads no pages.
		waitUntil("Sina's sign-in page", () -> shadowOf(web).getLastLoadedUrl() != null);
		// The Weibo user is added as a URL-encoded userid query parameter on the loaded address.
		HttpURLConnection form = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl() + "&userid="
				+ URLEncoder.encode(weiboUser, "UTF-8")).openConnection();
		// Redirects are not followed, so the 302 and its Location header can be read and passed to
		// the screen's WebViewClient as a navigation the page would make.
		form.setInstanceFollowRedirects(false);
		assertEquals(302, form.getResponseCode());
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, form.getHeaderField("Location"));
		// The auth screen finishes once the binding is done; the Weibo page started first is
		// returned for the caller's checks.
		waitUntil("the binding", auth::isFinishing);
		return weibo;
	}
}
