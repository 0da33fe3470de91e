/*
 * Builds a request to the config setting endpoint that carries no parameters.
 */
package com.valmefen.jobexpress.data;

public class RefreshIconPacket extends BasePacket {

	public RefreshIconPacket(){
		super(true,true, 2051,"http://jobs.example/api/config/setting");
	}
	@Override
	public void encodeKVs() {

		
	}

}
