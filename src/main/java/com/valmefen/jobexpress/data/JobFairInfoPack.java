/*
 * Requests one job fair's details by id, message id 1004, from the same URL that DetailPack picks
 * for that message id.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class JobFairInfoPack extends BasePacket {

	private int id;

	public JobFairInfoPack(int id) {
		super(false, true, 1004, "http://portal.example/api/jobfair/view");
		this.id = id;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("id", "" + id));
	}

}
