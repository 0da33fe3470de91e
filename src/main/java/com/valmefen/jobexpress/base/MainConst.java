/*
 * Maps app-side enums to server values: Type carries the numeric idtype sent to the server, and
 * Template carries the string a column's value uses to name a local template.
 */
package com.valmefen.jobexpress.base;

public class MainConst {

	/** 信息类别，value 为服务器的 idtype */
	public enum Type {
		TEACHIN(1), JOB_FAIRS(2), CAMPUS_RECRUIT(3), JOB_LECTURE(4), JOB_GUIDE(5), JOB(6);

		private int mValue;

		Type(int value) {
			mValue = value;
		}

		public int getValue() {
			return mValue;
		}
	}

	/** 本地模版，对应栏目的 value */
	public enum Template {
		TAMPLATE_GUIDE("guide"), TEMPLATE_RECOMMEND("recommend");

		private String mVal;

		Template(String val) {
			mVal = val;
		}

		public String getTemplateVal() {
			return mVal;
		}
	}
}
