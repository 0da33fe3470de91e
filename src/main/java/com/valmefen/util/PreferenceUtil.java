/*
 * Static accessors over one private SharedPreferences file holding the user's domain, login
 * tokens, account and polling interval. Every call reopens the file by name. Writers use commit,
 * which blocks the caller until the values are stored.
 */
package com.valmefen.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 用户设置与登录信息
 */
public class PreferenceUtil {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("jobexpress", Context.MODE_PRIVATE);
    }

    public static void setUserDomain(Context context, String domain) {
        prefs(context).edit().putString("domain", domain).commit();
    }

    public static String getUserDomain(Context context) {
        return prefs(context).getString("domain", null);
    }

    /**
     * 保存登录返回的令牌与账号
     */
    public static void saveLogin(Context context, String accessToken, String refreshToken, String account) {
        // All three values go into one commit, so they are stored together.
        prefs(context).edit().putString("access_token", accessToken).putString("refresh_token", refreshToken)
                .putString("account", account).commit();
    }

    public static String getAuthToken(Context context) {
        return prefs(context).getString("access_token", null);
    }

    public static String getRefreshToken(Context context) {
        return prefs(context).getString("refresh_token", null);
    }

    /** 未登录时为null */
    public static String getUserAccount(Context context) {
        return prefs(context).getString("account", null);
    }

    /** 消息轮询间隔（分钟） */
    public static int getInterval(Context context) {
        // Defaults to 10 minutes when the key was never set.
        return prefs(context).getInt("interval", 10);
    }

    public static String getDeviceUId(Context context) {
        // Returns the same value as OtherUtil.getDeviceId, since both call Utils.getDeviceId.
        return Utils.getDeviceId(context);
    }
}
