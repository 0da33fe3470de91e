/*
 * Builds the profile update request. Setters choose which of avatar, email, phone and job status
 * to send, and encodeKVs adds only the fields that were set.
 */
package com.valmefen.jobexpress.data;

import android.text.TextUtils;

import com.valmefen.util.Logger;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.http.message.BasicNameValuePair;

public class UserInfoUpdatePacket extends BasePacket {

	/**
	 * Null means no avatar is sent.
	 */
	private byte[] mImgBytes = null;

	private String mEmail = "";

	/**
	 * The default of -1 keeps "status" out; any value of 0 or more is sent.
	 */
	private int mJobStatus = -1;

	private String mTel = "";

	public UserInfoUpdatePacket() {
		super(false, true, 1008,
				"http://jobs.example/api/user/avatar");
	}

	public void setImageBytes(byte[] imgBytes) {
		mImgBytes = imgBytes;
	}

	public void setEmail(String email) {
		mEmail = email;
	}

	public void setJobStatus(int status) {
		mJobStatus = status;
	}

	public void setPhoneNum(String tel) {
		mTel = tel;
	}

	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));

		if (mJobStatus >= 0)
			params.add(new BasicNameValuePair("status", "" + mJobStatus));

		// TextUtils.isEmpty treats both null and "" as unset, so an empty email or phone is not
		// sent.
		if (!TextUtils.isEmpty(mEmail))
			params.add(new BasicNameValuePair("email", mEmail));

		if (!TextUtils.isEmpty(mTel))
			params.add(new BasicNameValuePair("tel", mTel));

		if (mImgBytes != null) {
			try {
				// The bytes are decoded as UTF-8 text and then URL-encoded into the "avatar"
				// value.
				params.add(new BasicNameValuePair("avatar", URLEncoder.encode(
						new String(mImgBytes, "UTF-8"))));
				Logger.LogStdOutput("Avatar update...");
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
	}

}
