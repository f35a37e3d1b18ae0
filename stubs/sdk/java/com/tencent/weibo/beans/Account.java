package com.tencent.weibo.beans;

/**
 * Stand-in for the Tencent (QQ) Weibo Java SDK's com.tencent.weibo.beans.Account (not on Maven
 * Central): the user's account name, nick name and head (avatar) url, as api/user/info returns
 * them. Gson fills the fields as AccountObj.data.
 */
public class Account {
	private String name;
	private String nick;
	private String head;

	public String getName() {
		return name;
	}

	public String getNick() {
		return nick;
	}

	public String getHead() {
		return head;
	}
}
