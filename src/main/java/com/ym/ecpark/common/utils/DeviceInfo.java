/*
 * Static readers of device facts: the OS release, a per-install id kept in the app's own
 * preferences, screen size in pixels and the Android id. A null context gets an empty value
 * instead of an exception: "" for the uuid, 0 for sizes and null for the Android id.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;

public class DeviceInfo {
    private static final String PREFS_NAME = "sxcgd_device";
    private static final String KEY_OPEN_UUID = "open_uuid";

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * Made once and kept on the device; "" without a context.
     */
    public static String getOpenUuid(Context context) {
        if (context == null) {
            return "";
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_OPEN_UUID, null);
        // apply() updates the stored preferences in memory at once, so a second call in the same
        // process already finds this id, even before it reaches disk.
        if (uuid == null) {
            uuid = StringUtil.generateUuid();
            prefs.edit().putString(KEY_OPEN_UUID, uuid).apply();
        }
        return uuid;
    }

    public static int getScreenWidth(Context context) {
        return DisplayUtils.getScreenWidth(context);
    }

    public static int getScreenHeight(Context context) {
        return context == null ? 0 : context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * The device's Android id, or null when there is none.
     */
    public static String getDeviceId(Context context) {
        if (context == null) {
            return null;
        }
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
