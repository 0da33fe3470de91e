package com.valmefen.jobexpress.data;

import android.os.Build;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the full login request. It sends the account credentials, the client id and secret, and
 * device details: the Android release string, the device id and a fixed client version.
 */
public class LoginAllPacket extends BasePacket {

	/**
	 * Sent as "vtype"; it is never changed after construction.
	 */
	private String mVersion = "2.0";

	private String mDomain;

	private String mUserName;

	private String mUserPwd;

	private String mDeviceId;

	public LoginAllPacket(String domain, String userName, String userPwd,
			String deviceId) {
		super(false, false, 1027,
				"https://jobs.example/api/auth/login4");
		mDomain = domain;
		mUserName = userName;
		mUserPwd = userPwd;
		mDeviceId = deviceId;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("domain", mDomain));
		params.add(new BasicNameValuePair("username", mUserName));
		params.add(new BasicNameValuePair("password", mUserPwd));
		params.add(new BasicNameValuePair("login", "true"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("client_secret",
				"YOUR_CLIENT_SECRET"));
		params.add(new BasicNameValuePair("submit", "true"));
		params.add(new BasicNameValuePair("dtype", "android"));
		// Build.VERSION.RELEASE is read when encoding, so the request reports the OS version the
		// app runs on.
		params.add(new BasicNameValuePair("otype", Build.VERSION.RELEASE));
		params.add(new BasicNameValuePair("ptype", "PushDroid"));
		// The device id from the constructor goes out as "dtoken".
		params.add(new BasicNameValuePair("dtoken", mDeviceId));
		params.add(new BasicNameValuePair("vtype", mVersion));
	}

}
