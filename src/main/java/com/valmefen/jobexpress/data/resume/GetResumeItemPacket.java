/*
 * Builds a fetch request for a resume section, or for one entry of it. The type chosen in the
 * constructor sets the pack id and URL, and encodeKVs sends the resume id with an optional entry
 * id.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取各简历对应项
 */
public class GetResumeItemPacket extends BasePacket {
    private int mId;

    private int mResumeId;

    private int mType;

    public GetResumeItemPacket(int type, int id, int resumeId) {
        super(false, true, 0, "");
        mType = type;
        mId = id;
        mResumeId = resumeId;

        // Uses the same type codes as the delete and update item packets, with pack ids in the
        // 1250s; for example, type 0 gives 1252 and education. Unlisted types such as 4 or 5 leave
        // mPackId and mRequestUrl unassigned here.
        switch (mType) {
            case 0:
                mPackId = 1252;
                mRequestUrl = "http://service.example/api/resume/education";
                break;
            case 1:
                mPackId = 1250;
                mRequestUrl = "http://service.example/api/resume/train";
                break;
            case 2:
                mPackId = 1251;
                mRequestUrl = "http://service.example/api/resume/work";
                break;
            case 3:
                mPackId = 1256;
                mRequestUrl = "http://service.example/api/resume/language";
                break;
            case 6:
                mPackId = 1257;
                mRequestUrl = "http://service.example/api/resume/reward";
                break;

            case 7:
                mPackId = 1255;
                mRequestUrl = "http://service.example/api/resume/items";
                break;
            case 8:
                mPackId = 1258;
                mRequestUrl = "http://service.example/api/resume/append";
                break;
        }
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
        // An id of 0 or below leaves out the id key, so only resumeid is sent; an id of 7 sends
        // both keys.
        if (mId > 0) {
            params.add(new BasicNameValuePair("id", "" + mId));
        }
    }

}
