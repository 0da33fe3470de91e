/*
 * Builds the push-settings update. It sends the interval plus one on/off pair per map entry.
 */
package com.valmefen.jobexpress.data;

import java.util.Map;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;

public class UpdatePushSettingPacket extends BasePacket {
	
	private Map<String,Boolean> toggleParams;
	private int interval;
	
	public UpdatePushSettingPacket(int interval,Map<String, Boolean> params) {
		super(false, true, 1022,"http://jobs.example/api/user/clientreceive");
		toggleParams = params;
		this.interval = interval;
	}

	@Override
	public void encodeKVs() {

		params.add(new BasicNameValuePair("interval", String.valueOf(interval)));
		
		// Each key becomes its own parameter with "1" for true and "0" for false, in the map's
		// iteration order; a null value would fail on unboxing.
		Set<String> keys = toggleParams.keySet();
		for (String key : keys) {
			boolean state = toggleParams.get(key);
			params.add(new BasicNameValuePair(key,state?"1":"0"));
		}
		

	}
	

}
