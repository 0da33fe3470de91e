/*
 * Builds search filter settings from the config/search answer: for each of four sections it maps a
 * filter key to its name and its option id-to-label pairs. LinkedHashMap keeps the order in which
 * the JSON keys were iterated, and the whole tree is Serializable so it can be cached to disk.
 */
package com.valmefen.jobexpress.object;

import org.json.JSONObject;

import java.io.Serializable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 搜索配置（筛选条件），由 config/search 的结果生成
 */
public class ConfigSift implements Serializable {
	private static final long serialVersionUID = 1L;

	public Map<String, ConfigSiftItem> teachin, jobfair, campus, job;

	public ConfigSift(JSONObject obj) {
		teachin = parse(obj.optJSONObject("teachin"));
		jobfair = parse(obj.optJSONObject("jobfair"));
		campus = parse(obj.optJSONObject("campus"));
		job = parse(obj.optJSONObject("job"));
	}

	private static Map<String, ConfigSiftItem> parse(JSONObject obj) {
		Map<String, ConfigSiftItem> map = new LinkedHashMap<String, ConfigSiftItem>();
		// A missing section gives an empty map rather than null, so callers can iterate all four
		// fields without checks.
		if (obj == null)
			return map;
		Iterator<String> keys = obj.keys();
		while (keys.hasNext()) {
			String key = keys.next();
			JSONObject item = obj.optJSONObject(key);
			ConfigSiftItem sift = new ConfigSiftItem();
			sift.name = item.optString("name");
			sift.options = new LinkedHashMap<String, String>();
			JSONObject options = item.optJSONObject("options");
			Iterator<String> ids = options == null ? null : options.keys();
			while (ids != null && ids.hasNext()) {
				String id = ids.next();
				sift.options.put(id, options.optString(id));
			}
			map.put(key, sift);
		}
		return map;
	}

	public static class ConfigSiftItem implements Serializable {
		private static final long serialVersionUID = 1L;

		public String name;
		public Map<String, String> options;
	}
}
