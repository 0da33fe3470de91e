/*
 * Builds a token-refresh request tied to the request that failed. The failed request's id is
 * offset by 4010000 into mPackId, and getInvalidPacketId reverses it.
 */
package com.valmefen.jobexpress.data;

import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.util.PreferenceUtil;

import org.apache.http.message.BasicNameValuePair;

public class RefreshPacket extends BasePacket {

	public RefreshPacket(int invalidPacketId) {
		// The numeric argument given to super is 0, and mPackId is overwritten on the next line.
		super(true, false, 0,
				"https://jobs.example/api/auth/refresh");
		mPackId = 4010000 + invalidPacketId; // Map the invalid packet id to refresh packet id:
												// 401XXXX to XXXX
	}

	@Override
	public void encodeKVs() {
		// The refresh token is read from preferences when encoding.
		params.add(new BasicNameValuePair("refresh_token",PreferenceUtil.getRefreshToken(MyApplication.getApplication())));
		params.add(new BasicNameValuePair("login", "true"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		
	}
	
	/**
	 * Reverses the constructor offset, for example 4011007 gives 1007.
	 */
	public static int getInvalidPacketId(int packId) {
		return (packId - 4010000);
	}

}
