/*
 * Manages a per-user favourites table of LocalUserWithCang rows, each linking a user id to a video
 * file id. A lazily built singleton creates the ORMLite Dao through the shared SQLiteHelper and
 * releases the helper in finalize. Adding first loads the user's existing favourites and inserts
 * the row only when no entry has the same video file id. Removal queries the rows that match both
 * ids and deletes all of them.
 */
package com.evvira.android.tv.maimai.ormdb.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.LocalUserWithCang;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.VideoFileDao;

import java.sql.SQLException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocalUserWithCangDao {

    private static LocalUserWithCangDao instance = null;

    /**
     * 获得LocalUserWithCangDao单例
     *
     * @return LocalUserWithCangDao对象
     */
    public static LocalUserWithCangDao getInstance() {
        if (instance == null) {
            synchronized (VideoFileDao.class) {
                if (instance == null) {
                    instance = new LocalUserWithCangDao();
                }
            }
        }
        return instance;
    }

    /**
     * 本地用户收藏表 dao
     */
    public Dao<LocalUserWithCang, String> localUserWithCangDao;

    /**
     * 本地用户收藏表 dao
     * 获取localUserWithCangDao,初始化获取。
     */
    private LocalUserWithCangDao() {
        try {
            localUserWithCangDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    LocalUserWithCang.class);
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
     * 添加收藏，已收藏的视频不重复添加
     *
     * @param localUserWithCang localUserWithCang
     * @return true, false
     */
    public boolean saveToCangFromUserId(LocalUserWithCang localUserWithCang) {
        try {
            // If this query fails it returns null, which the check below treats like an empty
            // list, so the row is then inserted without a duplicate check.
            List<LocalUserWithCang> cangList = LocalUserWithCangDao.getInstance().getCangListFromUserId(localUserWithCang.getUserId());
            if (cangList == null || cangList.size() == 0) {
                localUserWithCangDao.create(localUserWithCang);
                return true;
            }

            boolean isHas = false;
            for (int i = 0; i < cangList.size(); i++) {
                LocalUserWithCang existing = cangList.get(i);

                // A stored entry with a null videoFileId throws here; the handler then returns
                // false and nothing is inserted.
                if (existing.getVideoFileId() .equals( localUserWithCang.getVideoFileId() )) {
                    isHas = true;
                    break;
                }
            }

            if (!isHas) {
                localUserWithCangDao.create(localUserWithCang);
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
        // Also true when the video was already a favourite and no row was added, so true means the
        // video is now a favourite, not that a row was inserted.
        return true;
    }

    /**
     * 查询用户的收藏列表
     *
     * @param userId
     * @return List<LocalUserWithCang>
     */
    public List<LocalUserWithCang> getCangListFromUserId(String userId) {
        try {
            Map<String, Object> fieldValues = new HashMap<>();
            // Matches rows by the userId column only; a user with no favourites yields an empty
            // list.
            fieldValues.put("userId", userId);
            return localUserWithCangDao.queryForFieldValues(fieldValues);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 删除,取消收藏
     *
     * @param localUserWithCang localUserWithCang
     * @return true, false
     */
    public boolean deleteToCangFromUserId(LocalUserWithCang localUserWithCang) {
        try {
            List<LocalUserWithCang> localUserWithCangList = localUserWithCangDao.queryBuilder().where().eq("userId", localUserWithCang.getUserId()).and().eq("videoFileId", localUserWithCang.getVideoFileId()).query();
            // Every row matching both ids is deleted, so duplicate entries go together; the result
            // is true only when at least one row was deleted.
            if ( localUserWithCangDao.delete(localUserWithCangList) > 0) {
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
