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
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.AddFriendsActivity;
import com.melmelia.sgl.dialog.EditDialogActivity;
import com.melmelia.sgl.localserver.LocalApiServer;
import com.melmelia.sgl.screens.Screens;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/** Job 15: add a friend found by searching on the add-friends screen. */
@RunWith(RobolectricTestRunner.class)
public class Job15AddFriendsTest {

	private LocalApiServer server;

	@Before
	public void setUp() throws Exception {
		server = Screens.startServer();
		Screens.signIn("Leonora", "leonora" + System.nanoTime() + "@example.org");
		Screens.signIn("Kim", "kim" + System.nanoTime() + "@example.org");
	}

	@After
	public void tearDown() {
		Screens.stopServer(server);
	}

	private static ListAdapter shown(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
	}

	/** The list's row for the user of that name, laid out as the list would. */
	private static View row(ListView list, String name) {
		ListAdapter adapter = shown(list);
		for (int i = 0; i < adapter.getCount(); i++) {
			View row = adapter.getView(i, null, list);
			TextView text = row.findViewById(R.id.friend_name);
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
		ListAdapter suggestions = shown(list);

		((EditText) view(activity, R.id.add_friend_search)).setText("leon");
		assertEquals(View.GONE, view(activity, R.id.buttons_frame).getVisibility());
		waitUntil("the search result", () -> row(list, "Leonora") != null);

		View add = row(list, "Leonora").findViewById(R.id.add_button);
		assertEquals(View.VISIBLE, add.getVisibility());
		add.performClick();
		Intent ask = nextStarted(activity);
		assertEquals(EditDialogActivity.class.getName(), ask.getComponent().getClassName());

		EditDialogActivity dialog = start(EditDialogActivity.class, ask);
		((EditText) view(dialog, R.id.edit)).setText("hello from Kim");
		click(dialog, R.id.btn_ok);
		ShadowActivity shadowDialog = shadowOf(dialog);
		shadowOf(activity).receiveResult(ask, shadowDialog.getResultCode(), shadowDialog.getResultIntent());

		// the server made the invitation: the row waits for Leonora's answer
		waitUntil("the invitation's answer",
				() -> row(list, "Leonora").findViewById(R.id.wait_button).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(list, "Leonora").findViewById(R.id.add_button).getVisibility());

		// emptied, the search box brings the suggestions and the other ways of adding back
		((EditText) view(activity, R.id.add_friend_search)).setText("");
		assertSame(suggestions, shown(list));
		assertEquals(View.VISIBLE, view(activity, R.id.buttons_frame).getVisibility());
	}
}
