/*
 * Builds a request that fetches one resume section by its list pack id. The caller passes the pack
 * id directly, the constructor derives the URL from it, and encodeKVs sends only the resume id.
 */
package com.valmefen.jobexpress.data.resume;

import com.valmefen.jobexpress.data.BasePacket;

import org.apache.http.message.BasicNameValuePair;

/**
 * 获取简历相关内容
 * 1200 获取培训经历
 * 1201 获取工作经历
 * 1202 获取学习经历
 * 1203 获取证书
 * 1204 获取 inter
 * 1205 获取项目经验
 * 1206 获取语言能力
 * 1207 获取奖惩情况
 * 1208 获取个人评价
 * 1209 获取大学信息
 */
public class ResumeListPack extends BasePacket {

    private int mResumeId;

    public ResumeListPack(int packId, int resumeId) {
        // The pack id goes straight to the base constructor, unlike the item packets, which pass 0
        // and assign mPackId afterwards.
        super(true, true, packId, "");
        mResumeId = resumeId;
        // The ids 1200 to 1209 map to endpoints that the item packets also use; for example, 1202
        // here and 1252 in GetResumeItemPacket both hit education. An id outside this range leaves
        // mRequestUrl unassigned here.
        switch (packId) {
            case 1200:
                mRequestUrl = "http://service.example/api/resume/train";
                break;
            case 1201:
                mRequestUrl = "http://service.example/api/resume/work";
                break;
            case 1202:
                mRequestUrl = "http://service.example/api/resume/education";
                break;
            case 1203:
                mRequestUrl = "http://service.example/api/resume/certificate";
                break;
            case 1204:
                mRequestUrl = "http://service.example/api/resume/inter";
                break;

            case 1205:
                mRequestUrl = "http://service.example/api/resume/items";
                break;
            case 1206:
                mRequestUrl = "http://service.example/api/resume/language";
                break;
            case 1207:
                mRequestUrl = "http://service.example/api/resume/reward";
                break;
            case 1208:
                mRequestUrl = "http://service.example/api/resume/append";
                break;
            case 1209:
                mRequestUrl = "http://service.example/api/resume/colleges";
                break;
        }
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("resumeid", "" + mResumeId));
    }
}
