/*
 * Asks the system UI mode service for the current mode type and classifies the device as a
 * television or as anything else.
 */
package com.evvira.android.tv.maimai.DevicesUtils;

import android.app.UiModeManager;
import android.content.Context;
import android.content.res.Configuration;

public class DevicesUtil {
    public static final String TAG = "DeviceType";
    enum DeviceType {
        TV,
        OTHER
    }

    /**
     * Every mode type besides television, such as a phone's normal mode, yields OTHER.
     */
    public DeviceType checkDeviceType(Context context) {
        UiModeManager uiModeManager = (UiModeManager) context.getSystemService(Context.UI_MODE_SERVICE);
        if (uiModeManager.getCurrentModeType() == Configuration.UI_MODE_TYPE_TELEVISION) {
            return DeviceType.TV;
        }

        return DeviceType.OTHER;
    }

}
