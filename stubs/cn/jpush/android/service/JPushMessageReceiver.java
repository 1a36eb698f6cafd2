/*
 * Stand-in for JPush's message receiver (served by no registry): hands the stand-in's broadcasts,
 * a registration id or a custom message, to the callbacks an app overrides.
 */
package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.NotificationMessage;

/**
 * Hands on only registration and custom-message broadcasts, so onNotifyMessageArrived and
 * onNotifyMessageOpened are never called here, unlike in JPush.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String value = intent.getStringExtra(JPushInterface.EXTRA_VALUE);
        if (JPushInterface.ACTION_REGISTRATION.equals(intent.getAction())) {
            onRegister(context, value);
        } else if (JPushInterface.ACTION_MESSAGE.equals(intent.getAction())) {
            CustomMessage message = new CustomMessage();
            message.message = value;
            onMessage(context, message);
        }
    }

    public void onRegister(Context context, String registrationId) {
    }

    public void onMessage(Context context, CustomMessage message) {
    }

    public void onNotifyMessageArrived(Context context, NotificationMessage message) {
    }

    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
    }
}
