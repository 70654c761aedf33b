/*
 * Keeps each local user's chosen and to-sing music in one ORMLite table, where a row ties a userId
 * to a videoFileId and carries a toChooseType, a toSingType and a date. One row can be in a choose
 * list and a sing list at the same time. So saving first tries to reuse the user's existing row
 * for that video, and the delete methods blank one type column instead of deleting a row the other
 * list still needs. The list queries return rows newest date first, and re-saving a video already
 * in a list only refreshes its date, which moves it to the front. The data methods share the one
 * Dao built in the private constructor, and they print errors and return null or false.
 */
package com.evvira.android.tv.maimai.ormdb.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.LocalUserWithChooseMusic;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;
import com.evvira.android.tv.maimai.ormdb.dao.yingba.VideoFileDao;

import java.sql.SQLException;
import java.util.Date;
import java.util.List;

public class LocalUserWithChooseMusicDao {

    /**
     * Lazily created single instance; getInstance is the only way to get one because the
     * constructor is private.
     */
    private static LocalUserWithChooseMusicDao instance;
    /**
     * ORMLite Dao with String ids. It stays null if createDao fails, and then the list queries
     * return null through their NullPointerException catch while the other methods return false.
     */
    public Dao<LocalUserWithChooseMusic, String> localUserWithChooseMusicDao;

    /**
     * Double-checked lazy creation: the outer null test skips the lock once the instance exists,
     * and the inner test stops two threads that both passed the outer one from each building an
     * instance.
     */
    public static LocalUserWithChooseMusicDao getInstance() {
        if (instance == null) {
            synchronized (VideoFileDao.class) {
                if (instance == null) {
                    instance = new LocalUserWithChooseMusicDao();
                }
            }
        }
        return instance;
    }

