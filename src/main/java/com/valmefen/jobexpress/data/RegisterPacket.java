/*
 * Builds the first-time profile request. Callers fill it through setters before encoding, and each
 * field is sent only when it was set.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class RegisterPacket extends BasePacket {

	private String mIndustry;
	
	private String mEmploy;
	
	private String mSkill;
	
	private String mCity;
	
	private String mEmail;
	
	private String mTel;
	
	public void setIndustry(String industry) {
		mIndustry = industry;
	}
	
	public void setEmploy(String employ) {
		mEmploy = employ;
	}
	
	public void setSkill(String skill) {
		mSkill = skill;
	}
	
	public void setCity(String city) {
		mCity = city;
	}
	
	public void setEmail(String mail) {
		mEmail = mail;
	}
	
	public void setTel(String tel) {
		mTel = tel;
	}
	
	public RegisterPacket () {
		super(false, true, 1023, "http://jobs.example/api/user/first");
	}
	
	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("submit", "true"));
		// The null checks mean an unset field is left out, but an empty string set through a
		// setter is still sent.
		if (mIndustry != null)
			params.add(new BasicNameValuePair("d_industry", mIndustry));
		if (mSkill != null)
			params.add(new BasicNameValuePair("d_skill", mSkill));
		if (mCity != null)
			params.add(new BasicNameValuePair("d_city", mCity));
		if (mEmail != null)
			params.add(new BasicNameValuePair("email", mEmail));
		if (mTel != null)
			params.add(new BasicNameValuePair("tel", mTel));
		if (mEmploy != null) // Employ is sent as 'd_jyyx' (employment expectation)
			params.add(new BasicNameValuePair("d_jyyx", mEmploy));
	}

}
