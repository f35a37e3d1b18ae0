package com.tencent.weibo.obj;

import java.util.List;
import java.util.Map;

public class ReplyLine$Data {
	public int hasnext;
	public long timestamp;
	public int totalnum;
	/**
	 * Stays null when the response has no info array; check before iterating.
	 */
	public List<ReplyLine$Info> info;
	public Map<String, String> user;
}
