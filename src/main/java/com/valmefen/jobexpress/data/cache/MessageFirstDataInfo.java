/*
 * Reads type, title and dateline from a JSON object; optString turns missing keys into empty
 * strings rather than null.
 */
package com.valmefen.jobexpress.data.cache;

import org.json.JSONObject;

/**
 * 每个消息模块的最新一条数据
 */
public class MessageFirstDataInfo {
	private String type;
	private String title;
	private String dateline;

	public MessageFirstDataInfo(JSONObject obj) {
		type = obj.optString("type");
		title = obj.optString("title");
		dateline = obj.optString("dateline");
	}

	public String getType() { return type; }
	public String getTitle() { return title; }
	public String getDateline() { return dateline; }
}
