/*
 * Application entry point that prepares MultiDex, then sets up shared modules once per process.
 * attachBaseContext installs MultiDex before onCreate, so classes outside the main dex can load.
 * initModules runs in a fixed order: the common context holder is set first, then the SDK manager
 * and user id, then the logger configuration, then the X5 web view engine, whose callbacks log
 * through the configured Logger.
 */
package com.ym.ecpark.sxcgd;

import android.content.Context;
import android.support.multidex.MultiDex;
import android.support.multidex.MultiDexApplication;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.smtt.sdk.QbSdk;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.common.sdk.SdkManager;
import com.ym.ecpark.logic.base.manager.LogicManager;

public class AppContext extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        initModules();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    private void initModules() {
        initCommonEnv();
        initLogger();
        initLogConfig();
        initX5WebView();
    }

    private void initLogger() {
        SdkManager.getInstance().init();
        // An empty user id means no stored session, and the SDK is then left without a user.
        String userId = LogicManager.getInstance().getUserService().getUserId();
        if (!TextUtils.isEmpty(userId)) {
            SdkManager.getInstance().setUserId(userId);
        }

    }

    private void initCommonEnv() {
        com.ym.ecpark.common.context.AppContext.setContext(this);
    }

    private void initLogConfig() {
        // Debug mode keeps an unlimited number of log files with file output on at INFO; otherwise
        // logs go only to the console, at WARN and above.
        if (LogicManager.getInstance().getConfigService().isDebugMode()) {
            LogConfig.Builder builder = new LogConfig.Builder(getApplicationContext())
                    .setTag("release")
                    .setMaxFileCount(Integer.MAX_VALUE)
                    .setMaxFileSize(Integer.MAX_VALUE)
                    .setConsoleEnabled(true)
                    .setFileEnabled(true)
                    .setPrefix("")
                    .setPriority(Log.INFO);
            Logger.getInstance().init(builder.build());
        } else {
            LogConfig.Builder builder = new LogConfig.Builder(getApplicationContext())
                    .setTag("release")
                    .setMaxFileCount(2)
                    .setMaxFileSize(Integer.MAX_VALUE)
                    .setConsoleEnabled(true)
                    .setFileEnabled(false)
                    .setPrefix("")
                    .setPriority(Log.WARN);
            Logger.getInstance().init(builder.build());
        }
    }

    private void initX5WebView() {

        QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

            @Override
            public void onViewInitFinished(boolean isX5) {
                Logger.getInstance().info("sxcgd_log", "AppContext onViewInitFinished success = " + isX5);

            }

            @Override
            public void onCoreInitFinished() {

                Logger.getInstance().info("sxcgd_log", "AppContext onCoreInitFinished ");
            }

        };

        // X5 setup completes asynchronously and its callbacks only log, so nothing here waits on
        // it or depends on whether X5 was loaded.
        QbSdk.initX5Environment(getApplicationContext(), cb);


    }

}
