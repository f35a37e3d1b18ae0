package com.tencent.weibo.obj;

public class TimeLine {
	public int ret;
	public int errcode;
	public String msg;
	public TimeLine$Data data;

	/**
	 * Callers cannot construct one; Gson still instantiates it reflectively.
	 */
	private TimeLine() {

	}
}
