/*
 * Starts other apps through implicit ACTION_VIEW intents: openUri views any URI string and
 * openMarket opens an app-store details page for a package name. Both ignore a null context or an
 * empty argument, and show the start_third_app_failed toast when starting the activity throws, as
 * it does when no installed app handles the intent.
 */
package com.ym.ecpark.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.ym.ecpark.sxcgd.R;

/**
 * 启动第三方软件的工具类
 */
public class AppLauncher {

    public static void openUri(Context context, String uri) {
        if (context == null || TextUtils.isEmpty(uri)) {
            return;
        }

        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(uri));
            context.startActivity(intent);
        } catch (Exception e) {
            ToastUtil.showToast(context, R.string.start_third_app_failed);
        }
    }

    public static void openMarket(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return;
        }

        try {
            Uri uri = Uri.parse("market://details?id=" + packageName);
            context.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        } catch (Exception e) {
            ToastUtil.showToast(context, R.string.start_third_app_failed);
        }
    }
}
