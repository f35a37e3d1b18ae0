/*
 * Applies a submitted friend search to the friend picker. An empty keyword turns filtering off.
 * Any other keyword turns filtering on and refills the activity's candidates with the matches from
 * the friend manager.
 */
package com.melmelia.sgl.share;

import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.view.SearchTextCallback;

import java.util.List;

final class WithSearchListener implements SearchTextCallback {
    final SelectWithActivity activity;

    WithSearchListener(SelectWithActivity activiy) {
        super();
        this.activity = activiy;
    }

    @Override
    public final void onTextSubmit(String keyword) {
        if (keyword == null || keyword.length() == 0) {
            activity.withAdapter.setFiltered(false);
        } else {
            activity.withAdapter.setFiltered(true);

            activity.candidates.clear();

            List<PengYouQuanManager.IFriendData> list = PengYouQuanManager.getInstance()
                    .searchFriends(keyword);

            // A null or empty match list leaves candidates empty while filtering is on.
            if ((list != null) && !list.isEmpty()) {
                activity.candidates.addAll(list);
            }
        }

        // The adapter is notified in both branches, so the list redraws whether filtering was
        // turned on or off.
        activity.withAdapter.notifyDataSetChanged();
    }
}
