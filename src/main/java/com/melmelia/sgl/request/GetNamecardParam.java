/*
 * Names the user whose name card GetNamecardThread fetches; mIFriend starts null until set.
 */
package com.melmelia.sgl.request;

import com.soldalor.common.data.IfriendId;

public class GetNamecardParam extends RequestParam {
	public IfriendId mIFriend;

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetNamecardThread.class;
	}
}
