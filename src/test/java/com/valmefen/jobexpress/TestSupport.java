/*
 * Shared helpers for the Robolectric tests. They start the stub server, idle the main looper until
 * a condition holds, store a signed-in session, look up logged messages, and pull the server
 * config into the app. syncConfig sends the stored access token, so signIn or a real login must
 * run before it, and the server must already be started.
 */
package com.valmefen.jobexpress;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.valmefen.jobexpress.application.MyApplication;
import com.valmefen.util.HttpConnectionUtil;
import com.valmefen.util.IconLoadUtil;
import com.valmefen.util.PreferenceUtil;

import java.io.IOException;
import org.robolectric.shadows.ShadowLog;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** 测试共用：替身服务器、等待、登录与配置同步 */
public class TestSupport {

    public static void startServer() {
        server.StubServer.start();
    }

    /** 最多10秒：运行主线程消息，直到条件成立 */
    public static void await(BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling first runs queued main-thread work, such as delivered responses, so a
            // condition that this work satisfies passes without a sleep.
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean())
                return;
            // The deadline is checked only after a failed check, so a condition that becomes true
            // at the end still passes. fail throws, which ends the loop.
            if (System.currentTimeMillis() > end)
                fail("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /** 如登录应答一样保存 student1 的令牌 */
    public static void signIn(Context context) {
        PreferenceUtil.saveLogin(context, "token-student1", "refresh-student1", "student1");
    }

    /** 这次测试中是否记下了该日志（如 HttpConnectionUtil 的 "GET https://..."） */
    public static boolean logged(String tag, String msg) {
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(l -> l.msg.equals(msg));
    }

    public static void syncConfig(Context context) {
        Map<String, String> params = new HashMap<String, String>();
        params.put("access_token", PreferenceUtil.getAuthToken(context));
        // body[0] is read as soon as syncConnect returns, so the response must reach the callback
        // during the call. The array lets the lambda write it.
        final String[] body = new String[1];
        try {
            HttpConnectionUtil.getInstance(context).syncConnect("http://portal.example/api/config/all", 0, 0, params,
                    HttpConnectionUtil.HttpMethod.GET, (requestCode, flag, response) -> body[0] = response);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        IconLoadUtil.saveConfig(context, body[0]);
        // initMemory runs only after saveConfig has stored the fetched config.
        MyApplication.getApplication().initMemory();
    }
}
