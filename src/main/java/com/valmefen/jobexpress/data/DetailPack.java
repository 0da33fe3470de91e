/*
 * Requests the detail view of one item, sending its numeric id as the only parameter. Either the
 * message id picks the endpoint, or the caller gives the URL directly.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class DetailPack extends BasePacket {

    private int mId;

    public DetailPack(int msgId, int id) {
        super(true, true, msgId, "");
        this.mId = id;
        // The message id picks the endpoint: 1003 guide, 1004 job fair, 1011 teach-in, 1012 campus
        // and 1118 lecture; any other id leaves mRequestUrl unchanged.
        switch (msgId) {
            case 1003:
                mRequestUrl = "http://portal.example/api/guide/view";
                break;
            case 1004:
                mRequestUrl = "http://portal.example/api/jobfair/view";
                break;
            case 1011:
                mRequestUrl = "http://portal.example/api/teachin/view";
                break;
            case 1012:
                mRequestUrl = "http://portal.example/api/campus/view";
                break;
            case 1118:
                mRequestUrl = "http://portal.example/api/lecture/view";
                break;
            default:
                break;
        }
    }

    /**
     * Uses the caller's URL as given and always tags the request with message id 1003, whatever
     * endpoint the URL names.
     */
    public DetailPack(String url, int id) {
        super(true,true,1003,url);
        this.mId = id;
    }

    @Override
    public void encodeKVs() {
        params.add(new BasicNameValuePair("id", ("" + mId)));
    }

}
