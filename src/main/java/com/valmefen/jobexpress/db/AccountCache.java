/*
 * Stores the avatar time and URL in a private preferences file; getInstance builds a new object on
 * each call, and commit writes synchronously.
 */
package com.valmefen.jobexpress.db;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 账户缓存（头像时间与地址）
 */
public class AccountCache {
	private SharedPreferences mPrefs;

	private AccountCache(Context context) {
		mPrefs = context.getSharedPreferences("account_cache", Context.MODE_PRIVATE);
	}

	public static AccountCache getInstance(Context context) {
		return new AccountCache(context);
	}

	public void setAvatar(long time, String url) {
		mPrefs.edit().putLong("avatar_time", time).putString("avatar_url", url).commit();
	}
}
