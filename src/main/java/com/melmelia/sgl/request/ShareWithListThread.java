/*
 * Fetches the users a message was shared with and rewrites that message's cached share-with list
 * to match. It reports success or a network error through the handler.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.soldalor.common.api.ApiException;
import com.soldalor.common.api.message.ShareWithListRequest;
import com.soldalor.common.api.message.ShareWithListResponse;
import com.soldalor.common.data.NameCard;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.manager.PengYouQuanManager;

import java.io.IOException;
import java.util.List;

public class ShareWithListThread extends RequestThread {
  public ShareWithListThread(Context context, Handler handler, RequestParam requestParam) {
    super(context, handler, requestParam, 27);
  }
  
  @Override
  public void executeResult() {
  }

  @Override
  public void run() {
    obtainMessage();
    
    ShareWithListParam param = (ShareWithListParam) getParam();
    ShareWithListRequest request = new ShareWithListRequest(param.mMessageId);
    
    try {
      ShareWithListResponse response = (ShareWithListResponse) HttpClientManager.getReceiveClient().execute(request);
      List<NameCard> nameCards = response.getNameCards();
      
      // The cache object stored under this message's key is reused. Its list is cleared so that
      // entries from an earlier fetch don't survive.
      ListCacheObject listCache = ListCacheManager.getInstance().getList(
          ListCacheManager.shareWithListCacheKey(param.mMessageId.getId()), false);
      
      listCache.mList.clear();
      
      // When the server reports the requester as included, the user's own name card goes first.
      // For example, included plus two cards gives three entries with the user at index 0.
      if (response.isIncludeRequester()) {
        listCache.mList.add(PengYouQuanManager.getInstance().getMyNameCard());
      }
      
      if (nameCards != null) {
        listCache.mList.addAll(nameCards);
      }
      
      // The list is stored back under the same key only after it has been fully refilled.
      ListCacheManager.getInstance().putList(ListCacheManager.shareWithListCacheKey(param.mMessageId.getId()), listCache);

      sendOKMessage();
    } catch (ApiException e) {
      sendNetErrMessage(e);
    } catch (IOException e) {
      sendNetErrMessage(e);
    }
  }
}
