/*
 * Builds a bookmark-collect request, message id 1112, for one item given by its type and id. The
 * type enum is reduced to its int value at construction, so encodeKVs sends submit=true, that
 * value as idtype and the id.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.jobexpress.base.MainConst;

import org.apache.http.message.BasicNameValuePair;

public class AppointPack extends BasePacket {

	private int mType;

	private int mId;

	public AppointPack(MainConst.Type type, int id) {
		super(false, true, 1112, "http://portal.example/api/bookmark/collect");
		this.mType = type.getValue();
		this.mId = id;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("idtype", "" + mType));
		params.add(new BasicNameValuePair("id", "" + mId));
	}

}
