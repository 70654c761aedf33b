/*
 * Keeps settings as string key/value rows in the SQLite table pref_setting, reached through
 * DatabaseHelper. Every key is prefixed with this instance's preferencesName and a dot, so
 * instances with different names keep separate entries in one table. Boolean, int and long values
 * are stored as decimal text, while the user and the video list are stored as JSON strings built
 * by JsonUtil. setPrefString deletes the old row before inserting, which keeps one row per
 * prefixed key for writes made through it.
 */
package com.evvira.android.tv.maimai.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.utils.JsonUtil;

import java.util.List;

/***
 * 保存数据
 */
public class PreferencesDB {

	/**
	 * With the default name, these keys are stored as "preferencesdata.user" and
	 * "preferencesdata.videofileList".
	 */
	public final String USER = "user";
	public final String VIDEOFILELIST = "videofileList";

	private String preferencesName = PREFERENCES_NAME;
	private DatabaseHelper databaseHelper;
	private static final String PREFERENCES_NAME = "preferencesdata";
	private static final String TABLE_NAME = "pref_setting";

	public PreferencesDB(DatabaseHelper databaseHelper) {
		this(databaseHelper, PREFERENCES_NAME);
	}

	public PreferencesDB(DatabaseHelper databaseHelper, String preferencesName) {
		this.preferencesName = preferencesName;
		this.databaseHelper = databaseHelper;
	}

	/**
	 * Drops and recreates the table, so any call erases every stored preference; DatabaseHelper
	 * calls it when the database is first created.
	 */
	public static void init(SQLiteDatabase db) {
		// 删除表
		db.execSQL("DROP TABLE IF EXISTS " + TABLE_NAME + ";");
		// 创建表
		db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " ( key VARCHAR,value VARCHAR)");
	}

	/**设置user数据
	 */
	public void setUser(LocalUser user) {
		String userStr = JsonUtil.setUserData(user);
		setPrefString(USER, userStr);
	}
	
	/**获得user数据
	 */
	public LocalUser getUser() {
		// When no user is stored, an empty string is passed to JsonUtil.getUserData.
		String userStr = getPrefString(USER, "");
		return JsonUtil.getUserData(userStr);
	}

	/**
	 *  设置 保存视频数据
	 */
	public  void setMoviesFileInfo(List<VideoFile> list) {
		String videoStr = JsonUtil.setVideoFileListData(list);
		setPrefString(VIDEOFILELIST,videoStr);
	}

	/**
	 *  获取 视频信息
	 */
	public  VideoFile getMoviesFileInfo() {
		String videoStr = getPrefString(VIDEOFILELIST,"");
		return JsonUtil.getVideoFileListData(videoStr);
	}

	/**
	 * A row whose value is NULL also counts as absent, because getPrefString then returns null.
	 */
	public boolean contains(String key) {
		return this.getPrefString(key, null) != null;
	}

	/**
	 * param key
	 * param value
	 * return void
	 * description 设置boolean类型数据
	 */
	public void setPrefBoolean(String key, boolean value) {
		// true is stored as "1" and false as "0".
		this.setPrefInt(key, value ? 1 : 0);
	}

	/**
	 * param key
	 * param defaultValue
	 * return boolean
	 * description 获取boolean类型数据
	 */
	public boolean getPrefBoolean(String key, boolean defaultValue) {
		// Only a stored 1 reads as true, so a stored "2" reads as false.
		int prefInt = this.getPrefInt(key, defaultValue ? 1 : 0);
		return prefInt == 1;
	}

	/**
	 * param key
	 * param value
	 * return void
	 * description 设置int类型数据
	 */
	public void setPrefInt(String key, int value) {
		this.setPrefString(key, String.valueOf(value));
	}

	/**
	 * param key
	 * param defaultValue
	 * return int
	 * description 获取int类型数据
	 */
	public int getPrefInt(String key, int defaultValue) {
		String ret = this
				.getPrefString(key, String.valueOf(defaultValue));
		// Stored text that is not a number, or a stored NULL, makes parseInt throw
		// NumberFormatException.
		return Integer.parseInt(ret);
	}

	/**
	 * param key
	 * param value
	 * return void
	 * description 设置long类型数据
	 */
	public void setPrefLong(String key, long value) {
		this.setPrefString(key, String.valueOf(value));
	}

	/**
	 * param key
	 * param defaultValue
	 * return long
	 * description 获取long类型数据
	 */
	public long getPrefLong(String key, long defaultValue) {
		String ret = this
				.getPrefString(key, String.valueOf(defaultValue));
		return Long.parseLong(ret);
	}

	/**
	 * param key
	 * param value
	 * return void
	 * description 设置String类型数据
	 */
	public void setPrefString(String key, String value) {
		// Deletes the old row first so a repeated set replaces the value instead of adding a
		// second row; removePref adds the prefix itself, so it must run before key is prefixed
		// here or the key would be prefixed twice.
		this.removePref(key);
		key = this.preferencesName + "." + key;
		ContentValues cv = new ContentValues();
		cv.put("key", key);
		cv.put("value", value);
		this.databaseHelper.getWritableDatabase()
				.insert(TABLE_NAME, null, cv);
	}

	/**
	 * param key
	 * param defaultValue
	 * return String
	 * description 获取String类型数据
	 */
	public String getPrefString(String key, String defaultValue) {
		// For example, key "user" with the default name becomes "preferencesdata.user".
		key = this.preferencesName + "." + key;
		Cursor cursor = this.databaseHelper.getReadableDatabase()
				.rawQuery("select value from " + TABLE_NAME + " where key = ?",
						new String[] { key });

		if (cursor == null) {
			return defaultValue;
		}
		try {
			// Reads only the first matching row.
			if (cursor.moveToNext()) {
				return cursor.getString(0);
			}
		} catch (Exception e) {
			// Any exception while reading returns the default, and finally still closes the
			// cursor.
			return defaultValue;
		} finally {
			cursor.close();
		}
		return defaultValue;
	}

	/**
	 * Deletes every row stored under the prefixed key.
	 */
	public void removePref(String key) {
		key = this.preferencesName + "." + key;
		this.databaseHelper.getWritableDatabase().delete(TABLE_NAME, "key=?",
				new String[] { key });
	}
}
