/*
 * Each start asks the application to check its in-memory data and then stops itself;
 * START_NOT_STICKY keeps the system from restarting it if killed.
 */
package com.valmefen.jobexpress.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.valmefen.jobexpress.application.MyApplication;

/**
 * 检查内存中的菜单数据，丢失时重新启动应用
 */
public class CheckMemoryChangeService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		MyApplication.getApplication().checkDataChange();
		stopSelf();
		return START_NOT_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
