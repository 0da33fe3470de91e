/*
 * Requests the library update endpoint with no parameters, message id 2100.
 */
package com.valmefen.jobexpress.data;

/**
 * 初始化缓存
 * 
 */
public class InitCachePacket extends BasePacket {

	public InitCachePacket() {

		super(true, false, 2100, "http://portal.example/api/library/update");

	}

	@Override
	public void encodeKVs() {

	}

}
