/*
 * Checks that ClientPreferences round-trips through the rule's server. Two values are set locally
 * and only one is uploaded; the local values are then cleared, and a GetClientPreferenceParam
 * request refills them. The uploaded value comes back while the other falls back to its default,
 * and with the server stopped an upload returns false.
 */
package com.melmelia.sgl.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.melmelia.sgl.request.GetClientPreferenceParam;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.screens.Screens;
import com.soldalor.common.data.ClientPreference;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The local mirror of the user's preferences: set locally, uploaded one by one, merged from the server. */
@RunWith(RobolectricTestRunner.class)
public class ClientPreferencesTest {

	@Rule public final Screens.Server server = new Screens.Server();

	@Test
	public void uploadedValueComesBackFromTheServer() throws Exception {
		Screens.signIn("Ann", "ann@example.org");

		ClientPreferences preferences = ClientPreferences.getInstance();
		// Defaults before any change: travel messages on, send-only-on-wifi off.
		assertTrue(preferences.isTravelMessageEnabled());
		assertFalse(preferences.isSendOnlyOnWifi());
		preferences.setSendOnlyOnWifi(true);
		preferences.setTravelMessageEnabled(false);
		assertTrue(preferences.isSendOnlyOnWifi());
		assertFalse(preferences.isTravelMessageEnabled());
		// Uploads by the preference's enum name; only SEND_ONLY_ON_WIFI goes to the server.
		assertTrue(preferences.uploadPreference(ClientPreference.SEND_ONLY_ON_WIFI.name()));

		// sign-out wipes the local values; fetching them again brings back only what was uploaded
		ClientPreferences.clearPreferences();
		assertFalse(ClientPreferences.getInstance().isSendOnlyOnWifi());
		assertEquals(RequestMsg.MSG_WHAT_OK, Screens.request(new GetClientPreferenceParam()).what);
		assertTrue(ClientPreferences.getInstance().isSendOnlyOnWifi());
		// True again: the false set locally was never uploaded, so the default returns after the
		// refill.
		assertTrue(ClientPreferences.getInstance().isTravelMessageEnabled());

		server.stop();
		// With the server stopped, the upload reports failure by returning false rather than
		// throwing.
		assertFalse(ClientPreferences.getInstance().uploadPreference(ClientPreference.TRAVEL_MESSAGE.name()));
	}
}
