/*
 * Holds the story id and batch size that BatchMessageThread copies onto its request.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.StoryId;

public class BatchMessageParam extends RequestParam{

	public int size;
	public StoryId storyId;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		
		return BatchMessageThread.class;
	}
}
