package com.evvira.android.tv.maimai.widget;

import android.widget.Toast;

import com.evvira.android.tv.maimai.application.App;

/**
 * 用 Application 的 Context 弹出短时 Toast，调用线程需有 Looper（主线程或自己 prepare 过的线程）。
 */
public class ToastUtil {

    public static void showMessage(String msg) {
        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_SHORT).show();
    }
}
