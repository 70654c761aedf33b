/*
 * Opens the local SQLite file "WuGu_MaiMai.db3" at version 1 and caches one SQLiteDatabase handle
 * per helper. On first creation it builds the preference table through PreferencesDB.init, and
 * upgrades do nothing. The overridden getters reuse the cached handle, and close drops it so the
 * next getter opens a new one.
 */
package com.evvira.android.tv.maimai.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/***
 * 操作本地sqlite数据库
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    protected static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static String DATABASE_NAME = "WuGu_MaiMai.db3";
    private SQLiteDatabase db;

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        PreferencesDB.init(db);// 配置表
    }

    public DatabaseHelper(Context context) {
        // database name & database version
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Builds a new helper on every call, so cached handles are not shared between callers.
     */
    public static synchronized DatabaseHelper getHelper(Context context) {
        return new DatabaseHelper(context);
    }

    /***
     * 获取写数据库
     */
    @Override
    public SQLiteDatabase getWritableDatabase() {
        if (db == null) {
            db = super.getWritableDatabase();
        } else if (db.isReadOnly()) {
            this.close();
            db = super.getWritableDatabase();
        }
        return db;
    }

    /**
     * 获取读数据
     */
    @Override
    public SQLiteDatabase getReadableDatabase() {
        // Returns whatever handle is cached, which may be one opened as writable.
        if (db == null) {
            db = super.getReadableDatabase();
        }
        return db;
    }

    @Override
    public void close() {
        // Does nothing when no handle is cached or the cached one is already closed.
        if (db == null || !db.isOpen()) {
            return;
        }
        db.close();
        db = null;
    }

}
