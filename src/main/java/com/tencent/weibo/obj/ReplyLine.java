/*
 * Gson target for a paged list of entries. The top level holds ret, errcode and msg; Data holds
 * hasnext, timestamp, totalnum, a string user map and the Info list. Info is Serializable and can
 * nest another Info in source, so one entry may carry a second one. The private constructor leaves
 * creation to reflection, as Gson does.
 */
package com.tencent.weibo.obj;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class ReplyLine {
	public int ret;
	public int errcode;
	public String msg;
	public Data data;

	private ReplyLine() {
	}

	public static class Data {
		public int hasnext;
		public long timestamp;
		public int totalnum;
		public List<Info> info;
		public Map<String, String> user;
	}

	public static class Info implements Serializable {

		/**
		 * TimeLine.Info uses this same value; if the fields change, this value must change too, or
		 * old serialized data will not match.
		 */
		private static final long serialVersionUID = 3361824574541980251L;

		/** 微博ID */
		public String id;

		/** 发表者UID */
		public String uid;

		/** 发表者微博帐户 */
		public String name;

		/** 发表者微博昵称 */
		public String nick;

		/**
		 * Kept as a raw int, as the JSON gives it.
		 */
		public int isvip;

		public int type;

		/** 时间戳 */
		public long timestamp;

		/** 正文 */
		public String text;

		/** 转发数 */
		public int mcount;

		/** 回复数 */
		public int count;

		/** 客户端来源 */
		public String from;

		/** 图片地址 */
		public List<String> image;

		public int status;

		/** 经纬度 */
		public long geo;

		/** 所属国家 */
		public String country_code;

		/** 所属省份 */
		public String province_code;

		/** 所属城市 */
		public String city_code;

		/** 所发位置 */
		public String location;

		/** 原创内容 */
		public Info source;

		/** 头像地址 */
		public String head;

		/** 是否自己 */
		public int self;

		/** 原文文本 */
		public String origtext;
	}
}
