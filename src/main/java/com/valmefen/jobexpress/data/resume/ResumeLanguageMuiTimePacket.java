/*
 * Builds the pack 1210 request for the mui_time list; it takes no parameters, so encodeKVs adds
 * nothing.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

/**
 * 获取时间列表
 */
public class ResumeLanguageMuiTimePacket extends BasePacket {

	public ResumeLanguageMuiTimePacket() {
		super(true, false, 1210, "http://service.example/api/library/mui_time");
	}

	@Override
	public void encodeKVs() {
	}

}
