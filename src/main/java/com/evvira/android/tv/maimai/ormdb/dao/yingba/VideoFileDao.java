/*
 * Keeps one lazily created ORMLite Dao for VideoFile rows with String keys. The Dao is built from
 * the connection source of the SQLiteHelper that OpenHelperManager gives for the application
 * context. getVideoFileAll reads every row through that Dao. If building the Dao failed, the field
 * stays null and the query's NullPointerException is caught, so callers get null instead of a
 * list.
 */
package com.evvira.android.tv.maimai.ormdb.dao.yingba;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.video.VideoFile;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;

import java.sql.SQLException;
import java.util.List;

/**
 * Singleton Dao wrapper for the video file table.
 */
public class VideoFileDao {

    private static VideoFileDao instance = null;

    /**
     * 获得VideoFileDao单例
     */
    public static VideoFileDao getInstance() {
        if (instance == null) {
            synchronized (VideoFileDao.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // building an instance and each taking a helper.
                if (instance == null) {
                    instance = new VideoFileDao();
                }
            }
        }
        return instance;
    }

    /**
     * 本地视频表 dao
     */
    public Dao<VideoFile, String> videoFileDao;

    private VideoFileDao() {
        try {
            videoFileDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    VideoFile.class);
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
        // Gives back the helper taken by getHelper in the constructor.
        OpenHelperManager.releaseHelper();
    }

    /**
     * 查询所有视频，失败时返回null
     */
    public List<VideoFile> getVideoFileAll() {
        try {
            return videoFileDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }
}
