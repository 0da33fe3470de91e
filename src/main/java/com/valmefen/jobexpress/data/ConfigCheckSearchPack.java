/*
 * Queries the configuration library's update time with no parameters, message id 3007.
 */
package com.valmefen.jobexpress.data;

/**
 * 检测访问配置库中的更新时间
 * 
 */
public class ConfigCheckSearchPack extends BasePacket {

	public ConfigCheckSearchPack(){
		super(false,true,3007,"http://portal.example/api/config/updatetime");
	}
	
	@Override
	public void encodeKVs() {
		
	}

}
