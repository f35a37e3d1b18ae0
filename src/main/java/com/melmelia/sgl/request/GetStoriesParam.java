/*
 * Holds the name card whose stories are requested; GetStoriesThread runs it.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.NameCard;

public class GetStoriesParam extends RequestParam {

    public NameCard mNameCard;
    
    @Override
    public Class<? extends RequestThread> getRequestThreadClass() {
        return GetStoriesThread.class;
    }
}
