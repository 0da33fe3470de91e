/*
 * Requests one job's details by numeric id from the view2 endpoint, message id 1105, and logs the
 * id at debug level when encoding.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.util.Logger;

import org.apache.http.message.BasicNameValuePair;

public class JobDetailPack extends BasePacket {

	private int mId = 0;
	
	public JobDetailPack(int id) {
		super(true, true, 1105, "http://portal.example/api/job/view2");
		this.mId = id;
	}

	@Override
	public void encodeKVs() {
		Logger.LogD("JobDetailPack", "request id: " + mId);
		params.add(new BasicNameValuePair("id", ("" + mId)));
	}
}
