/*
 * Screen for picking friends from a linked social account. onCreate reads the account type from
 * the intent, sets the title and buttons, and binds an adapter over two lists: all friends and
 * selected friends. It then restores an earlier selection from a serialized extra and requests the
 * mutual-friend list for that account type. handleMessage fills the friend list from the reply and
 * reapplies the earlier selection. Cancel and done are handled by separate listener objects built
 * with this activity.
 */
package com.melmelia.sgl.share;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.Vendor;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.WeiboFriendListAdapter;
import com.melmelia.sgl.activity.BaseRequestActivity;
import com.melmelia.sgl.obj.WeiboFriendObject;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestThread;
import com.melmelia.sgl.request.WeiboMutualFriendsParam;
import com.melmelia.sgl.utils.AppUtil;

import java.util.ArrayList;
import java.util.List;

public class SelectWithWeiboActivity extends BaseRequestActivity implements MessageHandler {
    /**
     * The account type name from the intent, compared with the vendor constants' names to choose
     * the title and the request vendor.
     */
    private String weiboType = null;
    private ListView listView = null;
    /**
     * All friends from the latest reply. This same list object is given to the adapter, so it is
     * refilled in place.
     */
    private List<WeiboFriendObject> friendObjects = null;
    /**
     * Selected friends, given to the adapter together with friendObjects.
     */
    private List<WeiboFriendObject> selectedFriends = null;
    private WeiboFriendListAdapter adapter = null;

    /**
     * The selection passed in by the caller, kept so it can be reapplied after the friend-list
     * reply arrives.
     */
    List<WeiboFriendObject> userList = null;

    @Override
    public final void handleMessage(int requestType, Message msg) {
        // 45: mutual weibo friends request, 2: request succeeded
        if (requestType == 45 && msg.what == RequestMsg.MSG_WHAT_OK) {
            // The reply's attachment is cast to a list of users. A null or empty list leaves the
            // friend list cleared.
            List<WeiboUser> tmpList = (List<WeiboUser>) ((RequestThread.RequestResult) msg.obj).mAttachment;

            friendObjects.clear();

            if (tmpList != null && !tmpList.isEmpty()) {
                WeiboFriendObject weiboObject = null;
                for (WeiboUser user : tmpList) {
                    // Users for which fill returns null are skipped.
                    weiboObject = WeiboFriendObject.fill(user);
                    if (weiboObject != null) {
                        if (friendObjects == null) {
                            friendObjects = new ArrayList<WeiboFriendObject>();
                        }

                        friendObjects.add(weiboObject);
                    }
                }
            }

            // Reapplying userList after the refill hands the caller's earlier choices to the
            // adapter again, now matched against the new rows.
            adapter.retainSelected(userList);

            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the base activity's needsSplashRedirect returns true, the screen closes before any
        // layout is set.
        if (needsSplashRedirect()) {
            finish();
        } else {
            // get intent argument
            weiboType = getIntent().getStringExtra("STR_MSG_WEIBO_TYPE");

            // Without an account type there is nothing to load, so the screen closes.
            if (weiboType == null) {
                finish();
            } else {
                setCallback(this);

                setContentView(R.layout.layout_select_with);

                TextView tv = (TextView) findViewById(R.id.tv_title);
                // A type matching none of the three names leaves the layout's default title here
                // and no vendor set on the request below.
                if (weiboType.equals(Vendor.SINA.name())) {
                    tv.setText(R.string.str_sina_weibo_friend);
                } else if (weiboType.equals(Vendor.QQ.name())) {
                    tv.setText(R.string.str_qq_weibo_friend);
                } else if (weiboType.equals(Vendor.RENREN.name())) {
                    tv.setText(R.string.str_renren_friend);
                }

                Button btn = (Button) findViewById(R.id.btn_left);

                btn.setText(R.string.app_cancel);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new SelectWithWeiboCancelListener(this));

                btn = (Button) findViewById(R.id.btn_right);
                btn.setText(R.string.common_button_done);
                btn.setVisibility(View.VISIBLE);
                btn.setOnClickListener(new SelectWithWeiboConfirmListener(this));

                // Both lists are created before the adapter is bound, because the adapter is given
                // these exact objects.
                friendObjects = new ArrayList<WeiboFriendObject>();
                selectedFriends = new ArrayList<WeiboFriendObject>();

                listView = (ListView) findViewById(R.id.with_list_view);
                listView.setDivider(null);
                listView.setSelector(R.drawable.transparent);

                adapter = new WeiboFriendListAdapter(this, listView);
                adapter.setAllAndFilteredItems(friendObjects, selectedFriends);
                adapter.setSelectionListener(new WeiboFriendSelectionCallback(this));

                listView.setAdapter(adapter);

                // The caller's selection arrives as a serialized string. If deserializing it
                // throws, the exception is caught and the screen starts with no earlier selection.
                String userListArg = getIntent().getStringExtra("STR_MSG_WITH_WEIBO_USER_LIST");

                if (userListArg != null) {
                    try {
                        userList = (List<WeiboFriendObject>) AppUtil.deserialize(userListArg);

                        adapter.retainSelected(userList);
                    } catch (Exception ex) {

                    }
                }

                WeiboMutualFriendsParam rl = RequestFactory
                        .createRequestParam(WeiboMutualFriendsParam.class);
                if (weiboType.equals(Vendor.SINA.name())) {
                    rl.setVendor(Vendor.SINA);
                } else if (weiboType.equals(Vendor.QQ.name())) {
                    rl.setVendor(Vendor.QQ);
                } else if (weiboType.equals(Vendor.RENREN.name())) {
                    rl.setVendor(Vendor.RENREN);
                }
                // The reply arrives in handleMessage with request type 45.
                startRequest(rl);

                if (YouquApplication.sAppStarted) {
                    // show updating message
                    Toast.makeText(SelectWithWeiboActivity.this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
                }
            }
        }
    }
}
