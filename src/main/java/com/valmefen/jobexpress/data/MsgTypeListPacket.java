package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class MsgTypeListPacket extends BasePacket {
	
	private String mDeviceId;
	
	private boolean mFirst = false;

	public MsgTypeListPacket(String deviceId) {
		// The one-argument form never sends "first".
		this(deviceId, false);
	}
	
	public MsgTypeListPacket(String deviceId, boolean first) {
		super(true, true, 1217, "http://jobs.example/api/msg/total");
		mDeviceId = deviceId;
		mFirst = first;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("dtoken", mDeviceId));
		// The "first=1" pair is added only when the flag is true; with false the parameter is left
		// out entirely.
		if (mFirst)
			params.add(new BasicNameValuePair("first","1"));
	}

}
