/*
 * Builds a request that deletes one resume detail entry. The constructor maps the section type to
 * a pack id and a delete URL, and encodeKVs later sends a submit flag plus the entry id.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 删除简历详情项
 */
public class DeleteResumeItemPacket extends BasePacket {

    private int mType;
    private String mId;

    public DeleteResumeItemPacket(int type, String id) {
        super(false, true, 0, "");
        mType = type;
        mId = id;
        // The type picks both the pack id and the endpoint; for example, type 2 sets 1351 and
        // delete_work. Types 4, 5 and any other unlisted value match no case, so mPackId and
        // mRequestUrl are not assigned here.
        switch (mType) {
            case 0:
                mPackId = 1352;
                mRequestUrl = "http://service.example/api/resume/delete_education";
                break;
            case 1:
                mPackId = 1350;
                mRequestUrl = "http://service.example/api/resume/delete_train";
                break;
            case 2:
                mPackId = 1351;
                mRequestUrl = "http://service.example/api/resume/delete_work";
                break;
            case 3:
                mPackId = 1356;
                mRequestUrl = "http://service.example/api/resume/delete_language";
                break;
            case 6:
                mPackId = 1357;
                mRequestUrl = "http://service.example/api/resume/delete_reward";
                break;

            case 7:
                mPackId = 1355;
                mRequestUrl = "http://service.example/api/resume/delete_items";
                break;
            case 8:
                mPackId = 1358;
                mRequestUrl = "http://service.example/api/resume/delete_append";
                break;
        }
    }

    @Override
    public void encodeKVs() {
        // The submit flag is added before the id, and mId is sent exactly as it was passed to the
        // constructor.
        params.add(new BasicNameValuePair("submit", "true"));
        params.add(new BasicNameValuePair("id", mId));
    }
}
