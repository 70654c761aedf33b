/*
 * Opens the app's ORMLite-backed SQLite database and defines its set of tables. On first creation
 * seven entity tables are created. On upgrade, four specific one-step version jumps each add a
 * single column with ALTER TABLE; every other version pair drops the LocalUser table and re-runs
 * table creation, which skips tables that already exist. copyDatabaseFile is a separate static
 * step that seeds the database file from a raw resource when no file exists yet. It must therefore
 * run before the helper first opens the database, or the seeded file is never used.
 */
package com.evvira.android.tv.maimai.ormdb;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.evvira.android.tv.maimai.R;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.MediaFile;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.entity.video.YuZhong;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.SQLException;

public class SQLiteHelper extends OrmLiteSqliteOpenHelper {

    //表的创建放在了里面，表的增删看情况，表的属性要改变，必须加版本号，在版本号后面将表删除、创建
    private static final int DATABASE_VERSION = 1;

    public static final String DATABASE_NAME="maimai.db";

    public SQLiteHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
        // Exceptions from table creation are only printed inside createTables, so onCreate
        // completes even when a table could not be created.
        createTables(connectionSource);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        // Each branch matches one exact old/new pair. A jump over several versions, for example 9
        // to 11, matches none and falls through to the drop-and-recreate path, which loses the
        // stored LocalUser rows.
        if (oldVersion == 9 && newVersion == 10) {// Android 用户表增加是否超管
            upgrade9To10(db);
        } else if (oldVersion == 13 && newVersion == 14) {// 本地用户表：或VIP时间
            upgrade13To14(db);
        } else if (oldVersion == 14 && newVersion == 15) {// 好友列表内新增房间类型
            upgrade14To15(db);
        } else if(oldVersion == 15 && newVersion == 16){//用户表增加jmId列
            upgrade15To16(db);
        } else {
            // 不兼容旧数据时默认升级处理
            version2Drop(connectionSource);// 删除用户信息表
            createTables(connectionSource);
        }
    }


    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        super.onDowngrade(db, oldVersion, newVersion);
    }

    /**
     * 创建表,增加本地表是在这。
     * @param connectionSource
     */
    private void createTables(ConnectionSource connectionSource) {
        // createTableIfNotExists makes each call a no-op for a table that is already present, so
        // this can run right after version2Drop. An SQLException skips the remaining creates in
        // this list.
        try {
            TableUtils.createTableIfNotExists(connectionSource, LocalUser.class);
            TableUtils.createTableIfNotExists(connectionSource, VideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithVideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, YuZhong.class);
            TableUtils.createTableIfNotExists(connectionSource, MediaFile.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithCang.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithChooseMusic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 删除LocalUser表，并创建其余尚不存在的表
     * @param connectionSource
     */
    private void version2Drop(ConnectionSource connectionSource) {
        try {
            // ignoreErrors is false, so a missing LocalUser table throws here and the creates
            // below are skipped; the createTables call that follows in onUpgrade still creates
            // those tables.
            TableUtils.dropTable(connectionSource, LocalUser.class, false);

            TableUtils.createTableIfNotExists(connectionSource, VideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithVideoFile.class);
            TableUtils.createTableIfNotExists(connectionSource, YuZhong.class);
            TableUtils.createTableIfNotExists(connectionSource, MediaFile.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithCang.class);
            TableUtils.createTableIfNotExists(connectionSource, LocalUserWithChooseMusic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 9到10，增加字段
     * @param db
     */
    private void upgrade9To10(SQLiteDatabase db) {
        // Rows that already exist get the column default, 0 here, so older users read as not
        // having the flag.
        db.execSQL("Alter table local_user add column superman int default 0;");
    }

    /**
     * 13到14，增加字段
     * @param db
     */
    private void upgrade13To14(SQLiteDatabase db) {
        db.execSQL("Alter table local_user add column VIPTime long default 0;");
    }

    /**
     * @param db
     */
    private void upgrade14To15(SQLiteDatabase db) {
        db.execSQL("Alter table friend add column roomType int default 0;");
    }

    /**
     * @param db
     */
    private void upgrade15To16(SQLiteDatabase db) {
        // Existing rows get an empty string rather than null for the new text column.
        db.execSQL("Alter table local_user add column jmId text default '';");
    }


    /**
     * Seeds the database file from the raw resource only when no file exists at the database path.
     * An existing file is left untouched, even an empty or outdated one.
     */
    public static void copyDatabaseFile(Context context) {
        File selDataFile = context.getDatabasePath(SQLiteHelper.DATABASE_NAME);
        if (selDataFile.exists()) {
            return;
        }

        File dir = selDataFile.getParentFile();
        if (!dir.exists()) {
            try {
                // mkdirs reports failure by returning false rather than throwing, so a directory
                // that cannot be made shows up later as an exception from createNewFile or the
                // stream, which is caught below.
                dir.mkdirs();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        InputStream inputStream = null;
        FileOutputStream fileOutputStream = null;
        try {
            selDataFile.createNewFile();
            inputStream = context.getResources().openRawResource(
                    R.raw.maimai);
            byte[] buffer = new byte[8192];
            int length;

            fileOutputStream = new FileOutputStream(selDataFile);
            // read() may return fewer bytes than asked for, so it is called until the end of the stream
            while ((length = inputStream.read(buffer)) != -1) {
                fileOutputStream.write(buffer, 0, length);
            }
            fileOutputStream.flush();
        } catch (Exception e) {
            // Errors are only logged; the caller gets no signal that the copy failed. The partial
            // file is removed so that the next start copies again.
            e.printStackTrace();
            selDataFile.delete();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (fileOutputStream != null) {
                    fileOutputStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
