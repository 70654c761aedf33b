/*
 * Callback for a permission request: granted, or denied with the refused names.
 */
package com.evvira.android.tv.maimai.connector;

import java.util.List;

public interface PermissionListener {
    void granted();
    void denied(List<String> deniedPermissions);
}
