/*
 * Carries one wall sync for GetWallMessageThread: whose wall, which fetch mode, and notification
 * ids that are forwarded to the request. It also holds the timestamp used only in timestamp mode,
 * and whether a new-message fetch continues from the cached head.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.MessageId;

public class GetWallMessageParam extends RequestParam {

    public IfriendId mIFriendId = null;
    
    /**
     * 当前消息类型
     * 
     */  
    public MsgGetType mGetType = MsgGetType.GET_NEW;


    public MessageId mUserNotificationId = null;

    public MessageId mMessageNotificationId = null;
   
    //按时间戳拉取时使用的时间戳
    public long mTimeStamp = 0;
    
    /** 是否从头部连续拉取 */
    public boolean mContinuousHeadFetch = false;
    
    
    @Override
    public Class<? extends RequestThread> getRequestThreadClass() {
        return GetWallMessageThread.class;
    }

}
