/*
 * Builds the pack 1014 request for the resume management list; it sends no parameters of its own.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

/**
 * 简历管理 列表
 */

public class ResumeManagerPack extends BasePacket {

	public ResumeManagerPack() {
		super(false, true, 1014, "http://service.example/api/resume/manage");
	}

	@Override
	public void encodeKVs() {
	}
}
