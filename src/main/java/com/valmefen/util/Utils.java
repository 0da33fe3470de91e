/*
 * Static helpers shared across the app: reading the home navigation rows and per-category update
 * times from the SQLiteHelper database, producing a stable device identifier, checking
 * connectivity and closing streams quietly. Each database reader runs one query and closes its
 * cursor before returning, so callers get plain values and never a cursor.
 */
package com.valmefen.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.text.TextUtils;

import com.valmefen.jobexpress.data.cache.ConfigNavInfo;
import com.valmefen.jobexpress.db.SQLiteHelper;

import java.io.Closeable;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class Utils {

    /**
     * 从数据库读取首页导航栏菜单
     */
    public static List<ConfigNavInfo> readNavMenu(Context context) {
        List<ConfigNavInfo> navs = new ArrayList<ConfigNavInfo>();
        // Rows come back in whatever order the query yields, since no ordering is given. Column 0
        // is name and column 1 is value, as listed in the projection. An empty table gives an
        // empty list, never null.
        Cursor c = SQLiteHelper.getInstance(context).getReadableDatabase().query(SQLiteHelper.TABLE_NAV,
                new String[]{"name", "value"}, null, null, null, null, null);
        while (c.moveToNext())
            navs.add(new ConfigNavInfo(c.getString(0), c.getString(1)));
        c.close();
        return navs;
    }

    /**
     * 设备号：ANDROID_ID，没有时使用保存在本地的随机号
     */
    public static String getDeviceId(Context context) {
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (!TextUtils.isEmpty(id))
            return id;
        SharedPreferences prefs = context.getSharedPreferences("device", Context.MODE_PRIVATE);
        id = prefs.getString("device_id", null);
        // A stored id is reused, so a new UUID is only generated on the first call that finds
        // none.
        if (id == null) {
            // The dashless UUID is 32 hex characters. It is saved with the synchronous commit() so
            // every later call, even after a restart, returns the same id.
            id = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("device_id", id).commit();
        }
        return id;
    }

    /**
     * 某类配置的更新时间，未保存时返回null
     */
    public static String getTime(SQLiteHelper helper, String category) {
        Cursor c = helper.getReadableDatabase().query(SQLiteHelper.TABLE_TIME, new String[]{"time"},
                "category=?", new String[]{category}, null, null, null);
        try {
            // Only the first matching row is used, and any duplicates for the category are
            // ignored. The finally closes the cursor on both the found path and the null path.
            return c.moveToFirst() ? c.getString(0) : null;
        } finally {
            c.close();
        }
    }

    /**
     * 网络是否可用
     */
    public static boolean scanNet(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A null active network gives false, and so does a network that exists but is not
        // connected.
        return info != null && info.isConnected();
    }

    /**
     * Closes any Closeable, skips null and only logs an IOException, so cleanup code can call it
     * unconditionally.
     */
    public static void closeStream(Closeable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
