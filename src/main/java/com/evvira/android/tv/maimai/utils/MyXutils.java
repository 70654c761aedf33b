/*
 * Wraps an xUtils3 GET download. Map entries become request parameters, auto-resume is on, and the
 * library's progress callback is forwarded to the caller's XDownLoadCallBack. Success hands over
 * the File, an error hands over the exception message as a String, progress passes straight
 * through, and onFinished follows every outcome. Cancellation, waiting and start are not
 * forwarded, so a cancelled download is seen only as onFinished.
 */
package com.evvira.android.tv.maimai.utils;

import android.util.Log;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

import java.io.File;
import java.util.Map;

/**
 * xUtils3 网络请求的封装
 */
public class MyXutils {

    private static final String TAG = "MyXutils";

    /**
     * 下载文件（GET）。成功回调 onResponse(File)；失败回调 onResponse(String) 给出错误信息；
     * 下载中回调 onLoading；结束（成功、失败或取消）回调 onFinished。
     */
    public static void downLoadFile(String url, Map<String, String> params, final XDownLoadCallBack callBack) {
        RequestParams requestParams = new RequestParams(url);
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                requestParams.addParameter(entry.getKey(), entry.getValue());
            }
        }
        // Auto-resume lets xUtils continue a partly downloaded file instead of starting again.
        requestParams.setAutoResume(true);
        x.http().get(requestParams, new Callback.ProgressCallback<File>() {
            @Override
            public void onSuccess(File result) {
                callBack.onResponse(result);
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                Log.e(TAG, "downLoadFile error: " + ex);
                // String.valueOf turns a null message into "null", and the String argument selects
                // the failure overload.
                callBack.onResponse(String.valueOf(ex.getMessage()));
            }

            @Override
            public void onCancelled(CancelledException cex) {
            }

            @Override
            public void onFinished() {
                callBack.onFinished();
            }

            @Override
            public void onWaiting() {
            }

            @Override
            public void onStarted() {
            }

            @Override
            public void onLoading(long total, long current, boolean isDownloading) {
                callBack.onLoading(total, current, isDownloading);
            }
        });
    }

    /**
     * The argument type of onResponse tells success (File) from failure (String).
     */
    public interface XDownLoadCallBack {
        void onResponse(String response);

        void onResponse(File file);

        void onLoading(long total, long current, boolean isDownloading);

        void onFinished();
    }
}
