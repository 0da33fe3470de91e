/*
 * Submits the user's feedback, message id 1024. The text is sent unchanged as the body parameter,
 * together with submit=true.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class FeedbackPacket extends BasePacket {

	String mContent = "";

	public FeedbackPacket(String feedback) {
		super(false, true, 1024, "http://portal.example/api/user/feedback");
		this.mContent = feedback;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("body", mContent));
	}

}
