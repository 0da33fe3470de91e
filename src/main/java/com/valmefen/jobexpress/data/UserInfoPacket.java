/*
 * Builds a request to the user top endpoint that carries no parameters.
 */
package com.valmefen.jobexpress.data;

public class UserInfoPacket extends BasePacket {

	public UserInfoPacket() {
		super(false, true, 1007, "http://jobs.example/api/user/top");
	}
	
	@Override
	public void encodeKVs() {

	}

}
