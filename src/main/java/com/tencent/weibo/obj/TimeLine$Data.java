package com.tencent.weibo.obj;

import java.util.List;
import java.util.Map;

public class TimeLine$Data {
	public int hasnext;
	public long timestamp;
	/**
	 * Stays null when the response has no info array; check before iterating.
	 */
	public List<TimeLine$Info> info;
	public Map<String, String> user;

}
