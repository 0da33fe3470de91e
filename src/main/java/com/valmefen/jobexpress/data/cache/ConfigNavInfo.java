/*
 * Immutable name and value pair for one bottom navigation button; MainScreen picks the page to
 * show from the value.
 */
package com.valmefen.jobexpress.data.cache;

/**
 * 首页导航栏菜单，value 为 msg / server / explore / resume
 */
public class ConfigNavInfo {
	private String name;
	private String value;

	public ConfigNavInfo(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() { return name; }
	public String getValue() { return value; }
}
