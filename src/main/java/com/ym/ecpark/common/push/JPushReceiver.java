/*
 * Receives callbacks from the JPush SDK by overriding its receiver hooks, each of which first
 * calls the superclass and then logs the event at info and debug level under the same tag. A
 * registration token is passed to the push service obtained from LogicManager. A custom message is
 * parsed by that same service into PushData and, when parsing yields a result, shown as a local
 * notification through PushNotifier. Arrived and opened notifications are only logged.
 */
package com.ym.ecpark.common.push;

import android.content.Context;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.ym.ecpark.common.log.core.Logger;
import com.ym.ecpark.logic.base.manager.LogicManager;

public class JPushReceiver extends JPushMessageReceiver {
    @Override
    public void onRegister(Context context, String token) {
        super.onRegister(context, token);
        Logger.getInstance().info("sxcgd_push", "JPushReceiver onRegister token = " + token);
        Logger.getInstance().debug("sxcgd_push", "JPushReceiver onRegister token =  " + token);

        LogicManager.getInstance().getPushService().saveToken(token);
    }

    @Override
    public void onMessage(Context context, CustomMessage customMessage) {
        super.onMessage(context, customMessage);
        Logger.getInstance().info("sxcgd_push", "JPushReceiver onMessage customMessage = " + customMessage);
        Logger.getInstance().debug("sxcgd_push", "JPushReceiver onMessage customMessage =  " + customMessage);

        // The push service decides how the raw custom message maps to title, content, url and the
        // other PushData fields used by PushNotifier.
        PushData pushData = LogicManager.getInstance().getPushService().parseMessage(customMessage);
        Logger.getInstance().info("sxcgd_push", "JPushReceiver onMessage pushData = " + pushData);
        Logger.getInstance().debug("sxcgd_push", "JPushReceiver onMessage pushData = " + pushData);

        // A null result means no notification is posted for this message.
        if (pushData == null) {
            return;
        }

        // 1001 is passed as the flag and forwarded to buildPendingIntent, but the PendingIntent's
        // request code comes from PushNotifier's own counter.
        PushNotifier.show(context, pushData, 1001);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageArrived(context, notificationMessage);
        Logger.getInstance().info("sxcgd_push", "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);
        Logger.getInstance().debug("sxcgd_push", "JPushReceiver onNotifyMessageArrived notificationMessage = " + notificationMessage);

    }

    /**
     * Only logs the event; no navigation is started from this hook.
     */
    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage notificationMessage) {
        super.onNotifyMessageOpened(context, notificationMessage);
        Logger.getInstance().info("sxcgd_push", "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);
        Logger.getInstance().debug("sxcgd_push", "JPushReceiver onNotifyMessageOpened notificationMessage = " + notificationMessage);

    }
}
