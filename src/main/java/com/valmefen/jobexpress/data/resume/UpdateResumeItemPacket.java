/*
 * Builds the save request for one resume detail entry. The type picks the pack id and URL, and
 * encodeKVs sends a submit flag, the resume id, an optional entry id and every field in the
 * caller's Bundle.
 */
package com.valmefen.jobexpress.data.resume;

import android.os.Bundle;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 修改简历详情项
 */

public class UpdateResumeItemPacket extends BasePacket {

    private int mType;
    private int mId;
    private Bundle mData;
    private int mResumeId;

    public UpdateResumeItemPacket(int type, int id, int resumeId, Bundle data) {
        super(false, true, 0, "");
        mType = type;
        mId = id;
        mResumeId = resumeId;
        mData = data;
        // Uses the same type codes as the get and delete item packets, with pack ids in the 1300s;
        // for example, type 3 gives 1306 and language. Unmatched types leave mPackId and
        // mRequestUrl unassigned here.
        switch (mType) {
            case 0:
                mPackId = 1302;
                mRequestUrl = "http://service.example/api/resume/education";
                break;
            case 1:
                mPackId = 1300;
                mRequestUrl = "http://service.example/api/resume/train";
                break;
            case 2:
                mPackId = 1301;
                mRequestUrl = "http://service.example/api/resume/work";
                break;
            case 3:
                mPackId = 1306;
                mRequestUrl = "http://service.example/api/resume/language";
                break;
            case 6:
                mPackId = 1307;
                mRequestUrl = "http://service.example/api/resume/reward";
                break;

            case 7:
                mPackId = 1305;
                mRequestUrl = "http://service.example/api/resume/items";
                break;
            case 8:
                mPackId = 1308;
                mRequestUrl = "http://service.example/api/resume/append";
                break;

        }
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("submit", "true"));
        params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
        // An id of 0 or less sends no id key.
        if (mId > 0) {
            params.add(new BasicNameValuePair("id", "" + mId));
        }
        // 起止时间都为0时，开始时间设为当前时间
        if (mData.containsKey("endtime") && mData.getString("endtime").equals("0")
                && mData.containsKey("starttime") && mData.getString("starttime").equals("0")) {
            // Dividing milliseconds by 1000 gives whole seconds; for example, 12,345,678 ms
            // becomes 12345. The value is written into the caller's own Bundle, so the change
            // stays after this call, and the loop below then sends it.
            long time = System.currentTimeMillis() / 1000;
            mData.putString("starttime", "" + time);
        }
        for (String key : mData.keySet()) {
            params.add(new BasicNameValuePair(key, mData.getString(key)));
        }
    }

}
