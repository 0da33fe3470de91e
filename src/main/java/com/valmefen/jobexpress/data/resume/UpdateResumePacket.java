/*
 * Builds the submit for resume sections that are sent as a single string. Type 4 targets pack 1304
 * and inter, type 5 targets 1303 and certificate, and encodeKVs posts the string under the
 * matching key.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改简历
 */
public class UpdateResumePacket extends BasePacket {
    private int mResumeId;
    private int mType;
    private String mItems;

    /**
     * @param resumeId 简历Id
     * @param type 4 修改互联网,5 修改证书
     * @param items 提交内容
     */
    public UpdateResumePacket(int resumeId, int type, String items) {
        super(false, true, 0, "");
        mResumeId = resumeId;

        mType = type;
        mItems = items;
        // Any other type matches no case, which leaves mPackId and mRequestUrl unassigned here and
        // later adds no item key.
        switch (type) {
            case 4:
                mPackId = 1304;
                mRequestUrl = "http://service.example/api/resume/inter";
                break;
            case 5:
                mPackId = 1303;
                mRequestUrl = "http://service.example/api/resume/certificate";
                break;
        }
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("submit", "true"));
        params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
        // A null items string sends only submit and resumeid. Otherwise the key name follows the
        // type; for example, type 5 sends certificate.
        if (mItems != null) {
            switch (mType) {
                case 4:
                    params.add(new BasicNameValuePair("inter", mItems));
                    break;
                case 5:
                    params.add(new BasicNameValuePair("certificate", mItems));
                    break;
            }
        }
    }

}
