/*
 * Reads and writes per-type message counts in the msg_count table through the shared SQLiteHelper;
 * getInstance returns a new wrapper on each call, but the helper underneath is shared.
 */
package com.valmefen.jobexpress.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.HashMap;
import java.util.Map;

/**
 * 各类消息条数的本地缓存
 */
public class MsgSQLiteOperation {
	private SQLiteHelper mHelper;

	private MsgSQLiteOperation(Context context) {
		mHelper = SQLiteHelper.getInstance(context);
	}

	public static MsgSQLiteOperation getInstance(Context context) {
		return new MsgSQLiteOperation(context);
	}

	public void cacheMsgCount(Map<String, Integer> counts) {
		for (Map.Entry<String, Integer> e : counts.entrySet()) {
			ContentValues cv = new ContentValues();
			cv.put("msg_type", e.getKey());
			cv.put("count", e.getValue());
			// msg_type is the table's primary key, so replace overwrites an existing row for the
			// same type instead of adding a second one.
			mHelper.getWritableDatabase().replace(SQLiteHelper.TABLE_MSG_COUNT, null, cv);
		}
	}

	/**
	 * @param type 消息类别，为null时返回全部
	 */
	public Map<String, Integer> getMsgCount(String type) {
		Map<String, Integer> map = new HashMap<String, Integer>();
		Cursor c = mHelper.getReadableDatabase().query(SQLiteHelper.TABLE_MSG_COUNT, new String[] { "msg_type", "count" },
				type == null ? null : "msg_type=?", type == null ? null : new String[] { type }, null, null, null);
		while (c.moveToNext())
			map.put(c.getString(0), c.getInt(1));
		c.close();
		return map;
	}

	public void cleanMsgCount(String type) {
		mHelper.getWritableDatabase().delete(SQLiteHelper.TABLE_MSG_COUNT, "msg_type=?", new String[] { type });
	}
}
