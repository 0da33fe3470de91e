/*
 * Builds a request to the message info endpoint that carries no parameters.
 */
package com.valmefen.jobexpress.data;

public class PushMapIdPacket extends BasePacket {

	public PushMapIdPacket() {
		super(false, true, 1019, "http://jobs.example/api/msg/info");
	}
	
	@Override
	public void encodeKVs() {

	}

}
