/*
 * Decides whether web hardware acceleration is enabled on this device. Below API 28 the answer is
 * always true; otherwise the device info string is looked up first in the remote feature list
 * under the webHardwareAcceleration key, then in ALLOWED_MODELS, and a hit in either gives true.
 * Any exception gives false.
 */
package com.ixvatia.common.utils;

import android.os.Build;

import app.config3.RemoteConfig;

import java.util.List;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;

public final class WebHardwareAccelerationChecker {
    @NotNull
    public static final WebHardwareAccelerationChecker INSTANCE = new WebHardwareAccelerationChecker();
    @NotNull
    public static final String WEB_HARDWARE_ACCELERATION_KEY = "webHardwareAcceleration";
    /**
     * Mutable list of device info strings that enable acceleration even with no remote entry;
     * List.contains makes the match exact and case-sensitive.
     */
    @NotNull
    public static final List<String> ALLOWED_MODELS = CollectionsKt.mutableListOf(
            "HONOR-26" // 荣耀
    );

    /**
     * 检查是否支持硬件加速
     * @return 是否启用了硬件加速，默认返回false
     */

    public boolean isHardwareAccelerationEnabled() {
        try {
            // Check Android version first (API 28 = Android 9.0)
            if (Build.VERSION.SDK_INT < 28) {
                return true;
            }

            String currentModel = SystemUtilsKt.getDeviceInfo();

            // Check remote blacklist
            List<String> remoteBlacklist = null;
            RemoteConfig remoteConfig = RemoteConfig.INSTANCE;
            Map<String, List<String>> featureBlackList = remoteConfig.getAndroidFeatureBlackList();
            // A missing map, a missing key or a null list leaves remoteBlacklist null, so the
            // check falls through to ALLOWED_MODELS.
            if (featureBlackList != null &&
                    featureBlackList.containsKey(WEB_HARDWARE_ACCELERATION_KEY)) {
                Map<String, List<String>> currentBlackList = remoteConfig.getAndroidFeatureBlackList();
                if (currentBlackList != null) {
                    remoteBlacklist = currentBlackList.get(WEB_HARDWARE_ACCELERATION_KEY);
                }
            }

            if (remoteBlacklist != null &&
                    remoteBlacklist.contains(currentModel)) {
                return true;
            }

            // Check against allowed models
            return ALLOWED_MODELS.contains(currentModel);

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }
}
