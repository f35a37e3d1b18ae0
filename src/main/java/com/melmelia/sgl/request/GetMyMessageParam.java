/*
 * Selects GetMyMessageThread and carries its sync options; getId appends mIsWall so wall and
 * stream fetches get distinct ids.
 */
package com.melmelia.sgl.request;

public class GetMyMessageParam extends RequestParam {
	public boolean mIsWall = false;
	public MsgGetType mGetType = MsgGetType.GET_NEW;
	public long mTimeStamp = 0;
	public boolean mContinuousHeadFetch = false;

	@Override
	public String getId() {
		StringBuilder sb = new StringBuilder(String.valueOf(super.getId()));
		sb.append(mIsWall);
		return sb.toString();

	}

	@Override
	public Class<? extends RequestThread> getRequestThreadClass() {
		return GetMyMessageThread.class;
	}
}
