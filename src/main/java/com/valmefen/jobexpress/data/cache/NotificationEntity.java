/*
 * Serializable pair of type and title read from JSON with optString, so absent keys become empty
 * strings instead of null.
 */
package com.valmefen.jobexpress.data.cache;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * 轮询得到的推送消息
 */
public class NotificationEntity implements Serializable {
	private static final long serialVersionUID = 1L;

	private String type;
	private String title;

	public NotificationEntity(JSONObject obj) {
		type = obj.optString("type");
		title = obj.optString("title");
	}

	public String getType() { return type; }
	public String getTitle() { return title; }
}
