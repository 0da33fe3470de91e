/*
 * Builds the pack 1005 request for a resume's base info; encodeKVs sends only the constructor's
 * resume id, as a decimal string.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取简历基本信息
 * 
 */
public class ResumeBasePacket extends BasePacket {
    private int mResumeId;

    public ResumeBasePacket(int resumeId) {
        super(true, true, 1005, "http://service.example/api/resume/base");
        mResumeId = resumeId;
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
    }

}
