package com.valmefen.jobexpress.data;

import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.util.Logger;
import com.valmefen.util.PreferenceUtil;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the message-count request, which carries only the device id stored in preferences.
 */
public class MsgCountPack extends BasePacket {

	public MsgCountPack() {
		super(false, true, 1213, "http://jobs.example/api/msg/count");
	}

	@Override
	public void encodeKVs() {
		// The id is read from preferences at encode time rather than captured in the constructor,
		// so it reflects whatever is stored when the request is built.
		String uid = PreferenceUtil.getDeviceUId(MyApplication.getApplication());
		Logger.LogD("DeviceId sent:", uid);
		
		params.add(new BasicNameValuePair("dtoken", uid));
	}

}
