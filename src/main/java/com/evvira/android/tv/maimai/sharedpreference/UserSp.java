package com.evvira.android.tv.maimai.sharedpreference;

import android.content.Context;

/**
 * 当前用户信息，保存在 "user_sp" 文件中
 */
public class UserSp extends CommonSp {

    private static final String SP_NAME = "user_sp";
    private static final String KEY_USER_ID = "userId";

    private static UserSp instance;

    private UserSp(Context context) {
        super(context, SP_NAME);
    }

    /**
     * The application context is kept, so no activity is retained.
     */
    public static synchronized UserSp getInstance(Context context) {
        if (instance == null) {
            instance = new UserSp(context.getApplicationContext());
        }
        return instance;
    }

    public void setUserId(String userId) {
        setValue(KEY_USER_ID, userId);
    }

    /**
     * @param defaultValue returned when no user id is stored
     */
    public String getUserId(String defaultValue) {
        return getValue(KEY_USER_ID, defaultValue);
    }
}
