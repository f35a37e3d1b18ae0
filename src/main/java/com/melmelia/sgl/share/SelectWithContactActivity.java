/*
 * Lets the user pick local phone contacts to tag, reusing the same layout and header as the friend
 * picker. onCreate sets up the list and either starts ContactLoadTask or, if loading has already
 * started, fills allContacts directly from PengYouQuanManager. It then restores an earlier pick
 * from a serialized STR_MSG_WITH_CONTACT_LIST extra; SelectWithActivity reads that same key back
 * under request code 49.
 */
package com.melmelia.sgl.share;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.melmelia.sgl.R;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.adapter.ContactListAdapter;
import com.melmelia.sgl.manager.LocalContactManager;
import com.melmelia.sgl.manager.PengYouQuanManager;
import com.melmelia.sgl.obj.Contact;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.WithHeader;

import java.util.ArrayList;
import java.util.List;

public class SelectWithContactActivity extends BaseRequestActivity {
    private ListView contactListView = null;
    /**
     * Filled by ContactLoadTask or fillContacts and passed with candidateContacts to the adapter.
     */
    List<Contact> allContacts = null;
    List<Contact> candidateContacts = null;
    ContactListAdapter contactAdapter = null;
    private WithHeader header = null;
    /**
     * Stays null when no earlier pick is passed in or it cannot be deserialized.
     */
    List<Contact> selectedContacts = null;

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
        tv.setText(R.string.str_my_local_contacts);
        Button btnLeft = (Button) findViewById(R.id.btn_left);
        btnLeft.setText(R.string.app_cancel);
        btnLeft.setVisibility(View.VISIBLE);
        btnLeft.setOnClickListener(new SelectWithContactCancelListener(this));

        Button btnRight = (Button) findViewById(R.id.btn_right);
        btnRight.setText(R.string.common_button_done);
        btnRight.setVisibility(View.VISIBLE);
        btnRight.setOnClickListener(new SelectWithContactConfirmListener(this));

        allContacts = new ArrayList<Contact>();
        candidateContacts = new ArrayList<Contact>();
        contactListView = (ListView) findViewById(R.id.with_list_view);
        contactListView.setDivider(null);
        contactListView.setSelector(R.drawable.transparent);
        header = (WithHeader) LayoutInflater.from(this).inflate(R.layout.list_item_with_header, contactListView, false);
        header.setListener(new ContactSearchTextListener(this));
        contactListView.addHeaderView(header, null, false);

        contactAdapter = new ContactListAdapter(this, contactListView);
        contactAdapter.setAllAndFilteredItems(allContacts, candidateContacts);
        contactAdapter.setSelectionListener(new ContactSelectionCallback(this));

        contactListView.setAdapter(contactAdapter);

        // ContactLoadTask runs only while LocalContactManager reports that loading has not
        // started. Otherwise the contacts are copied at once and the rows are redrawn.
        if (!LocalContactManager.getInstance().isLoadStarted()) {
            ContactLoadTask task = new ContactLoadTask(this);
            task.execute();
        } else {
            PengYouQuanManager.getInstance().fillContacts(allContacts);
            contactAdapter.notifyDataSetChanged();
        }

        String listJSON = getIntent().getStringExtra("STR_MSG_WITH_CONTACT_LIST");
        if (listJSON != null) {
            try {
                // A failed deserialize is ignored, so the screen opens with nothing pre-selected.
                selectedContacts = (List<Contact>) AppUtil.deserialize(listJSON);
                contactAdapter.retainSelected(selectedContacts);
            } catch (Exception e) {

            }
        }
    }
}
