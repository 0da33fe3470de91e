// Stand-in for the push service SDK's logger (not its code).
package com.xiaomi.mipush.sdk;

import android.content.Context;
import android.util.Log;

import com.xiaomi.channel.commonutils.logger.LoggerInterface;

public class Logger {

	private static LoggerInterface sLogger;

	public static void setLogger(Context context, LoggerInterface logger) {
		sLogger = logger;
	}

	static void log(String msg) {
		if (sLogger != null)
			sLogger.log(msg);
		else
			Log.d("MiPush", msg);
	}
}
