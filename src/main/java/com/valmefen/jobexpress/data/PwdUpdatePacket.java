/*
 * Builds the password-change request, with the current password, the new password and a submit
 * flag.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class PwdUpdatePacket extends BasePacket {
	String mOldPwd = "";
	String mNewPwd = "";
	
	public PwdUpdatePacket(String oldPwd, String newPwd) {
		super(false, true, 1018, "https://jobs.example/api/user/updatepassword");
		mOldPwd = oldPwd;
		mNewPwd = newPwd;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		
		// The old password goes under "password" and the new one under "confirm_password"; both
		// are sent as given, with no check here.
		params.add(new BasicNameValuePair("password", mOldPwd));
		params.add(new BasicNameValuePair("confirm_password", mNewPwd));
	}

}
