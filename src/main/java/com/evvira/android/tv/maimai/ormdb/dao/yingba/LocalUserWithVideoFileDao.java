/*
 * Lazily created singleton that wraps an ORMLite Dao for table local_user_with_video_file. The Dao
 * is built from the SQLiteHelper obtained through OpenHelperManager with the App instance, so the
 * first use must come after App.onCreate. Saving checks each row against the user's stored rows
 * and inserts only new video ids, and reading returns a user's rows. Failures in either path are
 * printed and turned into false or an empty list.
 */
package com.evvira.android.tv.maimai.ormdb.dao.yingba;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.video.LocalUserWithVideoFile;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Singleton Dao wrapper for the user's 影吧 videos, one row per user and video.
 */
public class LocalUserWithVideoFileDao {

    private static LocalUserWithVideoFileDao instance = null;

    /**
     * 获得LocalUserWithVideoFileDao单例
     */
    public static LocalUserWithVideoFileDao getInstance() {
        if (instance == null) {
            synchronized (LocalUserWithVideoFileDao.class) {
                if (instance == null) {
                    instance = new LocalUserWithVideoFileDao();
                }
            }
        }
        return instance;
    }

    /**
     * 用户影吧表 dao
     */
    public Dao<LocalUserWithVideoFile, String> localUserWithVideoFileDao;

    private LocalUserWithVideoFileDao() {
        try {
            // If createDao fails, the field stays null; the query path then catches the resulting
            // NullPointerException and returns an empty list.
            localUserWithVideoFileDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    LocalUserWithVideoFile.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 回收时释放数据库helper
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        OpenHelperManager.releaseHelper();
    }

    /**
     * 添加视频到用户影吧，该用户已有的视频不重复添加
     *
     * @param localUserWithVideoFileList 待添加的行
     * @return true, false
     */
    public boolean saveVideoFileFromUserId(final List<LocalUserWithVideoFile> localUserWithVideoFileList) {
        try {
            // The whole list is handled inside one callBatchTasks call, and any exception from it
            // leads to a false return.
            localUserWithVideoFileDao.callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (LocalUserWithVideoFile localUserWithVideoFile : localUserWithVideoFileList) {
                        boolean isHas = false;
                        // Stored rows are re-read for each incoming row, so a row created earlier
                        // in the same list is found too. Example: two rows for user u with video 5
                        // produce one insert.
                        for (LocalUserWithVideoFile existing : getVideoFileIdListFromUserId(localUserWithVideoFile.getUserId())) {
                            if (existing.getVideoFileId().equals(localUserWithVideoFile.getVideoFileId())) {
                                isHas = true;
                                break;
                            }
                        }
                        if (!isHas) {
                            localUserWithVideoFileDao.create(localUserWithVideoFile);
                        }
                    }
                    return null;
                }
            });
            // Returns true once the batch finishes, even when every row was already present and
            // nothing was inserted.
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * 查询用户影吧中的视频，失败或没有时返回空列表
     *
     * @param userId 用户id
     * @return List<LocalUserWithVideoFile>
     */
    public List<LocalUserWithVideoFile> getVideoFileIdListFromUserId(String userId) {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            // The key is the column name, which ORMLite takes from the field name userId.
            fieldValues.put("userId", userId);
            return localUserWithVideoFileDao.queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Returns a fresh empty list both on failure and when there are no rows, so callers cannot
        // tell the two apart.
        return new ArrayList<>();
    }
}
