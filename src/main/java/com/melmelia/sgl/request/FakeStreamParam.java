/*
 * Selects which of three request kinds FakeStreamThread sends. The story object matters only for
 * FAKE_STORY, and a null type makes the thread reply MSG_WHAT_NULL.
 */
package com.melmelia.sgl.request;

import com.melmelia.sgl.obj.StoryObject;

public class FakeStreamParam extends RequestParam {

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		
		return FakeStreamThread.class;
	}
	
	/*
	 * Properties
	 */
	
	public enum FakeRequestType {
		FAKE_STREAM, FAKE_STORY, MUSIC;
	}
	
	public StoryObject mStoryObject = null;
	public FakeRequestType type = null;
}
