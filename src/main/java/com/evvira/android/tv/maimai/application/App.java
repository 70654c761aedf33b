/*
 * Holds the process-wide App reference set in onCreate, runs the start-up initializers in a fixed
 * order, and keeps every registered Activity until exit finishes them.
 */
package com.evvira.android.tv.maimai.application;

import android.app.Activity;
import android.app.Application;

import com.evvira.android.tv.maimai.crash.CrashHandler;
import com.evvira.android.tv.maimai.net.NetApi;
import com.evvira.android.tv.maimai.net.NetError;
import com.evvira.android.tv.maimai.ormdb.SQLiteHelper;

import org.litepal.LitePal;
import org.xutils.x;

import java.util.ArrayList;
import java.util.List;

/**
 * 应用入口（清单中的 android:name）。onCreate 里做一次性的进程初始化，并登记打开过的 Activity，
 * 以便 exit() 时统一关闭。Fresco 由 BaseFragment.onCreate 初始化（用到 SimpleDraweeView 的布局都在 Fragment 中），
 * 这里不再重复。
 */
public class App extends Application {

    /**
     * Null until onCreate runs, so callers of getInstance must run after application start-up.
     */
    private static App instance;

    private List<Activity> activityList = new ArrayList<>();

    public static App getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        // 崩溃处理要在任何异常发生之前注册
        CrashHandler.getInstance().init(this);
        // 必须在任何 SQLiteHelper 打开 maimai.db 之前拷贝内置数据库
        SQLiteHelper.copyDatabaseFile(this);
        NetApi.init(this);
        NetError.init(this);
        x.Ext.init(this);
        LitePal.initialize(this);
    }

    /**
     * BaseActivity.onCreate 调用，登记 Activity
     */
    public void addActivity(Activity activity) {
        // The contains check keeps each Activity listed once, so exit finishes it at most once.
        if (!activityList.contains(activity)) {
            activityList.add(activity);
        }
    }

    /**
     * 关闭所有登记过的 Activity
     */
    public void exit() {
        for (Activity activity : activityList) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Clearing drops the references, so a later exit only sees activities registered after
        // this call.
        activityList.clear();
    }
}
