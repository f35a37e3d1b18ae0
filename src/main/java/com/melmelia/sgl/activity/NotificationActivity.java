/*
 * Shows two swipeable pages of notifications, replies on page 0 and friend notices on page 1, each
 * an UpdatableListView filled from a list cached in ListCacheManager. loadList sets the fetch type
 * on that page's request param and starts the request. handleMessage handles the outcomes by
 * request id: 25 for the reply param and 26 for the friend param. Each case refills the page's
 * list from the cache, clears the matching pending-notification state after a successful fetch of
 * new items, and shows or hides the paging footer. The notification type in the launch extras,
 * read in onCreate and onNewIntent, picks the starting page. onPageIndex keeps the tab headers
 * styled to match the visible page, and onDestroy evicts both cached lists.
 */
package com.melmelia.sgl.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.soldalor.common.data.UserNotification;
import com.melmelia.sgl.MessageHandler;
import com.melmelia.sgl.R;
import com.melmelia.sgl.YouquApplication;
import com.melmelia.sgl.adapter.MessageNotificationAdapter;
import com.melmelia.sgl.adapter.UserNotificationAdapter;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.obj.MessageNotificationObject;
import com.melmelia.sgl.request.MessageNotificationParam;
import com.melmelia.sgl.request.RequestFactory;
import com.melmelia.sgl.request.RequestMsg;
import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.request.RequestThread.RequestResult;
import com.melmelia.sgl.request.UserNotificationParam;
import com.melmelia.sgl.service.LongConnectionService;
import com.melmelia.sgl.view.PageIndexListener;
import com.melmelia.sgl.view.RootContainer;
import com.melmelia.sgl.view.SlidePageView;
import com.melmelia.sgl.view.UpdatableListView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class NotificationActivity extends BaseRootActivity implements MessageHandler, PageIndexListener {
    /**
     * Tab ids double as page indexes: the reply container is added to tabPageView first and the
     * friend container second, so onPageIndex compares the page index directly against these.
     */
    private final int TAB_REPLY = 0;
    private final int TAB_FRIEND = 1;
    /**
     * Index of the visible page. It is set from the launch extras before the pager exists and then
     * by onPageIndex as the user swipes. onNewIntent reads it to skip switching to a page that is
     * already showing.
     */
    int currentTab = TAB_REPLY;
    /**
     * Created once in onCreate and reused for every reply fetch; loadList only changes its
     * mGetType before starting it again.
     */
    private MessageNotificationParam replyParam = null;
    UpdatableListView replyListView = null;
    MessageNotificationAdapter replyAdapter = null;
    /**
     * The same list object is handed to the adapter and list view in onCreate; handleMessage
     * clears and refills it in place rather than assigning a new list.
     */
    List<MessageNotificationObject> replyList = null;
    private FrameLayout replyContainer = null;
    private LinearLayout replyHeader = null;
    private UserNotificationParam friendParam = null;
    UpdatableListView friendListView = null;
    UserNotificationAdapter friendAdapter = null;
    List<UserNotification> friendNotifications = null;
    private FrameLayout friendContainer = null;
    private LinearLayout friendHeader = null;
    SlidePageView tabPageView = null;
    TextView replyTabView = null;
    TextView friendTabView = null;
    
	/**
	 * Page values other than TAB_REPLY and TAB_FRIEND are ignored. onCreate must create both
	 * params first, because this writes mGetType on them. Outcomes for these params are handled in
	 * handleMessage, where case 25 casts to the reply param and case 26 to the friend param.
	 */
	void loadList(int page, MsgGetType getType) {
        if (page == TAB_REPLY) {
            replyParam.mGetType = getType;
            startRequest(replyParam, false);
        } else if (page == TAB_FRIEND) {
            friendParam.mGetType = getType;
            startRequest(friendParam, false);
        }
	}
    
    @Override
	public final void onPageIndex(int pageIndex) {
		// The active tab gets the title colour and its left or right active background, while the
		// other tab is greyed and loses its background. An index other than 0 or 1 updates
		// currentTab but leaves both headers as they were.
		currentTab = pageIndex;
		
		if (currentTab == TAB_REPLY) {
			replyTabView.setTextColor(getResources().getColor(R.color.title));
			replyTabView.setBackgroundResource(R.drawable.noti_titlebar_tab_active_bg_left);
			
			friendTabView.setTextColor(getResources().getColor(R.color.COLOR_666666));
			friendTabView.setBackgroundDrawable(null);
		} else if (currentTab == TAB_FRIEND) {
			replyTabView.setTextColor(getResources().getColor(R.color.COLOR_666666));
			replyTabView.setBackgroundDrawable(null);
			
			friendTabView.setTextColor(getResources().getColor(R.color.title));
			friendTabView.setBackgroundResource(R.drawable.noti_titlebar_tab_active_bg_right);
		}
	}

	@Override
	public final void handleMessage(int requestId, Message msg) {
        switch (requestId) {
        case 25:
        {
            // Only a fetch of new replies that did not hit a network error clears the pending
            // reply state. It cancels notification 4 if the service instance exists, resets the
            // new-reply flag and clears the service's stored message notifications. Older-page
            // fetches and network errors leave all of these in place. msg.obj must be a
            // RequestResult whose param is a MessageNotificationParam.
            if (((MessageNotificationParam)((RequestResult)msg.obj).mParam).mGetType == MsgGetType.GET_NEW
                    && msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
                LongConnectionService service = LongConnectionService.getInstance();
                if (service != null) {
                    service.cancelNotification(4);
                }
                LongConnectionService.getStatus().setNewReplyNotification(false);
                LongConnectionService.clearMessageNotification();
            }

            switch (msg.what) {
            case RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED:
            case RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_HAS_MORE:
            // Each of the three updated outcomes reloads the whole list from the reply cache key,
            // so the list shows exactly what the cache holds; the response object itself is not
            // read here.
            case RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_NO_MORE: {
                replyList.clear();
                ListCacheManager cm = ListCacheManager.getInstance();
                ListCacheObject co = (ListCacheObject) cm.getList(ListCacheManager.notificationReplyCacheKey(), true);
                replyList.addAll(co.mList);
                replyAdapter.notifyDataSetChanged();
                break;
            }
            default: break;
            }
        	
            // Ends the refresh state for every outcome, passing false only on a network error, and
            // then calls init on the list view.
            replyListView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
            replyListView.init();

            // The load-more footer is shown only when more items exist. It is hidden for the
            // no-more, no-old, no-new-and-no-more and cache-full results. Any other outcome, such
            // as a network error, leaves the footer as it was.
            if (msg.what == RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_HAS_MORE) {
            	replyListView.setFooterVisible(true);
            } else if (msg.what == RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_NO_MORE ||
            		msg.what == RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_NO_OLD ||
            		msg.what == RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_NO_NEW_AND_NO_MORE ||
            		msg.what == RequestMsg.MSG_WHAT_MESSAGE_NOTIFICATION_CACHE_FULL) {
            	replyListView.setFooterVisible(false);
            }
            
            break;
        }
        case 26:
        {
            // Same handling as the reply case but for friend notices. A successful new fetch
            // cancels notification 8, resets the new-friend flag and clears the stored user
            // notifications.
            if (((UserNotificationParam)((RequestResult)msg.obj).mParam).mGetType == MsgGetType.GET_NEW
                    && msg.what != RequestMsg.MSG_WHAT_NET_ERR) {
                LongConnectionService service = LongConnectionService.getInstance();
                if (service != null) {
                    service.cancelNotification(8);
                }
                LongConnectionService.getStatus().setNewFriendNotification(false);
                LongConnectionService.clearUserNotification();
            }

            switch (msg.what) {
            case RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED:
            case RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_HAS_MORE:
            case RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_NO_MORE: {
            	friendNotifications.clear();
                ListCacheManager cm = ListCacheManager.getInstance();
                ListCacheObject co = (ListCacheObject) cm.getList(ListCacheManager.notificationFriendCacheKey(), true);
                friendNotifications.addAll(co.mList);
            	friendAdapter.notifyDataSetChanged();
            	break;
            }
            default: break;
            }
        	
            friendListView.finishRefresh(msg.what != RequestMsg.MSG_WHAT_NET_ERR);
            friendListView.init();

            if (msg.what == RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_HAS_MORE) {
            	friendListView.setFooterVisible(true);
            } else if (msg.what == RequestMsg.MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_NO_MORE ||
            		msg.what == RequestMsg.MSG_WHAT_USER_NOTIFICATION_NO_OLD ||
            		msg.what == RequestMsg.MSG_WHAT_USER_NOTIFICATION_NO_NEW_AND_NO_MORE ||
            		msg.what == RequestMsg.MSG_WHAT_USER_NOTIFICATION_CACHE_FULL) {
            	friendListView.setFooterVisible(false);
            }
            
            break;
        }
        default: break;
        }
	}
    
    @Override
    public final void handleBroadcast(Intent intent) {
        super.handleBroadcast(intent);

        // An action equal to the friend-list-changed action cannot also equal the status-changed
        // action. So the friend adapter is redrawn exactly when the friend list changes, after the
        // base handling has run. The list contents themselves are not reloaded here.
        if (!intent.getAction().equals("BROADCAST_STATUS_CHANGED")
                && intent.getAction().equals("BROADCAST_MY_FRIEND_LIST_CHANGED")) {
        	friendAdapter.notifyDataSetChanged();
        }
    }

    public final void scrollToTop(int index) {
    	// Index 0 scrolls the reply list; any other value scrolls the friend list.
    	UpdatableListView listView = null;
    	if (index == 0) {
    		listView = replyListView;
    	} else {
    		listView = friendListView;
    	}
    	
    	// At SDK level 7 or below it jumps to the top with setSelection. Later levels look up
    	// AbsListView.smoothScrollToPosition(int) by reflection and call it for an animated
    	// scroll. If the lookup or the call throws, it falls back to setSelection.
    	if (Build.VERSION.SDK_INT <= 7) {
        	listView.setSelection(0);
    	} else {
    	    Class<?> compatClass = AbsListView.class;
            try {
    			Method smoothScrollToPosition = compatClass.getDeclaredMethod("smoothScrollToPosition", int.class);
    			smoothScrollToPosition.invoke(listView, 0);
    		} catch (Exception e) {
    			listView.setSelection(0);
    		}
    	}
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Defaults to 0 when the extra is absent, which keeps the reply tab and sends no
        // broadcast.
        int notificationType = getIntent().getIntExtra("INT_MSG_NOTIFICATION_TYPE", 0);

        Bundle bundle = getIntent().getExtras();
        // On redirect, finish and return before setCallback so none of the setup below runs.
        if (redirectToSplash(notificationType, bundle)) {
            finish();
            return;
        }

        setCallback(this);
        
        currentTab = TAB_REPLY;
        // Types 4 and 8 both broadcast the finish-all-except action, then select the reply page or
        // the friend page respectively.
        if (notificationType == 4) {
            sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION"));
            currentTab = TAB_REPLY;
        } else if (notificationType == 8) {
            sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION"));
            currentTab = TAB_FRIEND;
        }

        RootContainer rootContainer = new RootContainer(this);
        setContentView(rootContainer);
        setupPages(2, rootContainer, R.layout.layout_notification);
        
        // replyContainer
        replyContainer = new FrameLayout(this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        replyContainer.setLayoutParams(layoutParams);

        replyListView = new UpdatableListView(this);
        replyListView.setDivider(null);
        replyListView.setSelector(R.drawable.transparent);
        replyListView.setOnItemClickListener(replyItemClickListener);
        
        replyAdapter = new MessageNotificationAdapter(this, replyListView);
        replyList = new ArrayList<MessageNotificationObject>();
        
        ListCacheManager cm = ListCacheManager.getInstance();
        ListCacheObject co1 = (ListCacheObject) cm.getList(ListCacheManager.notificationReplyCacheKey(), true);
        replyList.addAll(co1.mList);
        
        // The footer starts visible when the cache already holds at least 10 items. For example,
        // 12 cached replies show it, while 9 hide it until a fetch reports more.
        if (replyList.size() >= 10) {
        	replyListView.setFooterVisible(true);
        } else {
        	replyListView.setFooterVisible(false);
        }
        
        replyAdapter.setItems(replyList);

        // creates the empty view
        replyHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.default_notice_reply, null);
        replyAdapter.setEmptyView(replyHeader);
        replyListView.invalidateIndex();
        replyListView.setDataList(replyList);
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnRefreshListener(new NotificationLeftPagingListener(this));

        replyContainer.addView(replyListView);

        // friendContainer
        friendContainer = new FrameLayout(this);
        layoutParams = new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.FILL_PARENT,
                FrameLayout.LayoutParams.FILL_PARENT);
        friendContainer.setLayoutParams(layoutParams);

        friendListView = new UpdatableListView(this);
        friendListView.setDivider(null);
        friendListView.setSelector(R.drawable.transparent);
        friendListView.setOnItemClickListener(friendItemClickListener);
        
        friendAdapter = new UserNotificationAdapter(this, friendListView);
        friendNotifications = new ArrayList<UserNotification>();
        
        // The friend list is built the same way from its own cache key, with the same 10-item
        // footer rule.
        ListCacheObject co2 = (ListCacheObject) cm.getList(ListCacheManager.notificationFriendCacheKey(), true);
        friendNotifications.addAll(co2.mList);
        
        if (friendNotifications.size() >= 10) {
        	friendListView.setFooterVisible(true);
        } else {
        	friendListView.setFooterVisible(false);
        }
        
        friendAdapter.setItems(friendNotifications);

        // creates the empty view
        friendHeader = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.default_notice_friend_invite, null);
        friendAdapter.setEmptyView(friendHeader);
        friendListView.invalidateIndex();
        friendListView.setDataList(friendNotifications);
        friendListView.setAdapter(friendAdapter);
        friendListView.setOnRefreshListener(new NotificationRightPagingListener(this));

        friendContainer.addView(friendListView);
        
        // Pages are added reply first and friend second, matching TAB_REPLY and TAB_FRIEND, and
        // then the page chosen from the launch extras is selected.
        tabPageView = (SlidePageView) findViewById(R.id.slide_page_view);
        tabPageView.setPageListener(this);
        tabPageView.hideBottomIndicator();
        tabPageView.setHasBottomIndicator(true);
        tabPageView.addPage(replyContainer);
        tabPageView.addPage(friendContainer);
        tabPageView.setCurrentPage(currentTab, true);

        // tabs
        replyTabView = (TextView) findViewById(R.id.reply_notification);
        friendTabView = (TextView) findViewById(R.id.friend_notification);
        replyTabView.setOnClickListener(new NotificationLeftTabClickListener(this));
        friendTabView.setOnClickListener(new NotificationRightTabClickListener(this));

        // Both params must exist before the loadList call below, which writes mGetType on them.
        replyParam = (MessageNotificationParam) RequestFactory.createRequestParam(MessageNotificationParam.class);
        friendParam = (UserNotificationParam) RequestFactory.createRequestParam(UserNotificationParam.class);

        // Only the starting page fetches new items here; the other page shows just its cached list
        // at this point.
        if (currentTab == TAB_REPLY) {
            loadList(TAB_REPLY, MsgGetType.GET_NEW);
        } else {
            loadList(TAB_FRIEND, MsgGetType.GET_NEW);
        }
        
        // The updating toast appears only when the application flag sAppStarted is set.
        if (YouquApplication.sAppStarted) {
        	Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
	protected void onDestroy() {
    	// Both notification lists are evicted from the shared cache with evictStrong before the
    	// base teardown.
    	ListCacheManager cm = ListCacheManager.getInstance();
    	cm.evictStrong(ListCacheManager.notificationReplyCacheKey());
    	cm.evictStrong(ListCacheManager.notificationFriendCacheKey());
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);

        // A repeated launch acts only for types 4 and 8. It broadcasts, switches to the matching
        // page if another one is showing, and fetches new items for that page. Type 0 or any other
        // value changes nothing.
        int notificationType = intent.getIntExtra("INT_MSG_NOTIFICATION_TYPE", 0);

        if (notificationType == 4) {
            sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION"));
            if (currentTab != TAB_REPLY) {
                tabPageView.setCurrentPage(TAB_REPLY, true);
            }
            loadList(TAB_REPLY, MsgGetType.GET_NEW);
            if (YouquApplication.sAppStarted) {
            	Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
            }
        } else if (notificationType == 8) {
            sendBroadcast(new Intent("BROADCAST_FINISH_ALL_EXCEPT_ANOTIFICATION"));
            if (currentTab != TAB_FRIEND) {
                tabPageView.setCurrentPage(TAB_FRIEND, true);
            }
            loadList(TAB_FRIEND, MsgGetType.GET_NEW);
            if (YouquApplication.sAppStarted) {
            	Toast.makeText(this, getString(R.string.common_msg_updating), Toast.LENGTH_SHORT).show();
            }
        }
	}
	
    /**
     * Field initializers run at construction, so both listeners exist by the time onCreate
     * attaches them to the list views.
     */
    private AdapterView.OnItemClickListener replyItemClickListener = new NotificationMessageItemClickListener(this);
    private AdapterView.OnItemClickListener friendItemClickListener = new NotificationUserItemClickListener(this);
}
