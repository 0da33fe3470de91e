/*
 * Requests the library mui list, using the pack id supplied by the caller both as the pack id and
 * as the selector for the type parameter.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

public class ResumeLanguageMuiPacket extends BasePacket {

	public ResumeLanguageMuiPacket(int id) {
		super(true, false, id, "http://service.example/api/library/mui");
	}

	/**
	 * 包号 1211 对应 type=1，1212 对应 type=2
	 */
	@Override
	public void encodeKVs() {
		// Any pack id other than 1211 or 1212 adds no parameters at all.
		if (mPackId == 1211) {
			params.add(new BasicNameValuePair("type", "1"));
		} else if (mPackId == 1212) {
			params.add(new BasicNameValuePair("type", "2"));
		}
	}
}