    /**
     * Takes the app's SQLiteHelper from OpenHelperManager, which counts its users, and builds the
     * Dao on that helper's connection source; a SQLException is only printed.
     */
    private LocalUserWithChooseMusicDao() {
        try {
            localUserWithChooseMusicDao = DaoManager.createDao(OpenHelperManager
                            .getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    LocalUserWithChooseMusic.class);
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * Gives back the helper taken in the constructor, so OpenHelperManager's user count can fall
     * again.
     */
    @Override
    protected void finalize() throws Throwable {
        super.finalize();

        OpenHelperManager.releaseHelper();
    }

    /**
     * Adds the argument's video to the user's choose list of its toChooseType and returns true
     * unless an exception is thrown.
     */
    public boolean saveToMusicListFromUserId(LocalUserWithChooseMusic localUserWithChooseMusic) {
        try {
            List<LocalUserWithChooseMusic> toChooseMusicListFromUserId = LocalUserWithChooseMusicDao.getInstance().getMusicListFromToChooseType(localUserWithChooseMusic.getUserId(),localUserWithChooseMusic.getToChooseType());
            // A null list, which the query returns on error, is handled like an empty one.
            if (toChooseMusicListFromUserId == null || toChooseMusicListFromUserId.size() == 0) {
                // a row for this pair that is only in a sing list takes the choose type instead of a second row
                if (!LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(localUserWithChooseMusic,true,false,true)) {
                    localUserWithChooseMusicDao.create(localUserWithChooseMusic);
                }
                return true;
            }
            // Scans the newest-first rows for the same videoFileId. A match means the video is
            // already in this list, so only the date column is updated, which puts it first in
            // getMusicListFromToChooseType's order.
            boolean isExistVideoFile = false;
            for (int i = 0; i < toChooseMusicListFromUserId.size(); i++) {
                // A stored row with a null videoFileId throws here, and the catch then makes the
                // method return false.
                if (toChooseMusicListFromUserId.get(i).getVideoFileId().equals(localUserWithChooseMusic.getVideoFileId())) {
                    isExistVideoFile = true;
                    LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(localUserWithChooseMusic,false,false,true);
                    break;
                }
            }
            // Not yet in this list: move the user's existing row for this video into the type, and
            // create a row only when that update changed nothing. Example: u1 has video 3 in type
            // 2 and adds video 7, whose row already has choose type 1; that row is switched to
            // type 2 and so leaves its old choose list.
            if (!isExistVideoFile && !LocalUserWithChooseMusicDao.getInstance().updateMusicFromParams(localUserWithChooseMusic,true,false,true)) {
                localUserWithChooseMusicDao.create(localUserWithChooseMusic);
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Returns the user's rows whose toChooseType equals typeIndex, newest date first. An empty
     * list means nothing matched; null means a database error or a missing Dao.
     */
    public List<LocalUserWithChooseMusic> getMusicListFromToChooseType(String userId,String typeIndex) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            queryBuilder.orderBy("date", false);
            queryBuilder.where().eq("userId",userId).and().eq("toChooseType", typeIndex);
            return localUserWithChooseMusicDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same query as getMusicListFromToChooseType, matched on the toSingType column instead.
     */
    public List<LocalUserWithChooseMusic> getMusicListFromToSingType(String userId,String typeIndex) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            queryBuilder.orderBy("date", false);
            queryBuilder.where().eq("userId",userId).and().eq("toSingType",typeIndex);
            return localUserWithChooseMusicDao.query(queryBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Looks up the user's row for this video, then sets only the flagged columns: toChooseType and
     * toSingType are copied from the argument, and date becomes the current time. Returns true
     * only if a row existed and the update changed at least one row. The update hits every row for
     * the user and video pair, not just the one read. Any exception, including unboxing a null
     * Boolean flag, gives false.
     */
    public boolean updateMusicFromParams(LocalUserWithChooseMusic localUserWithChooseMusic,
                                         Boolean isUpdateChooseType, Boolean isUpdateSingType, Boolean isUpdateDate) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            UpdateBuilder<LocalUserWithChooseMusic, String> updateBuilder = localUserWithChooseMusicDao.updateBuilder();
            queryBuilder.where().eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId());
            // The row read here only proves the pair exists; its values are not used.
            LocalUserWithChooseMusic localUserWithChooseMusicOld = queryBuilder.queryForFirst();
            if (localUserWithChooseMusicOld != null) {
                if (isUpdateChooseType) {
                    updateBuilder.updateColumnValue("toChooseType", localUserWithChooseMusic.getToChooseType()).where()
                            .eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId());
                }
                if (isUpdateSingType) {
                    updateBuilder.updateColumnValue("toSingType", localUserWithChooseMusic.getToSingType()).where()
                            .eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId());
                }
                if (isUpdateDate) {
                    updateBuilder.updateColumnValue("date", new Date(System.currentTimeMillis())).where()
                            .eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId());
                }
                int updateNum = localUserWithChooseMusicDao.update(updateBuilder.prepare());
                if (updateNum > 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Takes one video out of the user's choose list of the argument's toChooseType. If that row
     * also has toSingType "1", it is kept with toChooseType set to empty so it stays in that sing
     * list; otherwise the matching rows are deleted. Returns whether any row was changed or
     * removed.
     */
    public boolean deleteToMusicListFromUserId(LocalUserWithChooseMusic localUserWithChooseMusic) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            queryBuilder.where().eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId()).and().eq("toChooseType",localUserWithChooseMusic.getToChooseType()).and().eq("toSingType","1");
            LocalUserWithChooseMusic toChooseMusic = queryBuilder.queryForFirst();
            if(toChooseMusic != null){
                UpdateBuilder<LocalUserWithChooseMusic, String> updateBuilder = localUserWithChooseMusicDao.updateBuilder();
                // The update repeats all four conditions of the lookup, so it changes the found
                // row and any duplicates of it.
                updateBuilder.updateColumnValue("toChooseType","").where().eq("userId", toChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId()).and().eq("toChooseType",toChooseMusic.getToChooseType()).and().eq("toSingType","1");
                int updateNum = localUserWithChooseMusicDao.update(updateBuilder.prepare());
                if (updateNum > 0) {
                    return true;
                }
                return false;
            }else {
                // Rows whose toSingType is anything other than "1", including empty, are removed
                // outright here.
                DeleteBuilder<LocalUserWithChooseMusic, String> deleteBuilder = localUserWithChooseMusicDao.deleteBuilder();
                deleteBuilder.where().eq("userId", localUserWithChooseMusic.getUserId()).and().eq("videoFileId",localUserWithChooseMusic.getVideoFileId()).and().eq("toChooseType",localUserWithChooseMusic.getToChooseType());
                int deleteNum = deleteBuilder.delete();
                if (deleteNum > 0) {
                    return true;
                }
                return false;
            }

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * empties a user's whole choose list of one type. Rows that also have toSingType "1" are only
     * blanked, so they keep their place in the sing list; the other rows of this type are deleted.
     */
    public boolean deleteToChooseMusicListAll(LocalUser localUser,String toChooseType) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            queryBuilder.where().eq("userId", localUser.getUserId()).and().eq("toChooseType",toChooseType).and().eq("toSingType","1");
            LocalUserWithChooseMusic toChooseMusic = queryBuilder.queryForFirst();
            if(toChooseMusic != null){
                UpdateBuilder<LocalUserWithChooseMusic, String> updateBuilder = localUserWithChooseMusicDao.updateBuilder();
                updateBuilder.updateColumnValue("toChooseType","").where().eq("userId", localUser.getUserId()).and().eq("toChooseType",toChooseType).and().eq("toSingType","1");
                int updateNum = localUserWithChooseMusicDao.update(updateBuilder.prepare());
                // the blanked rows no longer match, so this deletes the rest of the list
                DeleteBuilder<LocalUserWithChooseMusic, String> deleteBuilder = localUserWithChooseMusicDao.deleteBuilder();
                deleteBuilder.where().eq("userId", localUser.getUserId()).and().eq("toChooseType",toChooseType);
                deleteBuilder.delete();
                // The result reflects only the blanked rows; the count from the delete above does
                // not affect it.
                if (updateNum > 0) {
                    return true;
                }
                return false;
            }else {
                DeleteBuilder<LocalUserWithChooseMusic, String> deleteBuilder = localUserWithChooseMusicDao.deleteBuilder();
                deleteBuilder.where().eq("userId", localUser.getUserId()).and().eq("toChooseType",toChooseType);
                int deleteNum = deleteBuilder.delete();
                if (deleteNum > 0) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * mirror of deleteToChooseMusicListAll for a sing list: rows that are still in a choose list,
     * of any type, are only blanked, and the user's other rows of this sing type are deleted.
     */
    public boolean deleteToSingMusicListAll(LocalUser localUser,String toSingType) {
        try {
            QueryBuilder<LocalUserWithChooseMusic, String> queryBuilder = localUserWithChooseMusicDao.queryBuilder();
            // SQL's != does not match a NULL column, so rows whose toChooseType is NULL are not
            // blanked here and fall to the delete below.
            queryBuilder.where().eq("userId", localUser.getUserId()).and().ne("toChooseType","").and().eq("toSingType",toSingType);
            LocalUserWithChooseMusic toSingMusic = queryBuilder.queryForFirst();
            if(toSingMusic != null){
                UpdateBuilder<LocalUserWithChooseMusic, String> updateBuilder = localUserWithChooseMusicDao.updateBuilder();
                updateBuilder.updateColumnValue("toSingType","").where().eq("userId", localUser.getUserId()).and().ne("toChooseType","").and().eq("toSingType",toSingType);
                int updateNum = localUserWithChooseMusicDao.update(updateBuilder.prepare());
                // the blanked rows no longer match, so this deletes the rest of the list
                DeleteBuilder<LocalUserWithChooseMusic, String> deleteBuilder = localUserWithChooseMusicDao.deleteBuilder();
                deleteBuilder.where().eq("userId", localUser.getUserId()).and().eq("toSingType",toSingType);
                deleteBuilder.delete();
                // As in deleteToChooseMusicListAll, true here means that some row was blanked.
                if (updateNum > 0) {
                    return true;
                }
                return false;
            }else {
                DeleteBuilder<LocalUserWithChooseMusic, String> deleteBuilder = localUserWithChooseMusicDao.deleteBuilder();
                deleteBuilder.where().eq("userId", localUser.getUserId()).and().eq("toSingType",toSingType);
                int deleteNum = deleteBuilder.delete();
                if (deleteNum > 0) {
                    return true;
                }
                return false;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

}
