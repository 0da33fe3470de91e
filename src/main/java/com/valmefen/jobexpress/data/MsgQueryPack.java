/*
 * Builds a message-query request packet for the fixed endpoint, carrying the device's stored
 * unique id as its only parameter.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.util.Logger;
import com.valmefen.util.PreferenceUtil;

import org.apache.http.message.BasicNameValuePair;

public class MsgQueryPack extends BasePacket {

	
	public MsgQueryPack() {
		super(false, true, 1107, "http://jobs.example/api/msg/get");
	}

	@Override
	public void encodeKVs() {
		
		String uid = PreferenceUtil.getDeviceUId(MyApplication.getApplication());
		Logger.LogD("DeviceId sent:", uid);
		
		// Appends to the inherited params list, so each call to encodeKVs adds another dtoken
		// entry.
		params.add(new BasicNameValuePair("dtoken", uid));
		
	}

}
