/*
 * Fetches one friend's name card from the server inside run, since executeResult does nothing.
 * When the returned card has an id belonging to someone already in the friend circle cache, that
 * cached entry is refreshed with the new card. The card is then stored as the result attachment
 * and success is signalled. API and I/O failures are reported as network errors instead.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.user.GetNameCardRequest;
import com.soldalor.common.api.user.GetNameCardResponse;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.IOException;

/**
 *  获取好友名片
 */
public class GetNamecardThread extends RequestThread{

    public GetNamecardThread(Context context, Handler handler, RequestParam params) {
        super(context,handler, params, 2);
    }
    
    @Override
    public void executeResult() {
    }

    @Override
    public void run() {
        
        obtainMessage();
        GetNamecardParam param = (GetNamecardParam) getParam();
        
        GetNameCardRequest request = new GetNameCardRequest(param.mIFriend );
        
        try {
            GetNameCardResponse response = (GetNameCardResponse)HttpClientManager.getReceiveClient().execute(request);
            
            NameCard nameCard = response.getNameCard();
            
            // Both the card and its id are checked first, because getId().getId() below would
            // throw on either being null.
            if (nameCard != null && nameCard.getId() != null) {
                //刷新朋友圈缓存
                if (PengYouQuanManager.getInstance().hasFriend(nameCard.getId().getId())) {
                    PengYouQuanManager.getInstance().updateFriendCard(nameCard);
                }
            }
            
            // The attachment is set even when the card is null, so receivers of the OK message
            // must handle a null card.
            mResult.mAttachment = nameCard;
            sendOKMessage();
            
        } catch (ApiException e) {
            sendNetErrMessage(e);
        } catch (IOException e) {
            sendNetErrMessage(e);
        }
    }
}
