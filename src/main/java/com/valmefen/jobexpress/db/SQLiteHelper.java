/*
 * Owns the app's SQLite database: it creates the column, navigation, update-time, avatar and
 * message-count tables, and offers bulk replacement of columns and navigation plus avatar storage.
 * saveColumns and saveNav share one private replace that deletes the old rows, inserts the new
 * ones and, for columns, records the category's update time, all in a single transaction. One
 * helper instance is shared, built on the application context.
 */
package com.valmefen.jobexpress.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.List;

/**
 * 本地数据库：栏目（含图标）、首页导航、各类配置的更新时间、用户头像、消息条数
 */
public class SQLiteHelper extends SQLiteOpenHelper {
	public static final String TABLE_COLUMN = "column_info";
	public static final String TABLE_NAV = "nav_info";
	public static final String TABLE_TIME = "config_time";
	public static final String TABLE_AVATAR = "user_avatar";
	public static final String TABLE_MSG_COUNT = "msg_count";

	private static SQLiteHelper mInstance;
	private Context mContext;

	private SQLiteHelper(Context context) {
		super(context, "jobexpress.db", null, 1);
		mContext = context;
	}

	public static synchronized SQLiteHelper getInstance(Context context) {
		Context app = context.getApplicationContext();
		// Only the application context is stored, so a new helper is built only when that context
		// differs from the one held.
		if (mInstance == null || mInstance.mContext != app) {
			mInstance = new SQLiteHelper(app);
		}
		return mInstance;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE " + TABLE_COLUMN + " (id INTEGER, name TEXT, category TEXT, ord TEXT, type INTEGER,"
				+ " value TEXT, url TEXT, msg_type TEXT, icon BLOB)");
		db.execSQL("CREATE TABLE " + TABLE_NAV + " (name TEXT, value TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_TIME + " (category TEXT PRIMARY KEY, time TEXT)");
		db.execSQL("CREATE TABLE " + TABLE_AVATAR + " (user_key TEXT PRIMARY KEY, time INTEGER, avatar BLOB)");
		db.execSQL("CREATE TABLE " + TABLE_MSG_COUNT + " (msg_type TEXT PRIMARY KEY, count INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * 用一个类别的新栏目替换该类别已有的栏目，并记录其更新时间
	 */
	public void saveColumns(String category, String time, List<ContentValues> rows) {
		ContentValues cv = new ContentValues();
		cv.put("category", category);
		cv.put("time", time);
		// The where clause limits deletion to this category, so other categories' columns survive.
		replace(TABLE_COLUMN, "category=?", new String[] { category }, rows, cv);
	}

	/** 替换首页导航菜单 */
	public void saveNav(List<ContentValues> rows) {
		// With no where clause every navigation row is deleted before the new ones go in, and no
		// time is recorded.
		replace(TABLE_NAV, null, null, rows, null);
	}

	private void replace(String table, String where, String[] args, List<ContentValues> rows, ContentValues time) {
		SQLiteDatabase db = getWritableDatabase();
		db.beginTransaction();
		try {
			db.delete(table, where, args);
			for (ContentValues row : rows)
				db.insert(table, null, row);
			if (time != null)
				db.replace(TABLE_TIME, null, time);
			// If any step throws, the transaction ends without being marked successful, so the
			// delete is rolled back and the old rows stay.
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public void updateUserAvatar(String key, long time, byte[] png) {
		ContentValues cv = new ContentValues();
		cv.put("user_key", key);
		cv.put("time", time);
		cv.put("avatar", png);
		getWritableDatabase().replace(TABLE_AVATAR, null, cv);
	}

	/** 读取用户头像，无时返回null */
	public byte[] getUserAvatar(String key) {
		Cursor c = getReadableDatabase().query(TABLE_AVATAR, new String[] { "avatar" }, "user_key=?",
				new String[] { key }, null, null, null);
		try {
			return c.moveToFirst() ? c.getBlob(0) : null;
		} finally {
			c.close();
		}
	}
}
