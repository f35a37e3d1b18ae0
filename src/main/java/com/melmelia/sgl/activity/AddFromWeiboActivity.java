/*
 * Shows the logged-in user's friends from one social network (Sina Weibo, QQ Weibo or Renren) and
 * sends invitations to the ones the user selects. The network comes from the launching intent. If
 * that network is already linked, a mutual-friends request starts at once and its result fills the
 * shared friendItems list behind friendAdapter. If it is not linked, a bind prompt appears
 * instead, and a later BROADCAST_NEW_WEIBO switches the screen to the list and starts the same
 * request. Pressing back with friends selected opens a confirmation dialog, and the dialog's
 * result triggers the invitation request.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.WeiboFriendAdapter;
import com.melmelia.sgl.dialog.DialogActivity;
import com.melmelia.sgl.manager.ContentMarker;
import com.melmelia.sgl.manager.RenrenSession;
import com.melmelia.sgl.manager.SinaSession;
import com.melmelia.sgl.manager.TextContentMarker;
import com.melmelia.sgl.manager.WeiboAuthManager;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.WeiboInvitationParam;
import com.melmelia.sgl.request.WeiboMutualFriendsParam;

import java.util.ArrayList;
import java.util.List;

/**
 * Request results arrive through handleMessage, because onCreate registers this activity as the
 * callback; broadcasts arrive through handleBroadcast.
 */
