/*
 * Builds the automatic login request, message id 1106, which identifies this Android device by the
 * token given at construction. encodeKVs sends fixed device and push type labels, the OS release
 * string and a version. The version stays "1.0" unless setVersion runs before encoding.
 */
package com.valmefen.jobexpress.data;

import android.os.Build;

import org.apache.http.message.BasicNameValuePair;

public class AutoLoginPacket extends BasePacket{

	private String mDeviceId;
	private String mVersion = "1.0";
	
	public AutoLoginPacket(String deviceId) {
		super(false, true, 1106, "http://portal.example/api/user/post1");
		this.mDeviceId = deviceId;
	}
	
	public void setVersion(String version){
		this.mVersion = version;
	}
	
	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("dtype", "android"));
		params.add(new BasicNameValuePair("otype", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("ptype", "PushDroid"));
		params.add(new BasicNameValuePair("dtoken", mDeviceId));
		params.add(new BasicNameValuePair("vtype", mVersion));
	}
}
