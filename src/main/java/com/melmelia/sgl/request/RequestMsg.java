/*
 * Integer codes that request threads put in Message.what when they report to their handler.
 * RequestThread.sendOKMessage sends MSG_WHAT_OK and sendNetErrMessage sends MSG_WHAT_NET_ERR,
 * while subclasses pass other codes to sendEmptyMessage. Handlers tell outcomes apart only by this
 * value. Each code from 0 to 99 is used exactly once, so the next free value is 100. The request
 * type travels separately in arg2, so a what of 3 and a thread of type 3 are unrelated.
 */
package com.melmelia.sgl.request;

public interface RequestMsg {


    /**
     * A freshly obtained Message also has what set to zero, so a message sent without setting what
     * reads as this code.
     */
    public static final int MSG_WHAT_NULL = 0;
    /**
     * Sent together with arg1, which holds a string resource id that sendNetErrMessage picks from
     * the exception type.
     */
    public static final int MSG_WHAT_NET_ERR = 1;
    /**
     * Used by sendOKMessage and by RegisterThread. As with every code, the RequestResult travels
     * in obj.
     */
    public static final int MSG_WHAT_OK = 2;
    public static final int MSG_WHAT_SIGN_IN = 3;
    public static final int MSG_WHAT_VERIFICATION_CODE_ERROR = 4;
    public static final int MSG_WHAT_NEW = 5;
    public static final int MSG_WHAT_NEED_INVITATION_CODE = 6;

    /**
     * These codes report success for sending, replying to and reacting to a message.
     */
    public static final int MSG_WHAT_MSG_SEND_OK = 7;
    public static final int MSG_WHAT_MSG_REPLY_OK = 8;
    public static final int MSG_WHAT_MSG_REPLY_EMOTION_OK = 9;

    /**
     * These codes report the outcome of invitation operations.
     */
    public static final int MSG_WHAT_INVITATION_SEND_OK = 10;
    public static final int MSG_WHAT_INVITATION_ACCEPT_OK = 11;
    public static final int MSG_WHAT_INVITATION_DELETE_OK = 12;

    public static final int MSG_WHAT_LOGIN_SUCCEEDED = 13;
    public static final int MSG_WHAT_LOGIN_FAILED = 14;

    /**
     * These codes report success for group operations; the list codes distinguish plain and common
     * group lists.
     */
    public static final int MSG_WHAT_GROUP_CREATE_OK = 15;
    public static final int MSG_WHAT_GROUP_DELETE_OK = 16;
    public static final int MSG_WHAT_GROUP_QUIT_OK = 17;
    public static final int MSG_WHAT_GROUP_FORCE_QUIT_OK = 18;
    public static final int MSG_WHAT_GROUP_UPDATE_OK = 19;
    public static final int MSG_WHAT_GROUP_LIST_OK = 20;
    public static final int MSG_WHAT_GROUP_LIST_COMMON_OK = 21;
    public static final int MSG_WHAT_GROUP_USER_LIST_OK = 22;
    public static final int MSG_WHAT_GROUP_ADD_MEMBER_OK = 23;

    /**
     * These codes cover vendor token steps, binding and unbinding accounts, follow state, QQ weibo
     * timeline paging and account lookups.
     */
    public static final int MSG_WHAT_WB_REQUEST_TOKEN_OK = 24;
    public static final int MSG_WHAT_WB_ACCESS_TOKEN_OK = 25;
    public static final int MSG_WHAT_SET_VENDOR_ACCOUNT_OK = 26;
    public static final int MSG_WHAT_DELETE_SINA_ACCOUNT_OK = 27;
    public static final int MSG_WHAT_DELETE_QQ_ACCOUNT_OK= 28;
    public static final int MSG_WHAT_WB_USER_FOLLOW = 29;
    public static final int MSG_WHAT_WB_USER_NOT_FOLLOW = 30;
    public static final int MSG_WHAT_QQ_WEIBO_HOME_UPDATED = 31;
    public static final int MSG_WHAT_QQ_WEIBO_HOME_UPDATED_AND_NO_MORE = 32;
    public static final int MSG_WHAT_QQ_WEIBO_TOPIC_REPLY_UPDATED = 33;
    public static final int MSG_WHAT_QQ_WEIBO_TOPIC_REPLY_UPDATED_AND_NO_MORE = 34;
    public static final int MSG_WHAT_QQ_WEIBO_USER_UPDATED = 35;
    public static final int MSG_WHAT_QQ_WEIBO_USER_UPDATED_AND_NO_MORE = 36;
    public static final int MSG_WHAT_NO_SUCH_ACCOUNT = 37;
    public static final int MSG_WHAT_IS_IFRIEND = 38;
    public static final int MSG_WHAT_IS_PHONE_NUMBER = 39;
    public static final int MSG_WHAT_INVALID_ACCOUNT = 40;

