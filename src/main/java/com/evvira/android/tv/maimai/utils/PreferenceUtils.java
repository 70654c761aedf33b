/*
 * Reads int settings from the private "config" preferences file, with 0 as the default when the
 * caller gives none.
 */
package com.evvira.android.tv.maimai.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences（文件 config）的读写工具。
 */
public class PreferenceUtils {

    private static final String SP_NAME = "config";

    /**
     * This is fetched on every call; the framework caches one instance per name, so repeated calls
     * are cheap.
     */
    private static SharedPreferences getSp(Context context) {
        return context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 读取 int，未保存时返回 0
     */
    public static int getInt(Context context, String key) {
        return getInt(context, key, 0);
    }

    /**
     * 读取 int，未保存时返回 defValue（只读，不写入）
     */
    public static int getInt(Context context, String key, int defValue) {
        return getSp(context).getInt(key, defValue);
    }
}
