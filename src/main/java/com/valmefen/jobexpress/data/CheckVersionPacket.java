/*
 * Builds the version-check request, message id 1218, which sends a domain and the current version
 * string.
 */
package com.valmefen.jobexpress.data;

import org.apache.http.message.BasicNameValuePair;

public class CheckVersionPacket extends BasePacket{

	private String domain;
	
	//当前版本号
	private String version;
	
	public CheckVersionPacket(String domain,String version){
		super(true,false,1218,"http://portal.example/api/version/getversion");
		// Both values must be non-null and non-empty; otherwise construction fails with a
		// NullPointerException before either field is set.
		if(null == domain || domain.equals("") || null == version || version.equals("")){
			throw new NullPointerException("domain ,version 为null或为空字符串");
		}
		this.domain = domain;
		this.version = version;
	}
	
	@Override
	public void encodeKVs() {
		params.add(new BasicNameValuePair("domain",domain));
		params.add(new BasicNameValuePair("version",version));
	}

}
