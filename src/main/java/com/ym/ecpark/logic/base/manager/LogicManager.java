/*
 * Process-wide access point for the logic-layer services. The lazily created singleton returned by
 * getInstance exposes one getter per service, and each getter passes the service's class to
 * createService, which is inherited from BaseManager.
 */
package com.ym.ecpark.logic.base.manager;

import com.ym.ecpark.common.network.BaseManager;
import com.ym.ecpark.logic.config.update.UpdateService;
import com.ym.ecpark.logic.push.jpush.PushManager;
import com.ym.ecpark.logic.user.session.UserSessionManager;

public class LogicManager extends BaseManager {
    private static LogicManager sInstance;

    private LogicManager() {
    }

    public static LogicManager getInstance() {
        // The second check under the lock stops a thread that waited on it from creating a second
        // instance.
        if (sInstance == null) {
            synchronized (LogicManager.class) {
                if (sInstance == null) {
                    sInstance = new LogicManager();
                }
            }
        }
        return sInstance;
    }

    public UpdateService getConfigService() {
        return createService(UpdateService.class);
    }

    public PushManager getPushService() {
        return createService(PushManager.class);
    }

    public UserSessionManager getUserService() {
        return createService(UserSessionManager.class);
    }
}
