/*
 * Filters AddFromContactActivity's contact list from submitted search text. A non-empty query
 * replaces the activity's friends list with LocalContactManager's matches and switches the adapter
 * into showing-others mode.
 */
package com.melmelia.sgl.activity;

import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.view.ContactSearchCallback;

import java.util.List;

final class ContactSearchListener implements ContactSearchCallback {
    final AddFromContactActivity activity;

    ContactSearchListener(final AddFromContactActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onTextSubmit(String searchString) {
        // Null or empty text leaves friends as they are and only turns showing-others off; the
        // adapter is notified in both branches.
        if (searchString == null || searchString.length() == 0)
            activity.contactAdapter.setShowingOthers(false);
        else {
            activity.contactAdapter.setShowingOthers(true);
            activity.friends.clear();
            final List<Contact> result = LocalContactManager.getInstance().search(searchString);
            // A null or empty result leaves friends cleared, so the list shows no entries.
            if (result != null && !result.isEmpty()) activity.friends.addAll(result);
        }
        activity.contactAdapter.notifyDataSetChanged();
    }
}
