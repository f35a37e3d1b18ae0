/*
 * Lets the user build a list of people to tag, mixing local contacts and Sina, QQ and Renren
 * friends. onCreate fills allFriends from PengYouQuanManager and restores a serialized selection
 * from STR_MSG_WITH_LIST. Sub-pickers return their picks to onActivityResult as serialized lists.
 * updateSelection replaces the picks of one kind in selectedFriends and leaves the other kinds
 * alone. After each change, the header and the read-only text field show the merged selection as a
 * comma-separated name list.
 */
package com.melmelia.sgl.share;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.soldalor.common.data.Vendor;
import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.activity.WeiboAuthBrowserActivity;
import com.melmelia.sgl.adapter.FriendListAdapter;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.WithHeader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelectWithActivity extends BaseRequestActivity {
    private ListView withListView = null;
    /**
     * Filled once in onCreate and passed with candidates to the adapter through
     * setAllAndFilteredItems.
     */
    private List<ContentMarker> allFriends = null;
    List<ContentMarker> candidates = null;
    FriendListAdapter withAdapter = null;
    WithHeader header = null;

    /**
     * The merged selection of every kind; it stays null until a saved list is restored or
     * updateSelection first creates it.
     */
    List<ContentMarker> selectedFriends = null;
    private EditText withText = null;
    private ImageView withTextShadow = null;

    /**
     * Returns null rather than an empty list when nothing matches, so callers must check for null;
     * friends whose vendor is null are skipped.
     */
    List<WeiboFriendObject> getFriendsByVendor(Vendor vendor) {
        List<WeiboFriendObject> list = null;
        if (selectedFriends != null && selectedFriends.size() != 0) {
            for (ContentMarker cm : selectedFriends) {
                if (cm instanceof WeiboFriendObject) {
                    WeiboFriendObject weiboFriend = (WeiboFriendObject) cm;
                    if (weiboFriend.mVendorKey.getVendor() != null
                            && weiboFriend.mVendorKey.getVendor().equals(vendor)) {
                        if (list == null) {
                            list = new ArrayList<WeiboFriendObject>();
                        }
                        list.add(weiboFriend);
                    }
                }
            }
        }
        return list;
    }

    /**
     * Hides the text and its shadow when the list is empty. Otherwise it joins every non-empty
     * name of the three supported kinds, so a contact X followed by a friend Y gives "X, Y"; other
     * marker types add nothing.
     */
    void refreshInputText(List<ContentMarker> markers) {
        if (markers == null || markers.size() == 0) {
            withText.setVisibility(View.GONE);
            withTextShadow.setVisibility(View.GONE);
        } else {
            StringBuilder builder = new StringBuilder();
            String text = null;

            boolean hasMore = false;
            for (ContentMarker m : markers) {
                if (m instanceof PengYouQuanManager.IFriendData) {
                    PengYouQuanManager.IFriendData fd = (PengYouQuanManager.IFriendData) m;
                    if (fd != null && fd.mNameCard != null && fd.mNameCard.getName() != null
                            && fd.mNameCard.getName().length() != 0) {
                        builder.append(hasMore ? ", " + fd.mNameCard.getName() : fd.mNameCard.getName());
                        hasMore = true;
                    }
                } else if (m instanceof Contact) {
                    Contact contact = (Contact) m;
                    if (contact != null && contact.mContactName != null && contact.mContactName.length() != 0) {
                        builder.append(hasMore ? ", " + contact.mContactName : contact.mContactName);
                        hasMore = true;
                    }
                } else if (m instanceof WeiboFriendObject) {
                    WeiboFriendObject weiboFriend = (WeiboFriendObject) m;
                    if (weiboFriend != null && weiboFriend.mName != null && weiboFriend.mName.length() != 0) {
                        builder.append(hasMore ? ", " + weiboFriend.mName : weiboFriend.mName);
                        hasMore = true;
                    }
                }
            }
            text = builder.toString();
            // Places the cursor after the last character so the end of a long name list stays in
            // view.
            int cursor = (text == null) ? 0 : text.length();
            withText.setText(text);
            withText.setSelection(cursor);
            withText.setVisibility(View.VISIBLE);
            withTextShadow.setVisibility(View.VISIBLE);
        }
    }

    /**
     * These four constants tell updateSelection which kind of marker a returned list replaces:
     * local contacts or friends of one vendor.
     */
    private final int contactType = 0;

    private final int sinaType = 1;

    private final int qqType = 2;

    private final int renrenType = 3;

    /**
     * Replaces the picks of one kind with the given list. For example, with selected [C1, S1, S2],
     * type sinaType and selections [S2, S3], S1 is removed and S3 added, giving [C1, S2, S3]. A
     * null or empty list clears that kind.
     */
    private void updateSelection(List<? extends ContentMarker> selections, int type) {
        if (selectedFriends == null) {
            selectedFriends = new ArrayList<ContentMarker>();
        }

        // remove items of this type that are no longer selected
        for (int i = 0; i < selectedFriends.size(); i++) {
            ContentMarker marker = selectedFriends.get(i);
            if (type == contactType) {
                if (marker instanceof Contact) {
                    if (!(selections != null && selections.size() != 0 && selections.contains(marker))) {
                        // The index steps back after a removal so the element that shifted into
                        // slot i is checked too.
                        selectedFriends.remove(i);
                        i--;
                    }
                }
            } else {
                if (marker instanceof WeiboFriendObject) {
                    WeiboFriendObject weiboFriend = (WeiboFriendObject) marker;
                    // Only friends of the vendor matching type are candidates for removal, so a
                    // Sina update never drops QQ or Renren picks.
                    if ((type == sinaType && Vendor.SINA.equals(weiboFriend.mVendorKey.getVendor()))
                            || (type == qqType && Vendor.QQ.equals(weiboFriend.mVendorKey.getVendor()))
                            || (type == renrenType && Vendor.RENREN.equals(weiboFriend.mVendorKey.getVendor()))) {
                        if (!(selections != null && selections.size() != 0 && selections.contains(marker))) {
                            selectedFriends.remove(i);
                            i--;
                        }
                    }
                }
            }
        }

        if (selections != null && selections.size() != 0) {
            for (ContentMarker s : selections) {
                // contains keeps a marker already present from being added twice, so repeating the
                // same pick does not duplicate it.
                if (!selectedFriends.contains(s)) {
                    selectedFriends.add(s);
                }
            }
        }

        // Header and text are refreshed from the full merged list, not just the kind that changed.
        header.showSelectedFriends(selectedFriends);
        refreshInputText(selectedFriends);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // super runs first, so the base class sees every result before the cases below.
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
        // Returns local contacts; a missing extra or failed deserialize gives null, which clears
        // all contact picks.
        case 49:
            if (resultCode == RESULT_OK) {
                List<Contact> selections = null;
                if (data != null) {
                    String contactStr = data.getStringExtra("STR_MSG_WITH_CONTACT_LIST");
                    if (contactStr != null) {
                        try {
                            selections = (List<Contact>) AppUtil.deserialize(contactStr);
                        } catch (Exception e) {
                            selections = null;
                        }
                    }
                }

                updateSelection(selections, contactType);
            }
            break;
        // Cases 50, 51 and 52 do the same for Sina, QQ and Renren friends; a failed deserialize
        // leaves users null, so that vendor's picks are cleared.
        case 50:

            if (resultCode == RESULT_OK) {
                List<WeiboFriendObject> users = null;
                if (data != null) {
                    String str = data.getStringExtra("STR_MSG_WITH_WEIBO_USER_LIST");
                    if (str != null) {
                        try {
                            users = (List<WeiboFriendObject>) AppUtil.deserialize(str);
                        } catch (Exception e) {

                        }
                    }
                }
                updateSelection(users, sinaType);
            }
            break;
        case 9:
            // On result code 102, opens the auth browser for Sina and passes the current Sina
            // picks when there are any; a failed serialize sends the intent without them.
            if (resultCode == 102) {
                Intent authIntent = new Intent(this, WeiboAuthBrowserActivity.class);
                List<WeiboFriendObject> list = getFriendsByVendor(Vendor.SINA);
                if (list != null && !list.isEmpty()) {
                    try {
                        authIntent.putExtra("STR_MSG_WITH_WEIBO_USER_LIST", AppUtil.serialize(list));
                    } catch (IOException e) {

                    }
                }
                authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.SINA.name());
                startActivity(authIntent);
            }
            break;
        case 51:
            if (resultCode == RESULT_OK) {
                List<WeiboFriendObject> users = null;
                if (data != null) {
                    String str = data.getStringExtra("STR_MSG_WITH_WEIBO_USER_LIST");
                    if (str != null) {
                        try {
                            users = (List<WeiboFriendObject>) AppUtil.deserialize(str);
                        } catch (Exception e) {

                        }
                    }
                }
                updateSelection(users, qqType);
            }
            break;
        case 10:
            // The QQ and Renren auth cases send only the vendor name, with no current picks.
            if (resultCode == 102) {
                Intent authIntent = new Intent(this, WeiboAuthBrowserActivity.class);
                authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.QQ.name());
                startActivity(authIntent);
            }
            break;
        case 52:
            if (resultCode == RESULT_OK) {
                List<WeiboFriendObject> users = null;
                if (data != null) {
                    String str = data.getStringExtra("STR_MSG_WITH_WEIBO_USER_LIST");
                    if (str != null) {
                        try {
                            users = (List<WeiboFriendObject>) AppUtil.deserialize(str);
                        } catch (Exception e) {

                        }
                    }
                }
                updateSelection(users, renrenType);
            }
            break;
        case 11:
            if (resultCode == 102) {
                Intent authIntent = new Intent(this, WeiboAuthBrowserActivity.class);
                authIntent.putExtra("STR_MSG_WEIBO_TYPE", Vendor.RENREN.name());
                startActivity(authIntent);
            }
            break;

        default:
            break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (needsSplashRedirect()) {
            finish();
            return;
        }

        setContentView(R.layout.layout_select_with);
        // Title
        TextView tv = (TextView) findViewById(R.id.tv_title);
        tv.setText(R.string.str_with_who);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        btnLeft.setText(R.string.app_cancel);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new WithCancelClickListener(this));

        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(R.string.common_button_done);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new WithDoneClickListener(this));

        // input
        withText = (EditText) findViewById(R.id.with_text);
        // Not focusable and not clickable, so the field only displays names and the user cannot
        // type into it.
        withText.setFocusable(false);
        withText.setClickable(false);

        withTextShadow = (ImageView) findViewById(R.id.with_text_bottom_shadow);

        allFriends = new ArrayList<ContentMarker>();
        candidates = new ArrayList<ContentMarker>();
        withListView = (ListView) findViewById(R.id.with_list_view);
        withListView.setDivider(null);
        withListView.setSelector(R.drawable.transparent);
        header = (WithHeader) LayoutInflater.from(this).inflate(R.layout.list_item_with_header, withListView, false);
        header.setListener(new WithSearchListener(this));
        withListView.addHeaderView(header, null, false);

        withAdapter = new FriendListAdapter(this, withListView);
        // Both lists are passed to the adapter, which holds the full list alongside the filtered
        // candidates.
        withAdapter.setAllAndFilteredItems(allFriends, candidates);
        withAdapter.setSelectionListener(new SelectWithActivityOptionListener(this));

        withListView.setAdapter(withAdapter);
        // Fills allFriends in place after the adapter is set, so notifyDataSetChanged is needed to
        // draw the loaded rows.
        PengYouQuanManager.getInstance().getContactListItems(allFriends);
        withAdapter.notifyDataSetChanged();

        // A saved selection is restored only when the extra is present; a deserialize failure is
        // swallowed, leaving selectedFriends null and the text hidden.
        String listJSON = getIntent().getStringExtra("STR_MSG_WITH_LIST");
        if (listJSON != null) {
            try {
                selectedFriends = (List<ContentMarker>) AppUtil.deserialize(listJSON);
                withAdapter.retainSelected(selectedFriends);
                header.showSelectedFriends(selectedFriends);
                refreshInputText(selectedFriends);
            } catch (Exception e) {
            }
        }
    }
}
