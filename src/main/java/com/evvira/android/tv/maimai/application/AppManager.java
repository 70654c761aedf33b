/*
 * Lazily created, synchronized singleton. AppExit forwards to App's exit, so it depends on
 * App.onCreate having set the App instance.
 */
package com.evvira.android.tv.maimai.application;

import android.content.Context;

/**
 * 应用退出管理（单例）。Activity 的登记在 App 中，退出时关闭全部 Activity。
 */
public class AppManager {

    private static AppManager instance;

    private AppManager() {
    }

    public static synchronized AppManager getAppManager() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 退出应用：结束所有已登记的 Activity
     */
    public void AppExit(Context context) {
        App.getInstance().exit();
    }
}
