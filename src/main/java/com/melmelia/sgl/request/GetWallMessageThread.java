/*
 * Syncs one user's wall messages with the server and merges them into that wall's list cache. run
 * reads GetWallMessageParam and derives a head or tail message id from the cached list. It sends a
 * sync request, writes the relationship status and counter into the cache straight away, and keeps
 * the returned messages, cards, Weibo users, stories and POIs in fields. It then posts a message
 * code describing what changed. executeResult uses those fields only when mHasResult was set,
 * adding new messages at the head, old ones at the tail, or a fresh list for a timestamp fetch.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.MessageRange;
import com.soldalor.common.api.message.WallMessageSyncRequest;
import com.soldalor.common.api.message.WallMessageSyncResponse;
import com.soldalor.common.api.user.WithInvitationStatus.InvitationStatus;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageDetail;
import com.soldalor.common.data.MessageId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Poi;
import com.soldalor.common.data.PoiId;
import com.soldalor.common.data.Story;
import com.soldalor.common.data.StoryId;
import com.soldalor.common.data.UserRelationType;
import com.soldalor.common.data.VendorKey;
import com.soldalor.common.data.WeiboUser;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.TopicMessageObject;
import com.melmelia.sgl.request.RequestParam.MsgGetType;
import com.melmelia.sgl.utils.AppUtil;
import com.melmelia.sgl.view.RemoteImageView;
import com.melmelia.sgl.view.WallCoverHeaderView.Status;

import java.io.IOException;
import java.util.List;
import java.util.Map;

public class GetWallMessageThread extends RequestThread {
    //注册时间，写入缓存的 mFirstMessageTimeStamp
    private long mFirstMessageTimeStamp = 0;
    
    // 拉取到的消息
    private List<MessageDetail> mListMsg;

    /**
     * Cards from the response, indexed by id through AppUtil.indexById; used to resolve authors
     * when messages are merged or filled.
     */
    private Map<IfriendId, NameCard> mNameCards;

    //微博用户
    private Map<VendorKey, WeiboUser> mWeiboUsers;
    //动态
    private List<Story> mStories;
    //POI
    private List<Poi> mPois;
    //缓存名
    private String mCacheName;
    //拉取旧消息时合并的时间戳上限
    private long mMaxMergeTimestampForGetOld = Long.MAX_VALUE;
    
    //当前消息类型
    private MsgGetType mMsgGetType = MsgGetType.GET_NONE;
    
    //标记是否有取到数据，true为取到结果，否为没
    private boolean mHasResult = false;
    
    //是否从头部连续拉取
    private boolean mContinuousHeadFetch = false;
    
    /**
     * Taken from the param in run; it gives the cache key and is passed into every merge and fill.
     */
    private IfriendId mWallOwner;
    
    public GetWallMessageThread(Context context, Handler handler, RequestParam params) {
        super(context, handler, params, 36);
    }
    
    /**
     * Returns at once unless run set mHasResult, which happens only after a non-empty message list
     * arrived; failed or empty syncs therefore leave the message list untouched.
     */
    @Override
    public void executeResult() {
        //没有数据什么都不用干
        if (!mHasResult) {
            return;
        }
        if (mListMsg == null || mListMsg.isEmpty()) {
            return;
        }
        
        // Stories and POIs are indexed by id for merging; a null map is passed on when the
        // response carried none.
        Map<StoryId, Story> storiesMap = null;
        if (mStories == null || mStories.isEmpty()) {
        } else {
            storiesMap = Maps.newHashMap();
            for (Story story : mStories) {
                storiesMap.put(story.getId(), story);
            }
        }
        Map<PoiId, Poi> poiMap = null;
        if (mPois == null || mPois.isEmpty()) {
        } else {
            poiMap = Maps.newHashMap();
            for (Poi poi : mPois) {
                poiMap.put(poi.getId(), poi);
            }
        }
        //根据不同的请求类型,去合并缓存
        switch (mMsgGetType) {
            case GET_NEW: {
                ListCacheObject localCache = ListCacheManager.getInstance().getList(mCacheName, false);
                
                // A register time of 0 from the response leaves the cached first-message timestamp
                // unchanged; the same rule holds in every branch.
                if (mFirstMessageTimeStamp != 0) {
                    localCache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
                }
                //如果不是连续的消息，则直接清空原列表
                if (!mContinuousHeadFetch) {
                    localCache.mList.clear();
                }
                
                String info = "Sync wall message, old size=" + localCache.mList.size();
                // New messages are merged with Long.MAX_VALUE as the timestamp limit, whereas
                // GET_OLD passes the timestamp of the last server message found in run.
                List<TopicMessageObject> mergeList = ListCacheManager.getInstance().mergeTopicMessages(mCacheName, mListMsg, mNameCards, mWeiboUsers, storiesMap, poiMap, Long.MAX_VALUE, mWallOwner);
                localCache.addHead(mergeList);
                
                info = "Sync wall message, new size=" + localCache.mList.size();
                ListCacheManager.getInstance().putList(mCacheName, localCache);
                
            } break;
            
            case GET_OLD: {
                ListCacheObject localCache = ListCacheManager.getInstance().getList(mCacheName, false);
                if (mFirstMessageTimeStamp != 0) {
                    localCache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
                }
                // If the cache held no non-local message, mMaxMergeTimestampForGetOld is still
                // Long.MAX_VALUE here.
                List<TopicMessageObject> mergeList = ListCacheManager.getInstance().mergeTopicMessages(mCacheName, mListMsg, mNameCards, mWeiboUsers, storiesMap, poiMap, mMaxMergeTimestampForGetOld, mWallOwner);
                localCache.addTail(mergeList);
                ListCacheManager.getInstance().putList(mCacheName, localCache);
                
            } break;
            
            case GET_BY_TIMESTAMP: {
                ListCacheObject localCache = ListCacheManager.getInstance().getList(mCacheName, false);
                if (mFirstMessageTimeStamp != 0) {
                    localCache.mFirstMessageTimeStamp = mFirstMessageTimeStamp;
                }
                // A timestamp fetch replaces the whole list: each message is filled on its own,
                // null results are dropped, and nothing is merged with the old entries.
                localCache.mList.clear();
                List<TopicMessageObject> list = Lists.newArrayListWithExpectedSize(mListMsg.size());
                for (MessageDetail messageDetail : mListMsg) {
                    TopicMessageObject object = TopicMessageObject.fill(
                            messageDetail, mNameCards, mWeiboUsers, storiesMap, poiMap, mWallOwner);
                    if (object != null) {
                        list.add(object);
                    }
                }
                localCache.addHead(list);
                ListCacheManager.getInstance().putList(mCacheName, localCache);
            } break;
            
        }
        
    }

    @Override
    public void run() {
        obtainMessage();
        
        GetWallMessageParam param = (GetWallMessageParam) getParam();
        
        //初始化标记和参数
        mWallOwner = param.mIFriendId;
        mContinuousHeadFetch = param.mContinuousHeadFetch;
        // mIFriendId must be set, or getId throws here before any request is sent.
        mCacheName = ListCacheManager.wallCacheKey(mWallOwner.getId());
        // This cache object gets the status and counter at the next write, which happens whether
        // or not new messages arrive.
        ListCacheObject localCache = ListCacheManager.getInstance().getList(mCacheName, false);
        
        mMsgGetType = param.mGetType;
        MessageId headMessageId = null;
        MessageId tailMessageId = null;
        
        //获取头部ID
        if (mMsgGetType == MsgGetType.GET_NEW) {
            // A continuous fetch starts from the id of the first cached message, or with no head
            // when the cache is empty. A plain fetch always sends no head, and then its whole list
            // is replaced.
            if (param.mContinuousHeadFetch) {
                if (!localCache.mList.isEmpty()) {
                    headMessageId = ((TopicMessageObject) localCache.mList.get(0)).mTopicMessageId;
                }
            } else {
                headMessageId = null;
            }
        //获取尾部ID
        } else if (mMsgGetType == MsgGetType.GET_OLD) {
            // A full cache posts CACHE_FULL and returns without contacting the server.
            if (localCache.isFull()) {
                sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_CACHE_FULL);
                return;
            }
            // 判断有没有Message
            if (!localCache.mList.isEmpty()) {
                // 找到列表中最后一条非本地消息
                for (int i = localCache.mList.size() - 1; i >= 0; --i) {
                    TopicMessageObject messageObject = (TopicMessageObject) localCache.mList.get(i);
                    if (!messageObject.mIsLocal) {
                        tailMessageId = messageObject.mTopicMessageId;
                        mMaxMergeTimestampForGetOld = messageObject.mTopicTimestamp;
                        break;
                    }
                }
            }
        } else if (mMsgGetType == MsgGetType.GET_BY_TIMESTAMP) {
            //do nothing
        }
        
        MessageRange messageRange;
        if (mMsgGetType == MsgGetType.GET_BY_TIMESTAMP) {
            AppUtil.formatChatTime(param.mTimeStamp);
            // Timestamp mode sends a range built from the timestamp alone; the other modes send a
            // head and tail id range.
            messageRange = new MessageRange(param.mTimeStamp);
        } else {
            messageRange = new MessageRange(headMessageId, tailMessageId);
            messageRange.setFetchFromStartId(param.mContinuousHeadFetch);
        }
        WallMessageSyncRequest request = new WallMessageSyncRequest(mWallOwner, messageRange, 20);
        request.setUserNotificationId(param.mUserNotificationId);
        request.setMessageNotificationId(param.mMessageNotificationId);
        request.setImageSizeType(RemoteImageView.getPreferredSizeType());
        
        try {
            WallMessageSyncResponse response = (WallMessageSyncResponse) HttpClientManager.getReceiveClient().execute(request);
            // Kept for executeResult, which copies it into the cache unless it is 0.
            mFirstMessageTimeStamp = response.getRegisterTime();
            //更新好友关系
            UserRelationType relationType = response.getUserRelationType(); 
            // MUTUAL_FOLLOW or FOLLOWING gives MY_FRIEND. Otherwise the invitation status decides:
            // INVITING gives WAITING, INVITED gives ACCEPT_OR_IGNORE, and any other value, null
            // included, gives NEED_INVITE.
            if (relationType == UserRelationType.MUTUAL_FOLLOW
                    || relationType == UserRelationType.FOLLOWING) {
                localCache.mStatus = Status.MY_FRIEND;
            } else {
                // 保存好友邀请类型
                InvitationStatus status = response.getInvitationStatus();
                if (status == InvitationStatus.INVITING) {
                    localCache.mStatus = Status.WAITING;
                } else if (status == InvitationStatus.INVITED){
                    localCache.mStatus = Status.ACCEPT_OR_IGNORE;
                } else {
                    localCache.mStatus = Status.NEED_INVITE;
                }
                
            }
            
            //更新好友交换卡段数
            localCache.mIFriendCounter = response.getIfriendCounter();
            
            // Written now, so the relationship status and counter persist even when no messages
            // come back.
            ListCacheManager.getInstance().putList(mCacheName, localCache);
            
            MessageId firstMessageId = response.getFirstMessageId();
            MessageId lastMessageId = response.getLastMessageId();
            mListMsg = response.getMessageDetails();
            mNameCards = AppUtil.indexById(response.getNameCards());
            mWeiboUsers = AppUtil.indexById(response.getWeiboUsers());
            mStories = response.getStories();
            mPois = response.getPois();
            
            if (mMsgGetType == MsgGetType.GET_NEW) {
                // Nothing new counts as a null last id, a last id equal to the head we sent, or an
                // empty list.
                if (lastMessageId == null || (headMessageId != null && lastMessageId.equals(headMessageId))
                        || mListMsg == null || mListMsg.isEmpty()) {// 没有任何新的消息
                    if (param.mContinuousHeadFetch) {//即便没有新的消息也要回传连续拉取消息
                        sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_NO_NEW);
                    } else {
                        if (headMessageId != null) {//本地已有消息
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW);
                        } else {//如果没有拿到新的消息说明服务器端没数据
                            // No head was sent and nothing came back, so the server has no
                            // messages; the cached list is emptied to match.
                            localCache.mList.clear();
                            ListCacheManager.getInstance().putList(mCacheName, localCache);
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_NEW_AND_NO_MORE);
                        }
                    }
                } else {
                    // 有新的消息进来
                    mHasResult = true;
                    if (param.mContinuousHeadFetch) {
                        // Fewer than 10 messages is taken as reaching the end. For example, 7
                        // messages give the "no more" code and 15 give the "has more" code; the
                        // GET_OLD branch below uses the same rule.
                        if (mListMsg.size() < 10) {
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED_AND_NO_NEW);
                        } else {
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_HEAD_UPDATED);
                        }
                    } else {
                        if (mListMsg.size() < 10) {
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
                        } else {
                            sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
                        }
                    }
                }
            } else if (mMsgGetType == MsgGetType.GET_OLD) {
                //判断第一条消息与最后记录的ID对比
                //相等代表没有更早的数据
                if (firstMessageId == null || (tailMessageId != null && firstMessageId.equals(tailMessageId))
                        || mListMsg == null || mListMsg.isEmpty()) {
                    sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD);
                } else {
                    mHasResult = true;
                    if (mListMsg.size() < 10) {
                        sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
                    } else {
                        sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
                    }
                }
            } else if (mMsgGetType == MsgGetType.GET_BY_TIMESTAMP) {
                if (mListMsg == null || mListMsg.isEmpty()) {
                    sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_NO_OLD);
                    return;
                }
                //说明返回有数据
                mHasResult = true;
                // Only the first returned message is checked against the requested timestamp.
                MessageDetail messageDetail = mListMsg.get(0);
                if (mListMsg.size() < 10) {
                    //若后面没有数据是最后一条消息,则最后拉取到的消息应为服务器的第一条消息,
                    //应该通知界面不再取更早
                    sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_DEQUE_UPDATED_NO_OLD_AND_NO_NEW);
                } else if (messageDetail.getTopicMessage() != null
                        && messageDetail.getTopicMessage().getServerTimestamp() > param.mTimeStamp) {
                    sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_NO_MORE);
                } else {
                    sendEmptyMessage(RequestMsg.MSG_WHAT_SYNC_WALL_MESSAGE_UPDATED_AND_HAS_MORE);
                }
            }
        } catch (ApiException e) {
            sendNetErrMessage(e);
        } catch (IOException e) {
            sendNetErrMessage(e);
        }
    }
    

}
