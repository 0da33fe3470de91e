/*
 * Bookmarks one job, message id 1111, by sending submit=true together with the job id and the
 * company id. Both ids are kept as strings and sent unchanged.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class JobMarkedPack extends BasePacket {

	private String mJobId;
	private String mCompanyId;

	public JobMarkedPack(String jid, String cid) {
		super(false, true, 1111, "http://portal.example/api/job/collect");
		this.mJobId = jid;
		this.mCompanyId = cid;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("jid", mJobId));
		params.add(new BasicNameValuePair("cid", mCompanyId));
	}

}
