/*
 * Stores and reads column configuration in the local SQLite database. saveConfig treats each
 * object-valued top-level key of a config response as a category and downloads each item's icon
 * bytes. It passes each category's rows and "time" to SQLiteHelper.saveColumns, then the "nav"
 * array to saveNav. loadColumnInfoFromDb reads every stored row back into ColumnInfo objects,
 * decoding icons to bitmaps.
 */
package com.valmefen.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.BitmapFactory;

import com.valmefen.jobexpress.data.cache.ColumnInfo;
import com.valmefen.jobexpress.db.SQLiteHelper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 栏目配置与图标的本地存取
 */
public class IconLoadUtil {
    private static final String TAG = IconLoadUtil.class.getSimpleName();

    /**
     * 从数据库读取全部栏目，图标解码为Bitmap
     */
    public static ArrayList<ColumnInfo> loadColumnInfoFromDb(Context context) {
        ArrayList<ColumnInfo> infos = new ArrayList<ColumnInfo>();
        // The column indexes below follow this projection order, so the two must change together.
        Cursor c = SQLiteHelper.getInstance(context).getReadableDatabase().query(SQLiteHelper.TABLE_COLUMN,
                new String[]{"id", "name", "category", "ord", "type", "value", "url", "msg_type", "icon"},
                null, null, null, null, null);
        while (c.moveToNext()) {
            ColumnInfo info = new ColumnInfo();
            info.setId(c.getInt(0));
            info.setName(c.getString(1));
            info.setCategory(c.getString(2));
            info.setOrder(c.getString(3));
            info.setType(c.getInt(4));
            info.setValue(c.getString(5));
            info.setUrl(c.getString(6));
            info.setMsg_type(c.getString(7));
            byte[] icon = c.getBlob(8);
            // Rows whose icon download failed were saved with null, so they get no bitmap.
            if (icon != null)
                info.setBitmap(BitmapFactory.decodeByteArray(icon, 0, icon.length));
            infos.add(info);
        }
        c.close();
        return infos;
    }

    /**
     * 保存 config/all 的结果：返回中出现的类别整体替换（含下载图标），导航菜单替换。
     * 会访问网络，须在子线程调用
     */
    public static void saveConfig(Context context, String response) {
        SQLiteHelper helper = SQLiteHelper.getInstance(context);
        try {
            // A JSONException, whether from parsing or from a required getJSONArray or
            // getJSONObject, stops the loop at that point. Categories already saved stay saved,
            // and nav may be skipped.
            JSONObject obj = new JSONObject(response);
            Iterator<String> keys = obj.keys();
            while (keys.hasNext()) {
                String category = keys.next();
                // Non-object values such as the "nav" array give null here and are skipped, so nav
                // is handled only after the loop.
                JSONObject part = obj.optJSONObject(category);
                if (part == null)
                    continue;
                JSONArray items = part.getJSONArray("items");
                List<ContentValues> rows = new ArrayList<ContentValues>();
                for (int i = 0; i < items.length(); i++) {
                    JSONObject item = items.getJSONObject(i);
                    ContentValues cv = new ContentValues();
                    // optInt and optString fill missing fields with 0 or empty text instead of
                    // failing.
                    cv.put("id", item.optInt("id"));
                    cv.put("name", item.optString("name"));
                    cv.put("category", category);
                    cv.put("ord", item.optString("order"));
                    cv.put("type", item.optInt("type"));
                    cv.put("value", item.optString("value"));
                    cv.put("url", item.optString("url"));
                    cv.put("msg_type", item.optString("msg_type"));
                    // Downloads run one after another on the calling thread, so a category blocks
                    // for the sum of its icons' download times.
                    cv.put("icon", download(item.optString("icon")));
                    rows.add(cv);
                }
                helper.saveColumns(category, part.optString("time"), rows);
            }
            JSONArray nav = obj.optJSONArray("nav");
            if (nav != null) {
                List<ContentValues> rows = new ArrayList<ContentValues>();
                for (int i = 0; i < nav.length(); i++) {
                    ContentValues cv = new ContentValues();
                    cv.put("name", nav.getJSONObject(i).optString("name"));
                    cv.put("value", nav.getJSONObject(i).optString("value"));
                    rows.add(cv);
                }
                helper.saveNav(rows);
            }
        } catch (JSONException e) {
            Logger.LogI(TAG, "配置解析失败：" + e.getMessage());
        }
    }

    /** 下载图标，失败时返回null */
    private static byte[] download(String url) {
        InputStream in = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            in = conn.getInputStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Copies 4 KB chunks until read reports the end of the stream.
            for (int n; (n = in.read(buf)) > 0; )
                out.write(buf, 0, n);
            return out.toByteArray();
        } catch (IOException e) {
            // A malformed URL raises MalformedURLException, a subclass of IOException, so it also
            // ends here and yields null.
            Logger.LogI(TAG, "图标下载失败：" + url);
            return null;
        } finally {
            // Runs on both paths; in is still null if opening the connection failed.
            Utils.closeStream(in);
        }
    }
}
