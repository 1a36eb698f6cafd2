/*
 * Singleton that sets up Logger on behalf of the app and passes the signed-in user's id on to it.
 */
package com.ym.ecpark.common.sdk;

import com.ym.ecpark.common.context.AppContext;
import com.ym.ecpark.common.log.core.LogConfig;
import com.ym.ecpark.common.log.core.Logger;

/**
 * Sets up the logging SDK for the app.
 */
public class SdkManager {
    private static final SdkManager instance = new SdkManager();

    public static SdkManager getInstance() {
        return instance;
    }

    /**
     * Logger starts on its default config for the app until the app gives it its own.
     */
    public void init() {
        // If AppContext has no context yet, the built config has file output off, so Logger writes
        // only to the console.
        Logger.getInstance().init(new LogConfig.Builder(AppContext.getContext()).build());
    }

    /**
     * What Logger records from now on is marked with this user's id.
     */
    public void setUserId(String userId) {
        Logger.getInstance().setUserId(userId);
    }
}
