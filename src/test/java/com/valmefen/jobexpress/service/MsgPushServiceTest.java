/*
 * Robolectric test of MsgPushService polling. It creates the service, waits for the request thread
 * it starts, and checks the broadcasts the service sent. The first poll from a new device must
 * broadcast once with the parsed notifications. A second poll from the same device must send
 * nothing new. The poll helper ties the service's background request to the main looper, so
 * broadcasts posted back from the worker are delivered before they are counted.
 */
package com.valmefen.jobexpress.service;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;

import com.valmefen.jobexpress.TestSupport;
import com.valmefen.jobexpress.data.cache.NotificationEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class MsgPushServiceTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void pollBroadcastsOnlyMessagesNotYetHad() throws Exception {
		TestSupport.startServer();
		TestSupport.signIn(app);
		// A random device id makes this device new to the server on each run, and the second poll
		// reuses the same id.
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UUID.randomUUID().toString());
		// A one-element array lets the lambda keep the service it creates for the second poll.
		MsgPushService[] service = new MsgPushService[1];

		// 第一次轮询（onCreate 中投递）：广播解析出的消息
		poll(() -> service[0] = Robolectric.buildService(MsgPushService.class).create().get());
		List<Intent> sent = broadcasts();
		assertEquals(1, sent.size());
		@SuppressWarnings("unchecked")
		ArrayList<NotificationEntity> items = (ArrayList<NotificationEntity>) sent.get(0)
				.getBundleExtra(MsgPushService.INTENT_RESULT).getSerializable(MsgPushService.INTENT_RESULT);
		assertEquals(6, items.size());
		assertEquals("TeachIn", items.get(0).getType());
		assertEquals("华信科技宣讲会", items.get(0).getTitle());
		assertTrue(TestSupport.logged("HttpConnectionUtil", "GET https://jy.91job.gov.cn/api/msg/gettotal")); // 令牌只走 HTTPS

		// 同一设备再次轮询：没有新消息，不发广播
		poll(() -> service[0].getPushMsg());
		// The count is still 1, so the second poll broadcast nothing.
		assertEquals(1, broadcasts().size());
	}

	/**
	 * Only broadcasts with the push action are kept. Any other broadcasts the app sends are
	 * ignored.
	 */
	private List<Intent> broadcasts() {
		List<Intent> list = new ArrayList<Intent>();
		for (Intent i : shadowOf(app).getBroadcastIntents())
			if ("com.trisee.msgpush.msgNotification".equals(i.getAction()))
				list.add(i);
		return list;
	}

	/** 触发轮询并等待其请求线程结束 */
	private static void poll(Runnable start) throws InterruptedException {
		// Threads alive beforehand are recorded so that only the ones the poll starts are joined.
		Set<Thread> before = Thread.getAllStackTraces().keySet();
		start.run();
		// The looper is idled first to run work that was posted rather than started at once, such
		// as the first poll from onCreate.
		shadowOf(Looper.getMainLooper()).idle();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (!before.contains(t) && t.getName().startsWith("Thread-"))
				t.join(10000);
		// The looper is idled again so the reply the worker posted to the main handler is handled,
		// and its broadcast sent, before the test counts it.
		shadowOf(Looper.getMainLooper()).idle();
	}
}
