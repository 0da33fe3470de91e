/*
 * Queries the status of one item by id. The caller supplies the message id, and the item's type
 * chooses the endpoint.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.jobexpress.base.MainConst;

import org.apache.http.message.BasicNameValuePair;

public class GetStatusPack extends BasePacket {
	private int mId;

	private MainConst.Type mType;

	public GetStatusPack(int msgId, int id, MainConst.Type type) {
		super(true, true, msgId, "");
		this.mId = id;
		this.mType = type;

		// Job fair, teach-in, campus, lecture and guide types share the bookmark status endpoint,
		// while JOB has its own; type must be non-null, because switching on a null enum throws.
		switch (mType) {
		case JOB_FAIRS:
		case TEACHIN:
		case CAMPUS_RECRUIT:
		case JOB_LECTURE:
		case JOB_GUIDE:
			mRequestUrl = "http://portal.example/api/bookmark/getstatus";
			break;
		case JOB:
			mRequestUrl = "http://portal.example/api/job/getstatus";
			break;
		default:
			break;
		}
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("id", ("" + mId)));
		// Only bookmark queries carry idtype; a JOB query sends the id alone.
		if (MainConst.Type.JOB != mType)
			params.add(new BasicNameValuePair("idtype", ("" + mType.getValue())));
	}

}
