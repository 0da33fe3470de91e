/*
 * Builds a pack 1215 request to append_title for a resume, with an optional entry id; the
 * one-argument constructor passes -1, so no id is sent.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取个人评价接口
 */
public class ResumeAppendTitlePacket extends BasePacket {
    /**
     * 简历id
     */
    private int mResumeid;

    /**
     * 接口参数
     */
    private int mId;

    public ResumeAppendTitlePacket(int resumeid) {
        this(resumeid, -1);
    }

    public ResumeAppendTitlePacket(int resumeid, int id) {
        super(true, true, 1215, "http://service.example/api/resume/append_title");
        mResumeid = resumeid;
        mId = id;
    }

    @Override
    public void encodeKVs() {

        params.add(new BasicNameValuePair("resumeid", "" + mResumeid));
        // Only positive ids are added; both the -1 from the short constructor and 0 leave the key
        // out.
        if (mId > 0)
            params.add(new BasicNameValuePair("id", "" + mId));

    }

}
