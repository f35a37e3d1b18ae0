/*
 * Gson fills ret, errcode and msg, plus a data map from string keys to booleans.
 */
package com.tencent.weibo.obj;

import java.util.Map;

public class FriendsCheck {
	public int ret;
	public int errcode;
	public String msg;
	public Map<String, Boolean> data;
}
