/*
 * Input for a story message sync: the story, the fetch mode, and a timestamp used only by
 * GET_BY_TIMESTAMP.
 */
package com.melmelia.sgl.request;

import com.melmelia.sgl.obj.StoryObject;

public class SyncStoryParam extends RequestParam{
	public long mTimeStamp;
	public StoryObject mStoryObject;
	public MsgGetType mGetType;
	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return SyncStoryThread.class;
	}
}
