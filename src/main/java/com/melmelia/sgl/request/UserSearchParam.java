package com.melmelia.sgl.request;

public class UserSearchParam extends CollectableRequestParam {
	public String mKeywords = null;

	/**
	 * Copies the older queued search's keywords over this one's and always returns false.
	 */
	@Override
	public boolean collect(CollectableRequestParam oldParam) {
		boolean aggregate = false;
		if (oldParam instanceof UserSearchParam) {
			UserSearchParam param = (UserSearchParam) oldParam;
			mKeywords = param.mKeywords;
		}
		return aggregate;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UserSearchThread.class;
	}

}