public class AddFromWeiboActivity extends BaseCollectRequestActivity
        implements MessageHandler {
    /*
     * for get intent
     */
    String weiboType = null;
    /*
     * member views
     */
    private LinearLayout bindWeiboLayout = null;
    private ListView friendListView = null;
    private ProgressBar progressBar = null;
    /*
     * fields
     */
    private List<ContentMarker> friendItems = null;
    /**
     * The adapter is given friendItems itself, and handleMessage rebuilds that list in place
     * before notifying the adapter. Assigning a new list to the field would break the link with
     * what is shown.
     */
    private WeiboFriendAdapter friendAdapter = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // super.onCreate has already finished a killed activity, but its early return cannot stop
        // this method, so the check is repeated here to skip all the setup below.
        if (needsSplashRedirect()) {
            finish();
            return;
        }

        // This must come before startRequest, because the request handler is created only in
        // setCallback.
        setCallback(this);
        setContentView(R.layout.layout_add_from_weibo);

        weiboType = this.getIntent().getStringExtra(
                "STR_MSG_WEIBO_TYPE");
        // Without a network type there is nothing to load or bind, so the screen closes.
        if (weiboType == null) {
            finish();
            return;
        }

        TextView tvTitleView = (TextView) findViewById(R.id.tv_title);
        // A type that matches none of the three vendors keeps the layout's default title. It also
        // fails every login check below, so the bind branch runs without any vendor-specific text.
        if (weiboType.equals(Vendor.SINA.name())) {
            tvTitleView.setText(R.string.str_sina_weibo_friend);
        } else if (weiboType.equals(Vendor.QQ.name())) {
            tvTitleView.setText(R.string.str_qq_weibo_friend);
        } else if (weiboType.equals(Vendor.RENREN.name())) {
            tvTitleView.setText(R.string.str_renren_friend);
        }

        Button backBtn = (Button) findViewById(R.id.btn_back);
        backBtn.setVisibility(View.VISIBLE);
        backBtn.setOnClickListener(new AddFromWeiboBackListener(this));

        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        bindWeiboLayout = (LinearLayout) findViewById(R.id.bind_weibo);
        // The list starts empty, so the list view shows nothing until the request succeeds.
        friendItems = new ArrayList<ContentMarker>();
        friendListView = (ListView) findViewById(R.id.add_from_weibo_list_view);
        friendListView.setDivider(null);
        friendListView.setSelector(R.drawable.transparent);
        friendAdapter = new WeiboFriendAdapter(this, friendListView);
        friendAdapter.setItems(friendItems);
        friendListView.setAdapter(friendAdapter);
        // The vendor string must match the network's name, and that network's session must be
        // logged in. A Sina type with only a QQ login, for example, falls through to the bind
        // prompt.
        if ((weiboType.equals(Vendor.SINA.name()) && SinaSession
                .getInstance().isLoggedIn())
                || (weiboType.equals(Vendor.QQ.name()) && WeiboAuthManager
                        .getInstance().isQqLogin())
                || (weiboType.equals(Vendor.RENREN.name()) && RenrenSession
                        .getInstance().isLoggedIn())) {
            bindWeiboLayout.setVisibility(View.GONE);
            friendListView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.VISIBLE);
            WeiboMutualFriendsParam params = (WeiboMutualFriendsParam) RequestFactory
                    .createRequestParam(WeiboMutualFriendsParam.class);
            if (weiboType.equals(Vendor.SINA.name())) {
                params.setVendor(Vendor.SINA);
            } else if (weiboType.equals(Vendor.QQ.name())) {
                params.setVendor(Vendor.QQ);
            } else if (weiboType.equals(Vendor.RENREN.name())) {
                params.setVendor(Vendor.RENREN);
            }
            // false means the progress bar stands in for a progress dialog. The call is refused
            // when a request with the same id is already recorded as started.
            startRequest(params, false);
            // The "updating" toast appears only once the application has marked itself as started.
            if (YouquApplication.sAppStarted)
                Toast.makeText(this, getString(R.string.common_msg_updating),
                        Toast.LENGTH_SHORT).show();
        } else {
            // The button colour, background and text all follow the vendor. Renren uses a
            // different text colour from the two Weibo vendors.
            bindWeiboLayout.setVisibility(View.VISIBLE);
            friendListView.setVisibility(View.GONE);

            TextView bindHint = (TextView) findViewById(R.id.bind_hint);
            Button connectButton = (Button) findViewById(R.id.bind_social_network_button);
            WeiboAuthClickListener weiboAuthClickListener = new WeiboAuthClickListener(
                    this);
            connectButton.setOnClickListener(weiboAuthClickListener);
            if (weiboType.equals(Vendor.SINA.name())) {
                bindHint.setText(R.string.str_sina_weibo_bind_hint);
                connectButton.setTextColor(getResources().getColor(
                        R.color.COLOR_666666));
                connectButton
                        .setBackgroundResource(R.drawable.friend_find_via_weibo_button_connect);
                connectButton.setText(R.string.str_bind_sina_weibo);
            } else if (weiboType.equals(Vendor.QQ.name())) {
                bindHint.setText(R.string.str_qq_weibo_bind_hint);
                connectButton.setTextColor(getResources().getColor(
                        R.color.COLOR_666666));
                connectButton
                        .setBackgroundResource(R.drawable.friend_find_via_qqweibo_button_connect);
                connectButton.setText(R.string.str_bind_qq_weibo);
            } else if (weiboType.equals(Vendor.RENREN.name())) {
                bindHint.setText(R.string.str_renren_bind_hint);
                connectButton.setTextColor(getResources().getColor(
                        R.color.COLOR_CCCCCC));
                connectButton
                        .setBackgroundResource(R.drawable.friend_find_via_renren_button_connect);
                connectButton.setText(R.string.str_bind_renren);
            }
        }
    }

    /**
     * Request code 13 is the confirmation dialog that onBackPressed opens. Any result from that
     * dialog ends with the screen closing; only 102 also sends invitations.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 13: invite confirm dialog, 102: confirmed
        if (requestCode == 13) {
            if (resultCode == 102) {
                List<VendorKey> keys = friendAdapter.getSelectedKeys();
                if (keys != null && !keys.isEmpty()) {
                    WeiboInvitationParam param = RequestFactory
                            .createRequestParam(WeiboInvitationParam.class);
                    param.inviteExternalWeiboUser(keys);
                    // alwaysCollect is true, so if an invitation request with the same id is still
                    // running, this one is kept in collectedRequests instead of being dropped.
                    this.startOrCollectRequest(param, false, true);
                    keys.clear();
                }
            }
            // Calling the superclass skips this class's onBackPressed, so the confirmation dialog
            // is not opened a second time.
            super.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {
        // With no selection, back behaves normally. Otherwise the user is asked to confirm, and
        // the invitation goes out from onActivityResult.
        List<VendorKey> keys = friendAdapter.getSelectedKeys();
        if (keys == null || keys.isEmpty()) {
            super.onBackPressed();
            return;
        }

        Intent intent = new Intent(this, DialogActivity.class);
        intent.putExtra("INT_DLG_NORMAL_CONTENT",
                R.string.str_send_weibo_invite_confirm);
        intent.putExtra("INT_DLG_NORMAL_BTN_0_TEXT", R.string.str_I_kown);
        startActivityForResult(intent,
                13);
    }

    /**
     * what tells which kind of request produced the message, and message.what tells whether that
     * request succeeded.
     */
    @Override
    public void handleMessage(int what, Message message) {
        switch (what) {
        // weibo mutual friends request; message.what 2 means success
        case 45: {
            // The progress bar is hidden whatever the outcome. On failure the list and its
            // contents stay as they were.
            progressBar.setVisibility(View.GONE);
            if (message.what == RequestMsg.MSG_WHAT_OK) {
                List<?> resultItems = (List<?>) ((RequestResult) (message.obj))
                        .mAttachment;
                List<ContentMarker> registeredItems = null;
                List<ContentMarker> unregisteredItems = null;
                // The list is cleared only on success. An empty or null result therefore leaves an
                // empty list.
                friendItems.clear();
                if (resultItems != null && !resultItems.isEmpty()) {
                    WeiboFriendObject temp = null;
                    for (Object contentItem : resultItems) {
                        // Entries for which fill returns null are skipped.
                        temp = WeiboFriendObject.fill((WeiboUser) contentItem);
                        if (temp != null) {
                            // Friends with a name card go first, after a header. For example,
                            // results A (has a card), B (none), C (has a card) become [registered
                            // header, A, C, unregistered header, B]. A header is added only when
                            // its group has at least one entry.
                            if (temp.mNameCard != null) {
                                if (registeredItems == null)
                                    registeredItems = new ArrayList<ContentMarker>();
                                registeredItems.add(temp);
                            } else {
                                if (unregisteredItems == null) {
                                    unregisteredItems = new ArrayList<ContentMarker>();
                                }
                                unregisteredItems.add(temp);
                            }
                        }
                    }
                    if (registeredItems != null) {
                        friendItems
                                .add(new TextContentMarker(
                                        getString(R.string.str_add_from_weibo_registered)));
                        friendItems.addAll(registeredItems);
                    }
                    if (unregisteredItems != null) {
                        friendItems
                                .add(new TextContentMarker(
                                        getString(R.string.str_add_from_weibo_unregistered)));
                        friendItems.addAll(unregisteredItems);
                    }
                }
                friendAdapter.notifyDataSetChanged();
            }
        }
            break;
        // weibo invitation request
        case 16: {
            // The affected users are read from the parameters of the original request, not from
            // the response, so both outcomes can find the same entries.
            List<VendorKey> resultItems = ((WeiboInvitationParam) (((RequestResult) (message.obj))
                    .mParam)).getWeiboUserList();
            if (message.what == RequestMsg.MSG_WHAT_OK) {
                // On success those friends are shown as added. On failure their invited state is
                // cleared so they can be selected again.
                friendAdapter.markAdded(resultItems);
            } else {
                friendAdapter.clearInvited(resultItems);
            }
        }
            break;
        default:
            break;
        }
    }

    @Override
    public void handleBroadcast(Intent intent) {
        // The superclass handles the finish-style broadcasts first.
        super.handleBroadcast(intent);

        String action = intent.getAction();
        // The request uses the vendor named in the broadcast, not weiboType, so any newly bound
        // network with a logged-in session reloads this list.
        if (action.equals("BROADCAST_NEW_WEIBO")) {
            String newWeiboType = intent
                    .getStringExtra("STRING_MESSAGE_NEW_WEIBO_TYPE");
            // A missing or empty type ignores the broadcast.
            if (newWeiboType == null || newWeiboType.length() == 0) {
                return;
            }
            if (newWeiboType.equals(Vendor.SINA.name())) {
                if (SinaSession.getInstance().isLoggedIn()) {
                    bindWeiboLayout.setVisibility(View.GONE);
                    friendListView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    WeiboMutualFriendsParam params = (WeiboMutualFriendsParam) RequestFactory
                            .createRequestParam(WeiboMutualFriendsParam.class);
                    params.setVendor(Vendor.SINA);
                    startRequest(params, false);
                    if (YouquApplication.sAppStarted)
                        Toast.makeText(this,
                                getString(R.string.common_msg_updating),
                                Toast.LENGTH_SHORT).show();
                }
            } else if (newWeiboType.equals(Vendor.QQ.name())) {
                if (WeiboAuthManager.getInstance().isQqLogin()) {
                    bindWeiboLayout.setVisibility(View.GONE);
                    friendListView.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.VISIBLE);
                    WeiboMutualFriendsParam params = (WeiboMutualFriendsParam) RequestFactory
                            .createRequestParam(WeiboMutualFriendsParam.class);
                    params.setVendor(Vendor.QQ);
                    startRequest(params, false);
                    if (YouquApplication.sAppStarted)
                        Toast.makeText(this,
                                getString(R.string.common_msg_updating),
                                Toast.LENGTH_SHORT).show();
                }
            } else if (newWeiboType.equals(Vendor.RENREN.name())
                    && RenrenSession.getInstance().isLoggedIn()) {
                bindWeiboLayout.setVisibility(View.GONE);
                friendListView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                WeiboMutualFriendsParam params = (WeiboMutualFriendsParam) RequestFactory
                        .createRequestParam(WeiboMutualFriendsParam.class);
                params.setVendor(Vendor.RENREN);
                startRequest(params, false);
                if (YouquApplication.sAppStarted)
                    Toast.makeText(this, getString(R.string.common_msg_updating),
                            Toast.LENGTH_SHORT).show();
            }
        }
    }
}
