/*
 * Maps the active connection to one of five int codes: 0 when there is no usable connection, and 1
 * to 4 for the connected kinds.
 */
package com.evvira.android.tv.maimai.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络状态检查
 */
public class NetStateCheck {

    /** 无网络 */
    public static final int NETWORK_NONE = 0;
    /** 移动网络 */
    public static final int NETWORK_MOBILE = 1;
    /** WIFI */
    public static final int NETWORK_WIFI = 2;
    /** 有线网络 */
    public static final int NETWORK_ETHERNET = 3;
    /** 其他已连接的网络 */
    public static final int NETWORK_OTHER = 4;

    /**
     * 获取当前网络类型
     *
     * @return 未连接时为 NETWORK_NONE(0)，已连接时大于0
     */
    public static int getNetWorkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return NETWORK_NONE;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // A network that exists but is not yet connected counts as no network.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        switch (info.getType()) {
            case ConnectivityManager.TYPE_MOBILE:
                return NETWORK_MOBILE;
            case ConnectivityManager.TYPE_WIFI:
                return NETWORK_WIFI;
            case ConnectivityManager.TYPE_ETHERNET:
                return NETWORK_ETHERNET;
            // Any other connected type, such as Bluetooth, falls here. Example: a connected
            // Bluetooth network as the active network returns 4.
            default:
                return NETWORK_OTHER;
        }
    }
}
