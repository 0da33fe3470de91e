/*
 * Polls a message endpoint on a repeating timer while the service lives and broadcasts any
 * returned messages to receivers in the app's own package. onCreate reads the device id and the
 * interval, then posts a self-rescheduling runnable, and onDestroy removes it to end the loop.
 * Each tick checks the network, builds the request parameters and runs the HTTP call on a new
 * thread. That call's callback parses the "items" array into NotificationEntity objects and
 * broadcasts them if any exist.
 */
package com.valmefen.jobexpress.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.valmefen.jobexpress.data.cache.NotificationEntity;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.Logger;
import com.valmefen.util.OtherUtil;
import com.valmefen.util.PreferenceUtil;
import com.valmefen.util.Utils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.client.ClientProtocolException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 后台消息轮询服务
 */
public class MsgPushService extends Service {
	public static final String TAG = MsgPushService.class.getSimpleName();

	public static final String INTENT_RESULT = "result";

	public static final String ACTION_GET_PUSH_MSG = "com.trisee.service.action_getPushMsg";

	protected static final String MSG_COUNT_URL = "https://jy.91job.gov.cn/api/msg/gettotal";

	/**
	 * Static, so it is shared by every instance. It is overwritten in onCreate before the first
	 * poll.
	 */
	private static String deviceId = "000000000000000";// 设备号

	/**
	 * In milliseconds, and replaced in onCreate from the stored preference.
	 */
	private int interval = 10 * 60 * 1000;// 默认10分钟

	/**
	 * Created during field initialisation on the main thread, so the runnable, and with it
	 * getPushMsg, runs on the main looper.
	 */
	Handler handler = new Handler();
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			getPushMsg();
			// Reschedules itself after each tick. The fetch only starts a thread, so network time
			// does not delay the next tick.
			handler.postDelayed(runnable, interval);
		}
	};

	public MsgPushService() {

	}



	@Override
	public void onDestroy() {
		super.onDestroy();
		// Without this, the pending runnable would keep firing after the service is destroyed.
		handler.removeCallbacks(runnable);
		Log.i(TAG, "消息轮训服务销毁");
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		deviceId = OtherUtil.getDeviceId(getApplicationContext());
		int minutes = PreferenceUtil.getInterval(getBaseContext());
		Log.i(TAG, "消息轮训服务启动,间隔为：" + minutes + "分钟");
		// Example: a stored value of 10 gives 10 × 60 × 1000 = 600000 ms.
		interval = minutes * 60 * 1000;
		// Started here rather than in onStartCommand, so repeated startService calls do not start
		// extra polling loops.
		handler.post(runnable);
	}

	/**
	 * 每次Start的时候就触发
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Asks the system to recreate the service after it is killed. Recreation runs onCreate
		// again, which restarts polling.
		return START_STICKY;
	}

	/*
	 * 获取消息
	 */
	public void getPushMsg() {
		// 首先判断网络状态
		if (!Utils.scanNet(getBaseContext())) {
			Logger.LogI(TAG, "网络关闭，不请求");
			// A skipped tick is not retried early; the next attempt waits a full interval.
			return;
		}

		Map<String, String> params = new HashMap<String, String>();
		params.put("dataType", "json");
		params.put("access_token",
				PreferenceUtil.getAuthToken(getApplicationContext()));
		params.put("dtoken", deviceId);
		// The network call runs on a separate thread, and a new thread is started on every tick.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					HttpConnectionUtil
							.getInstance(getApplicationContext())
							.syncConnect(MSG_COUNT_URL, 101, 3, params,
									HttpConnectionUtil.HttpMethod.GET,
									new HttpConnectionUtil.HttpConnectionCallback() {

										@Override
										public void execute(int requestCode,
												int flag, String response) {

											try {
												// A reply without "items" yields an empty list, so
												// nothing is broadcast. Malformed JSON is logged and
												// dropped.
												ArrayList<NotificationEntity> notificationEntities = parseJson(response);
												if (notificationEntities.size() > 0) {//如果当前发送的消息记录数大于0，则发送广播
													sendFinishBroadcast(notificationEntities);
												}
											} catch (JSONException e) {
												Log.e(TAG, e.getMessage());
											}
										}
									});
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}

	public void sendFinishBroadcast(ArrayList<NotificationEntity> notificationEntities) {
		// Guards direct callers too, since getPushMsg already checks the size before calling.
		if (notificationEntities == null || notificationEntities.size() == 0)
			return;
		Intent intent = new Intent();
		Bundle bundle = new Bundle();
		// The list goes into a Bundle as a Serializable, and that Bundle is stored under the same
		// key as the extra, so receivers must read the Bundle first.
		bundle.putSerializable(MsgPushService.INTENT_RESULT,
				notificationEntities);
		intent.putExtra(MsgPushService.INTENT_RESULT, bundle);
		intent.setAction("com.trisee.msgpush.msgNotification");
		// setPackage limits delivery to receivers in this app.
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	/**
	 * 解析 "items" 数组中的消息记录
	 * 
	 * @param result
	 * @return
	 * @throws JSONException
	 */
	public ArrayList<NotificationEntity> parseJson(String result) throws JSONException {
		JSONObject json = new JSONObject(result);
		ArrayList<NotificationEntity> arrayList = new ArrayList<NotificationEntity>();
		// A missing key returns an empty list rather than throwing. A non-array value or a
		// non-object element still throws JSONException.
		if(json.has("items")){
			JSONArray array = json.getJSONArray("items");
			int len = array.length();
			for(int i = 0; i < len; i ++){
				JSONObject obj = array.getJSONObject(i);
				NotificationEntity msgEntity = new NotificationEntity(obj);
				arrayList.add(msgEntity);
			}
		}
		return arrayList;
	}
}
