/*
 * Passes error messages straight to Log.e with the caller's tag.
 */
package com.evvira.android.tv.maimai.utils;

import android.util.Log;

/**
 * 日志输出
 */
public class CusLog {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
