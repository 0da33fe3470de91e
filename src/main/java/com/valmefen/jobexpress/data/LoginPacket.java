package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

/**
 * Builds the basic login request from domain, user name and password plus the fixed client id and
 * secret. Unlike LoginAllPacket, it sends no device or version fields.
 */
public class LoginPacket extends BasePacket {

	private String mDomain;
	
	private String mUserName;
	
	private String mUserPwd;
	
	public LoginPacket(String domain, String userName, String userPwd) {
		super(false, false, 1001, "https://jobs.example/api/auth/login");
		mDomain = domain;
		mUserName = userName;
		mUserPwd = userPwd;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("domain", mDomain));
		params.add(new BasicNameValuePair("username", mUserName));
		params.add(new BasicNameValuePair("password", mUserPwd));
		params.add(new BasicNameValuePair("login", "true"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("client_secret","YOUR_CLIENT_SECRET"));
	}

}
