/*
 * Debounces clicks app-wide with one shared timestamp, so a call from any caller restarts the
 * window for all callers.
 */
package com.evvira.android.tv.maimai.utils;

import android.os.SystemClock;

/**
 * 通用工具
 */
public class ConstantUtils {

    /**
     * 两次点击的最小间隔（毫秒）
     */
    private static final int MIN_CLICK_DELAY_TIME = 1000;
    private static long lastClickTime;

    /**
     * 距上次调用不足 MIN_CLICK_DELAY_TIME 时返回 true（快速点击）
     */
    public static synchronized boolean isFastClick() {
        long time = SystemClock.elapsedRealtime();
        boolean fast = lastClickTime != 0 && time - lastClickTime < MIN_CLICK_DELAY_TIME;
        // Even a rejected click moves the timestamp, so steady rapid tapping keeps being rejected.
        lastClickTime = time;
        return fast;
    }
}
