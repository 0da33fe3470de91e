/*
 * Parses the items array of a resume list answer into ResumeItem objects in array order; a missing
 * array yields an empty list.
 */
package com.valmefen.jobexpress.data.resume.responese;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 简历管理列表
 */
public class ResumeManagerInfo {
	private List<ResumeItem> items = new ArrayList<ResumeItem>();

	public ResumeManagerInfo(JSONObject obj) {
		JSONArray array = obj.optJSONArray("items");
		// The null check on array is part of the loop condition, so a missing items key ends the
		// loop at once.
		for (int i = 0; array != null && i < array.length(); i++) {
			items.add(new ResumeItem(array.optJSONObject(i)));
		}
	}

	public List<ResumeItem> getItems() {
		return items;
	}

	public static class ResumeItem {
		private int type;
		private String updateTime;
		private boolean isDefault;
		private String complete;

		ResumeItem(JSONObject obj) {
			type = obj.optInt("type");
			updateTime = obj.optString("updatetime");
			// is_default is true only when it equals 1; a missing key reads as 0, so false.
			isDefault = obj.optInt("is_default") == 1;
			complete = obj.optString("complete");
		}

		public int getType() { return type; }
		public String getUpdateTime() { return updateTime; }
		public boolean isDefault() { return isDefault; }
		public String getComplete() { return complete; }
	}
}
