/*
 * Submits an application for one job, message id 1110, by sending submit=true and the job id.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class JobApplyPack extends BasePacket {

	/**
	 * Kept as a string and sent unchanged as jid.
	 */
	private String mJobId;
	private String mCompanyId;

	public JobApplyPack(String jid, String cid) {
		super(false, true, 1110, "http://portal.example/api/job/apply");
		this.mJobId = jid;
		this.mCompanyId = cid;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("jid", mJobId));
	}

}
