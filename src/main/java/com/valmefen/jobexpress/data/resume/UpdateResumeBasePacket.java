/*
 * Builds the pack 1009 submit that updates a resume's base info: a submit flag and the resume id,
 * followed by one pair per key in the Bundle.
 */
package com.valmefen.jobexpress.data.resume;

import android.os.Bundle;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改基本简历信息
 */
public class UpdateResumeBasePacket extends BasePacket {
	private int mResumeId;
	private Bundle mData;

	public UpdateResumeBasePacket(int resumeId, Bundle data) {
		super(false, true, 1009, "http://service.example/api/resume/base");
		mResumeId = resumeId;
		mData = data;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
		// mData must be non-null. Values are read with getString, which yields null for any key
		// that holds a non-String value.
		for (String key : mData.keySet()) {
			params.add(new BasicNameValuePair(key, mData.getString(key)));
		}
	}
}
