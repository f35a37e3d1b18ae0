/*
 * Names the user whose friend list GetFriendListThread fetches; mIFriendId must be set.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.IfriendId;

public class GetFriendListParam extends RequestParam {
	public IfriendId mIFriendId = null;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetFriendListThread.class;
	}
}
