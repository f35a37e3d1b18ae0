/*
 * Fetches the stories of the person in GetStoriesParam and rebuilds that person's story list cache
 * from them. run sends the request and keeps three fields: the stories, a one-entry card map and
 * the cache key. executeResult later reads those fields, so it depends on run having finished. On
 * failure mIsError is set and executeResult leaves the cache untouched.
 */
package com.melmelia.sgl.request;

import android.content.Context;
import android.os.Handler;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.soldalor.common.api.message.GetStoriesRequest;
import com.soldalor.common.api.message.GetStoriesResponse;
import com.soldalor.common.data.IfriendId;
import com.soldalor.common.data.NameCard;
import com.soldalor.common.data.Story;
import com.melmelia.sgl.cache.ListCacheObject;
import com.melmelia.sgl.cache.ListCacheManager;
import com.melmelia.sgl.obj.StoryObject;

import java.util.List;
import java.util.Map;

public class GetStoriesThread extends RequestThread {

    private List<Story> mListStory;

    private Map<IfriendId, NameCard> mNameCards;
    
    private String mCacheName;
    
    private boolean mIsError = false;
    
    public GetStoriesThread(Context context, Handler handler, RequestParam params) {
        super(context,handler, params, 28);
    }

    @Override
    public void executeResult() {
        if (mIsError) {
            return;
        }
        ListCacheObject localCache = ListCacheManager.getInstance().getList(mCacheName,false);
        // The cache is cleared before refilling, so a successful empty response leaves an empty
        // cached list rather than the old stories.
        localCache.mList.clear();
        if (mListStory == null || mListStory.isEmpty()) {
            
        } else {
            List<StoryObject> list = Lists.newArrayListWithExpectedSize(mListStory.size());
            for (Story story: mListStory) {
                // StoryObject.fill can return null; such stories are dropped rather than cached.
                StoryObject storyObject = StoryObject.fill(story, mNameCards);
                if (storyObject != null) {
                    list.add(storyObject);
                }
            }
            localCache.addHead(list);
        }
        ListCacheManager.getInstance().putList(mCacheName, localCache);
    }

    @Override
    public void run() {
        obtainMessage();
        GetStoriesParam param = (GetStoriesParam) getParam();
        // The card and its id are read outside the try block, so a null card here throws instead
        // of being reported through sendNetErrMessage.
        mCacheName = ListCacheManager.storyListCacheKey(param.mNameCard.getId().getId());
        GetStoriesRequest request = new GetStoriesRequest(param.mNameCard.getId());
        
        try {
            GetStoriesResponse response = (GetStoriesResponse)HttpClientManager.getReceiveClient().execute(request);
            mListStory = response.getStories();
            // The only card handed to StoryObject.fill is the requested one.
            mNameCards = Maps.newHashMapWithExpectedSize(1);
            mNameCards.put(param.mNameCard.getId(), param.mNameCard);
            sendOKMessage();
        } catch (Exception e) {
            mIsError = true;
            sendNetErrMessage(e);
        }
        
    }

}
