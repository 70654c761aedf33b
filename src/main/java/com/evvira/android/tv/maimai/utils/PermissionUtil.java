/*
 * Handles runtime permissions in two steps. requestPermissions asks only for those not yet granted
 * and returns true when none were missing. onRequestPermissionsResult, called from the activity's
 * result hook, sorts the outcome into granted and denied lists for the callbacks. The requestCode
 * is handed back unchanged so callers can tell requests apart.
 */
package com.evvira.android.tv.maimai.utils;

import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * 运行时权限：申请，以及把申请结果分成已授予/被拒绝两组回调。
 */
public class PermissionUtil {

    /**
     * 全部权限都已授予时返回 true；否则向系统申请未授予的权限并返回 false，
     * 结果经 Activity.onRequestPermissionsResult 回来。
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String[] permissions) {
        List<String> needed = new ArrayList<>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                needed.add(permission);
            }
        }
        if (needed.isEmpty()) {
            return true;
        }
        // Only missing permissions are requested, so the later result arrays cover just those, not
        // every permission passed in.
        ActivityCompat.requestPermissions(activity, needed.toArray(new String[0]), requestCode);
        return false;
    }

    /**
     * 在 Activity.onRequestPermissionsResult 中调用
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults,
                                                  OnRequestPermissionsResultCallbacks callbacks) {
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        // Bounding by both arrays keeps reads inside the shorter one; empty arrays call neither
        // callback.
        for (int i = 0; i < permissions.length && i < grantResults.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            // Each callback fires only when its own list is non-empty, and its flag says whether
            // the other list is empty. With 2 granted and 1 denied, onPermissionsGranted gets
            // false and onPermissionsDenied gets false, in that order.
            callbacks.onPermissionsGranted(requestCode, granted, denied.isEmpty());
        }
        if (!denied.isEmpty()) {
            callbacks.onPermissionsDenied(requestCode, denied, granted.isEmpty());
        }
    }

    public interface OnRequestPermissionsResultCallbacks {
        void onPermissionsGranted(int requestCode, List<String> perms, boolean isAllGranted);

        void onPermissionsDenied(int requestCode, List<String> perms, boolean isAllDenied);
    }
}
