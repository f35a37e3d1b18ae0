package com.tencent.weibo.obj;

public class ReplyLine {
	public int ret;
	public int errcode;
	public String msg;
	public ReplyLine$Data data;

	/**
	 * Callers cannot construct one; Gson still instantiates it reflectively.
	 */
	private ReplyLine() {
	}
}
