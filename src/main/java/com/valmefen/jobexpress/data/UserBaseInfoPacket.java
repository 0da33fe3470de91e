/*
 * Builds a request to the resume view endpoint that carries no parameters.
 */
package com.valmefen.jobexpress.data;

public class UserBaseInfoPacket extends BasePacket {

	public UserBaseInfoPacket() {
		super(false, true, 1015, "http://jobs.example/api/resume/view");
	}
	
	@Override
	public void encodeKVs() {

	}
}
