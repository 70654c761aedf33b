/*
 * Gives the app one shared access point to the LocalUser table, keyed by a String user id.
 * getInstance lazily builds the single instance. Its constructor gets the shared SQLiteHelper
 * through OpenHelperManager and creates the ORMLite Dao, and finalize releases that helper. The
 * save, query and delete methods print SQL and null-pointer errors and return false or null. The
 * single-column setters all go through updateColumnValue, which changes one named column of the
 * row with a matching id.
 */
package com.evvira.android.tv.maimai.ormdb.dao;

import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.evvira.android.tv.maimai.application.App;
import com.evvira.android.tv.maimai.entity.video.LocalUser;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;

import java.sql.SQLException;
import java.util.List;

public class LocalUserDao {

    private static LocalUserDao instance = null;

    /**
     * 获得LocalUserDao单例
     *
     * @return LocalUserDao对象
     */
    public static LocalUserDao getInstance() {
        if (instance == null) {
            synchronized (LocalUserDao.class) {
                if (instance == null) {
                    instance = new LocalUserDao();
                }
            }
        }
        return instance;
    }

    /**
     * 本地用户表 dao
     */
    public Dao<LocalUser, String> userDao;

    /**
     * 本地用户表 dao
     * 获取userDao,初始化获取。
     */
    private LocalUserDao() {
        try {
            userDao = DaoManager.createDao(
                    OpenHelperManager.getHelper(App.getInstance(), SQLiteHelper.class).getConnectionSource(),
                    LocalUser.class);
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
        // Balances the getHelper call made in the constructor.
        OpenHelperManager.releaseHelper();
    }

    /***
     * 保存用户类
     *
     * @param localUser 用户类
     * @return true, false
     */
    public boolean saveUserLogin(LocalUser localUser) {
        // localUser must carry a userId; a null localUser or a null userDao ends in the
        // NullPointerException handler and returns false.
        try {
            LocalUser user = userDao.queryForId(localUser.getUserId());
            if (user != null) {
                // For an existing row only these eight columns are overwritten; every other stored
                // column keeps its value.
                UpdateBuilder<LocalUser, String> updateBuilder = userDao.updateBuilder();
                updateBuilder.updateColumnValue("loginAccount", localUser.getLoginAccount());
                updateBuilder.updateColumnValue("loginPassword", localUser.getLoginPassword());
                updateBuilder.updateColumnValue("phone", localUser.getPhone());
                updateBuilder.updateColumnValue("isAutoLogin", localUser.getIsAutoLogin());
                updateBuilder.updateColumnValue("isLogin", localUser.getIsLogin());
                updateBuilder.updateColumnValue("token", localUser.getToken());
                updateBuilder.updateColumnValue("deviceSerial", localUser.getDeviceSerial());
                updateBuilder.updateColumnValue("isRegister", localUser.getIsRegister());
                updateBuilder.where().idEq(localUser.getUserId());
                userDao.update(updateBuilder.prepare());
            } else {
                userDao.create(localUser);
            }
            // Reloads localUser from the row, so after an update it also carries the stored values of
            // the columns not set above.
            userDao.refresh(localUser);
            return true;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }

    /***
     * 删除一个用户
     *
     * @param localUser 用户类
     */
    public void deleteUser(LocalUser localUser) {
        try {
            // An id with no row is not an error; no row is removed.
            userDao.deleteById(localUser.getUserId());
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
    }

    /***
     * 查询所有用户
     *
     * @return 所有用户对象
     */
    public List<LocalUser> getUserAll() {
        try {
            // Returns null, not an empty list, when the query fails, so callers must check for
            // null.
            return userDao.queryForAll();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }

    /***
     * 根据用户id号获取用户对象
     *
     * @param userId 用户id
     * @return 用户类
     */
    public LocalUser getUserByUserId(String userId) {
        try {
            // Null both when no row has this id and when the query fails.
            return userDao.queryForId(userId);
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return null;
    }

    public void updateLoginAccount(String userId, String loginAccount) {

        // The column names passed by these setters go straight into the UPDATE statement, so they
        // must match LocalUser's column names.
        updateColumnValue(userId, "loginAccount", loginAccount);
    }

    public void updateLoginPassword(String userId, String loginPassword) {
        updateColumnValue(userId, "loginPassword", loginPassword);
    }

    public void updatePhone(String userId, String phone) {
        updateColumnValue(userId, "phone", phone);
    }

    public void updateIsAutoLogin(String userId, String isAutoLogin) {
        updateColumnValue(userId, "isAutoLogin", isAutoLogin);
    }

    public void updateIsLogin(String userId, String isLogin) {
        updateColumnValue(userId, "isLogin", isLogin);
    }

    public void updateToken(String userId, String token) {
        updateColumnValue(userId, "token", token);
    }

    public void updateDeviceSerial(String userId, String deviceSerial) {
        updateColumnValue(userId, "deviceSerial", deviceSerial);
    }

    public void updateIsRegister(String userId, String isRegister) {
        updateColumnValue(userId, "isRegister", isRegister);
    }

    /**
     * 更新指定用户的某一列数据
     * @param userId
     * @param columnName
     * @param columnValue
     */
    public void updateColumnValue(String userId, String columnName, String columnValue) {
        // The builder is obtained outside the try, so a null userDao throws NullPointerException
        // to the caller. SQL errors are only printed, and an unknown user id simply updates no
        // row.
        UpdateBuilder<LocalUser, String> updateBuilder = userDao.updateBuilder();
        try {
            updateBuilder.updateColumnValue(columnName, columnValue);
            updateBuilder.where().idEq(userId);
            userDao.update(updateBuilder.prepare());
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /***
     * 根据 LocalUser更新User相关信息，保留原登录密码
     * @param localUser
     */
    public boolean updateByUser(LocalUser localUser) {

        if (localUser == null) {
            return false;
        }
        try {
            LocalUser user = userDao.queryForId(localUser.getUserId());
            if (user != null){
                // The stored password is copied onto localUser before the full-row update. Every
                // other column then takes localUser's values, nulls included, while the password
                // stays as it was saved.
                localUser.setLoginPassword(user.getLoginPassword());
                userDao.update(localUser);
                return true;
            }
            // Returns false without inserting when no row exists for the id, whereas saveUserLogin
            // creates the row in that case.
            return false;
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            e.printStackTrace();
        }
        return false;
    }


}
