/*
 * Stand-in for LitePal's org.litepal.tablemanager.Connector (the LitePal ORM library, not served by
 * the Maven registry here). Only getDatabase(), which FragmentChooseFile calls, is provided: it opens
 * (creating when missing) the LitePal database through an SQLiteOpenHelper. No LitePal models are
 * declared in this app (there is no litepal.xml), so the database has no tables.
 */
package org.litepal.tablemanager;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.litepal.LitePal;

public class Connector {

    private static final String DB_NAME = "litepal.db";

    private static SQLiteOpenHelper sHelper;

    public static synchronized SQLiteDatabase getDatabase() {
        if (sHelper == null) {
            sHelper = new SQLiteOpenHelper(LitePal.getContext(), DB_NAME, null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        return sHelper.getWritableDatabase();
    }
}
