/*
 * Fetches the user's push receive settings with no parameters, message id 1026.
 */
package com.valmefen.jobexpress.data;

/**
 * 获取推送设置
 * 
 */
public class GetPushSettingPacket extends BasePacket{

	public GetPushSettingPacket(){
		super(false,true,1026,"http://portal.example/api/user/clientreceive");
	}
	
	@Override
	public void encodeKVs() {

	}

}
