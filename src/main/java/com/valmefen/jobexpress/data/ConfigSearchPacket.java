/*
 * Builds the configuration search request with no parameters, message id 3002.
 */
package com.valmefen.jobexpress.data;

public class ConfigSearchPacket extends BasePacket {

	public ConfigSearchPacket(){
		super(false,true,3002,"http://portal.example/api/config/search");
		
	}
	
	@Override
	public void encodeKVs() {

	}

}
