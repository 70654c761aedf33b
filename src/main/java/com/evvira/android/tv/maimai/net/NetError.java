/*
 * Holds the network error messages the listener shows, read once from string resources, plus a
 * code-to-message map that getError looks up.
 */
package com.evvira.android.tv.maimai.net;

import android.content.Context;

import com.evvira.android.tv.maimai.R;

import java.util.HashMap;
import java.util.Map;

/**
 * 用于存放中文的错误提示
 */
public class NetError {
    /** JSON解析失败 */
    public static String JSON_ERROR;
    /** 网络不可用 */
    public static String NET_DISABLED;
    /** 无法连接到服务器 */
    public static String NOT_CONN_SERVICE;
    /** 网络请求超时 */
    public static String NET_TIMEOUT;
    /** 网络请求错误 */
    public static String NET_ERROR;

    public static Map<String, String> map = new HashMap<String, String>() {
    };

    /**
     * The null check on JSON_ERROR makes loading happen only once. Until init runs, every message
     * field is null.
     */
    public static void init(Context context) {
        if (JSON_ERROR == null) {
            JSON_ERROR = context.getResources().getString(R.string.json_exception);
            NET_DISABLED = context.getResources().getString(R.string.net_disabled);
            NOT_CONN_SERVICE = context.getResources().getString(R.string.not_conn_service);
            NET_TIMEOUT = context.getResources().getString(R.string.net_timeout);
            NET_ERROR = context.getResources().getString(R.string.net_error);
        }
    }

    /**
     * 根据错误代码返回错误提示信息
     * @param code 错误代码
     * @return 错误提示信息
     */
    public static String getError(String code) {
        // Returns the mapped text for a known code; any code not in the map, null included, gets
        // the fixed unknown-error text.
        if (map.containsKey(code))
            return map.get(code);
        else
            return "未知错误！";
    }
}
