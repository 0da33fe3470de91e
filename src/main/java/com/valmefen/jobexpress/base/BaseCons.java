/*
 * Holds the Origin enum, which records whether a screen was opened from a message or externally.
 */
package com.valmefen.jobexpress.base;

public class BaseCons {

	/** 界面的打开来源 */
	public enum Origin {
		MESSAGE, EXTERNAL
	}
}
