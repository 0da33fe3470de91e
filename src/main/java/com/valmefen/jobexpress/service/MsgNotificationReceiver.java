/*
 * Turns a broadcast carrying a list of NotificationEntity into one status-bar notification. The
 * notification's title is the first entry and its text gives the entry count. Tapping it opens
 * MainScreen with the list, an external origin and "enter" 2.
 */
package com.valmefen.jobexpress.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.valmefen.jobexpress.R;
import com.valmefen.jobexpress.base.BaseCons;
import com.valmefen.jobexpress.data.cache.NotificationEntity;
import com.valmefen.jobexpress.screen.MainScreen;

import java.util.ArrayList;

/**
 * 接收消息轮询服务的广播，发出通知；点击通知进入首页并打开该类消息列表
 */
public class MsgNotificationReceiver extends BroadcastReceiver {

	@SuppressWarnings("unchecked")
	@Override
	public void onReceive(Context context, Intent intent) {
		// The list sits in a Bundle extra and again inside that Bundle under the same
		// MsgPushService.INTENT_RESULT key. The sender must supply a non-empty list, since
		// list.get(0) follows.
		ArrayList<NotificationEntity> list = (ArrayList<NotificationEntity>) intent
				.getBundleExtra(MsgPushService.INTENT_RESULT).getSerializable(MsgPushService.INTENT_RESULT);
		Intent it = new Intent(context, MainScreen.class);
		it.putExtra("origin", BaseCons.Origin.EXTERNAL);
		it.putExtra("enter", 2);
		it.putExtra("data", list);
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		// With request code 0 and FLAG_UPDATE_CURRENT, each new notification replaces the extras
		// held by the same pending intent.
		PendingIntent pi = PendingIntent.getActivity(context, 0, it, PendingIntent.FLAG_UPDATE_CURRENT);
		// Notification id 1 is fixed, so a new notification replaces the previous one instead of
		// stacking.
		Notification n = new Notification.Builder(context)
				.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(list.get(0).getTitle())
				.setContentText(context.getString(R.string.msg_notify_text, list.size()))
				.setContentIntent(pi)
				.setAutoCancel(true)
				.build();
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(1, n);
	}
}
