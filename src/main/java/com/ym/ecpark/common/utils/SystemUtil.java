/*
 * Reports device and app facts: Build fields for model, OS release and manufacturer, and values
 * from the app's own PackageInfo, looked up afresh through getPackageInfo on each call. The
 * package-based getters return 0, "" or null when the context is null or the lookup fails.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;

public class SystemUtil {

    private static String cachedValue = "";
    private static Uri smsUri = Uri.parse("content://sms/");

    public enum SystemOS {
        XIAOMI, MEIZU, HUAWEI, OPPO, VIVO, LETV, UNKNOWN
    }

    /**
     * 设备型号
     */
    public static String getModel() {
        return Build.MODEL;
    }

    /**
     * 系统版本
     */
    public static String getReleaseVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 包版本号
     */
    public static int getVersionCode(Context context) {
        if (context == null) {
            return 0;
        }

        PackageInfo pi = getPackageInfo(context);
        if (pi == null) {
            return 0;
        }

        // versionCode is the integer build number declared for the installed package.
        return pi.versionCode;
    }

    /**
     * 供应商
     */
    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * 包版本名字
     */
    public static String getVersionName(Context context) {
        if (context == null) {
            return "";
        }

        PackageInfo pi = getPackageInfo(context);
        if (pi == null) {
            return "";
        }

        String versionName = pi.versionName;
        if (versionName == null) {
            return "";
        }

        // Everything from the first "(" on is cut, e.g. "2.3.1(45)" becomes "2.3.1"; a name
        // starting with "(" becomes empty.
        if(versionName.contains("(")){
            versionName = versionName.split("\\(")[0];
        }

        return versionName;
    }

    private static PackageInfo getPackageInfo(Context context) {
        if (context == null) {
            return null;
        }

        try {
            // The app looks up its own package name; the version and package fields read by the
            // callers are filled regardless of the GET_CONFIGURATIONS flag, and any exception is
            // printed and turned into null.
            return context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
        } catch (Exception e) {
        	e.printStackTrace();
        }
        return null;
    }

    /**
     * 包名称
     */
    public static String getPackageName(Context context) {
        if (context == null) {
            return null;
        }

        PackageInfo pi = getPackageInfo(context);
        if (pi == null) {
            return null;
        }

        // When the lookup succeeds this equals context.getPackageName(), since that name was used
        // to find the PackageInfo.
        return pi.packageName;
    }
}
