package com.melmelia.sgl.request;

public class UserSearchParam extends CollectableRequestParam {
	public String mKeywords = null;

	/**
	 * Takes the newer search's keywords into this queued one and always returns false.
	 */
	@Override
	public boolean collect(CollectableRequestParam newParam) {
		boolean aggregate = false;
		if (newParam instanceof UserSearchParam) {
			UserSearchParam param = (UserSearchParam) newParam;
			mKeywords = param.mKeywords;
		}
		return aggregate;
	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return UserSearchThread.class;
	}

}
