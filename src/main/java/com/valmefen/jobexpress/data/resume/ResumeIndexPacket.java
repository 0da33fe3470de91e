/*
 * Builds the pack 1006 index request, which queries by resume type; encodeKVs sends the
 * constructor's type under the "type" key and nothing else.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取简历基本信息，按简历类型查询
 */
public class ResumeIndexPacket extends BasePacket {
    private int mResumeType;
    private int mResumeId;

    public ResumeIndexPacket(int resumeType) {
        super(true, true, 1006, "http://service.example/api/resume/index");
        mResumeType = resumeType;
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("type", "" + mResumeType));
    }

}
