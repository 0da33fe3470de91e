// Stand-in for the outside library com.chonwhite.httpoperation (not the original code): sends a packet
// with HttpConnectionUtil on a worker thread and posts the answer to the handler.
package com.chonwhite.httpoperation;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.valmefen.jobexpress.data.BasePacket;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.PreferenceUtil;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.http.NameValuePair;

public class OperationDispatcher {

	private static OperationDispatcher sInstance;

	private Context mContext;

	public static void init(Context context) {
		sInstance = new OperationDispatcher();
		sInstance.mContext = context;
	}

	public static OperationDispatcher getInstance() {
		return sInstance;
	}

	/**
	 * handler 收到 what = 包号，obj = 应答文本（请求失败时为 null）
	 */
	public void request(final BasePacket packet, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				packet.encodeKVs();
				// 同名参数以后加入的为准
				Map<String, String> params = new LinkedHashMap<String, String>();
				for (NameValuePair p : packet.getParams())
					params.put(p.getName(), p.getValue());
				if (packet.needToken())
					params.put("access_token", PreferenceUtil.getAuthToken(mContext));
				final String[] body = new String[1];
				try {
					HttpConnectionUtil.getInstance(mContext).syncConnect(packet.getRequestUrl(), packet.getPackId(), 0,
							params, packet.isGet() ? HttpConnectionUtil.HttpMethod.GET : HttpConnectionUtil.HttpMethod.POST,
							new HttpConnectionUtil.HttpConnectionCallback() {
								@Override
								public void execute(int requestCode, int flag, String response) {
									body[0] = response;
								}
							});
				} catch (IOException e) {
					Log.e("OperationDispatcher", packet.getPackId() + ": " + e);
				}
				if (handler != null)
					handler.obtainMessage(packet.getPackId(), body[0]).sendToTarget();
			}
		}).start();
	}
}
