// Stand-in for the push service SDK (not its code): keeps and logs what it is told.
package com.xiaomi.mipush.sdk;

import android.content.Context;

/**
 * Only stores each argument in a static field and logs it; the real SDK contacts the push service.
 */
public class MiPushClient {

	public static String sAppId, sAlias, sTopic;

	public static void registerPush(Context context, String appID, String appKey) {
		sAppId = appID;
		Logger.log("registerPush " + appID);
	}

	public static void setAlias(Context context, String alias, String category) {
		sAlias = alias;
		Logger.log("setAlias " + alias);
	}

	public static void subscribe(Context context, String topic, String category) {
		sTopic = topic;
		Logger.log("subscribe " + topic);
	}

	public static void unsetAlias(Context context, String alias, String category) {
		sAlias = null;
		Logger.log("unsetAlias " + alias);
	}

	public static void unsubscribe(Context context, String topic, String category) {
		sTopic = null;
		Logger.log("unsubscribe " + topic);
	}

	public static void unregisterPush(Context context) {
		sAppId = null;
		Logger.log("unregisterPush");
	}
}
