/*
 * Asks the server for the full configuration, message id 3003. For each of the msg, chance and
 * server sections it sends the time stored locally for that section. The stored context is used
 * only to reach the SQLiteHelper singleton while encoding.
 */
package com.valmefen.jobexpress.data;

import android.content.Context;

import com.valmefen.jobexpress.db.SQLiteHelper;
import com.valmefen.util.Utils;

import org.apache.http.message.BasicNameValuePair;

public class ConfigCheckPacket extends BasePacket {

	private Context context;
	
	public ConfigCheckPacket(Context context) {
		super(true,true,3003,"http://portal.example/api/config/all");
		this.context = context;
	}

	@Override
	public void encodeKVs() {
		// A section with no stored time is left out rather than sent empty, so the request may
		// carry anywhere from zero to three parameters.
		String time_info = Utils.getTime(SQLiteHelper.getInstance(context), "msg");
		if (time_info != null)
			params.add(new BasicNameValuePair("msg", time_info));

		time_info = Utils.getTime(SQLiteHelper.getInstance(context), "chance");
		if (time_info != null)
			params.add(new BasicNameValuePair("chance", time_info));
		
		time_info = Utils.getTime(SQLiteHelper.getInstance(context), "server");
		if (time_info != null)
			params.add(new BasicNameValuePair("server", time_info));
		
	}

}
