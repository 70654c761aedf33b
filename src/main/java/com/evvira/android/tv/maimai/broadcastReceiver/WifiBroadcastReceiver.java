/*
 * For each broadcast it receives, it asks ConnectivityManager whether the Wi-Fi network is
 * connected. If it is, it shows a short toast with the BSSID of the current access point and a
 * success message. Nothing is shown when Wi-Fi hardware is absent or not connected.
 */
package com.evvira.android.tv.maimai.broadcastReceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.widget.Toast;

public class WifiBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        //通过给定的Context参数获取系统服务的实例对象，得到描述网络状态的NetworkInfo对象
        ConnectivityManager connectMgr = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        //获取当前WiFi连接的信息
        NetworkInfo wifiNetworkInfo = connectMgr
                .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        //检查当前WiFi是否处于连接状态，如果已连接则返回true，否则返回false
        boolean isWifiConnected = wifiNetworkInfo != null && wifiNetworkInfo.isConnected();//没有WiFi硬件时为null
        if (isWifiConnected) {
            // The BSSID comes from WifiManager's connection info, not from the NetworkInfo used
            // for the check.
            Toast.makeText(context, ((WifiManager) context.getSystemService(Context.WIFI_SERVICE)).getConnectionInfo().
                    getBSSID() + "，连接成功！", Toast.LENGTH_SHORT).show();
        }
    }
}
