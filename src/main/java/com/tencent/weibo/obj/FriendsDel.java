/*
 * Holds only the ret, errcode and msg fields of a JSON reply, filled by Gson.
 */
package com.tencent.weibo.obj;

public class FriendsDel {
	public int ret;
	public int errcode;
	public String msg;
}
