/*
 * Plain fields that Gson fills from a JSON reply: ret, errcode, msg and an Account.
 */
package com.tencent.weibo.obj;

import com.tencent.weibo.beans.Account;

public class AccountObj {
	public int ret;
	public int errcode;
	public String msg;
	public Account data;
}
