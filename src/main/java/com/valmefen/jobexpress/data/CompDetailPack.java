/*
 * Requests one company's details by numeric id, message id 1013, and logs the id at debug level
 * when encoding.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.util.Logger;

import org.apache.http.message.BasicNameValuePair;

public class CompDetailPack extends BasePacket {

	/**
	 * Starts at 0, but the only constructor always replaces it with its argument.
	 */
	private int mId = 0;
	
	public CompDetailPack(int id) {
		super(true, true, 1013, "http://portal.example/api/company/view");
		this.mId = id;
	}

	@Override
	public void encodeKVs() {
		Logger.LogD("JobDetailPack", "request id: " + mId);
		params.add(new BasicNameValuePair("id", ("" + mId)));
	}
}