    /**
     * This group sets the paging pattern that later groups repeat: updated, updated with or
     * without more, no new, no old, no new and no more, and cache full. Each group uses
     * consecutive values.
     */
    public static final int MSG_WHAT_REPLY_THREAD_UPDATED = 41;
    public static final int MSG_WHAT_REPLY_THREAD_UPDATED_AND_HAS_MORE = 42;
    public static final int MSG_WHAT_REPLY_THREAD_UPDATED_AND_NO_MORE = 43;
    public static final int MSG_WHAT_REPLY_THREAD_NO_NEW = 44;
    public static final int MSG_WHAT_REPLY_THREAD_NO_OLD = 45;
    public static final int MSG_WHAT_REPLY_THREAD_NO_NEW_AND_NO_MORE = 46;
    public static final int MSG_WHAT_REPLY_THREAD_CACHE_FULL = 47;

    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED = 48;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE = 49;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE = 50;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW = 51;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD = 52;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE = 53;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL = 54;

    /**
     * These codes cover head updates of the wall message deque, reported separately from ordinary
     * wall syncs.
     */
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED = 55;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_NO_NEW = 56;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW = 57;
    public static final int MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW = 58;

    /**
     * Sina weibo timeline codes, following the same paging pattern.
     */
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_UPDATED = 59;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_UPDATED_AND_HAS_MORE = 60;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_UPDATED_AND_NO_MORE = 61;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_NO_NEW = 62;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_NO_OLD = 63;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_NO_NEW_AND_NO_MORE = 64;
    public static final int MSG_WHAT_SINA_WEIBO_MESSAGE_CACHE_FULL = 65;

    /**
     * Message notification codes, following the same paging pattern.
     */
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED = 66;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_HAS_MORE = 67;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_UPDATED_AND_NO_MORE = 68;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_NO_NEW = 69;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_NO_OLD = 70;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_NO_NEW_AND_NO_MORE = 71;
    public static final int MSG_WHAT_MESSAGE_NOTIFICATION_CACHE_FULL = 72;

    /**
     * User notification codes, following the same paging pattern.
     */
    public static final int MSG_WHAT_USER_NOTIFICATION_UPDATED = 73;
    public static final int MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_HAS_MORE = 74;
    public static final int MSG_WHAT_USER_NOTIFICATION_UPDATED_AND_NO_MORE = 75;
    public static final int MSG_WHAT_USER_NOTIFICATION_NO_NEW = 76;
    public static final int MSG_WHAT_USER_NOTIFICATION_NO_OLD = 77;
    public static final int MSG_WHAT_USER_NOTIFICATION_NO_NEW_AND_NO_MORE = 78;
    public static final int MSG_WHAT_USER_NOTIFICATION_CACHE_FULL = 79;

    /**
     * Story list codes, following the same paging pattern.
     */
    public static final int MSG_WHAT_STORY_UPDATED = 80;
    public static final int MSG_WHAT_STORY_UPDATED_AND_HAS_MORE = 81;
    public static final int MSG_WHAT_STORY_UPDATED_AND_NO_MORE = 82;
    public static final int MSG_WHAT_STORY_NO_NEW = 83;
    public static final int MSG_WHAT_STORY_NO_OLD = 84;
    public static final int MSG_WHAT_STORY_NO_NEW_AND_NO_MORE = 85;
    public static final int MSG_WHAT_STORY_CACHE_FULL = 86;

    /**
     * These codes say whether a story message changed.
     */
    public static final int MSG_WHAT_STORY_MESSAGE_UPDATED = 87;
    public static final int MSG_WHAT_STORY_MESSAGE_NOT_UPDATED = 88;

    /**
     * These codes report success for favorites, message deletion and story updates.
     */
    public static final int MSG_WHAT_ADD_FAVORITE_OK = 89;
    public static final int MSG_WHAT_REMOVE_FAVORITE_OK = 90;
    public static final int MSG_WHAT_DELETE_MESSAGE_OK = 91;
    public static final int MSG_WHAT_UPDATE_MESSAGE_STORY_OK = 92;
    public static final int MSG_WHAT_UPDATE_STORY_LINE_OK = 93;

    public static final int MSG_WHAT_CIRCLE_CREATE_OK = 94;
    public static final int MSG_WHAT_CIRCLE_UPDATE_OK = 95;

    /**
     * These codes cover the SMS registration steps: getting a code, success, an already registered
     * number and timeout.
     */
    public static final int MSG_WHAT_SMS_REGISTER_GET_CODE = 96;
    public static final int MSG_WHAT_SMS_REGISTER_OK = 97;
    public static final int MSG_WHAT_SMS_REGISTER_REGISTERED = 98;
    public static final int MSG_WHAT_SMS_REGISTER_TIMEOUT = 99;
}
