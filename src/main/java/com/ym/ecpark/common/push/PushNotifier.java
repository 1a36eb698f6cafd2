/*
 * Turns a PushData into a system notification: show delegates to postNotification, which fills in
 * a title, builds the notification with NotificationBuilder and attaches a PendingIntent that
 * opens MainActivity with the push URL in the push_url extra. A static counter gives each
 * PendingIntent a fresh request code, so earlier notifications keep their own intent.
 */
package com.ym.ecpark.common.push;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.v4.app.NotificationCompat;

import com.ym.ecpark.common.response.StringUtils;
import com.ym.ecpark.common.notification.builder.NotificationBuilder;
import com.ym.ecpark.sxcgd.MainActivity;
import com.ym.ecpark.sxcgd.R;

public class PushNotifier {

    /**
     * 打开通知标记位
     */
    private static int requestCode = 0;

    public static void show(Context context, PushData pushData, int flag) {
        postNotification(context, pushData, flag);
    }

    private static void postNotification(Context context, PushData pushData, int flag) {
        // A null context or null data posts nothing and raises no error.
        if (context == null || pushData == null) {
            return;
        }

        String title = pushData.getTitle();
        String content = pushData.getContent();
        String url = pushData.getUrl();
        String target = pushData.getTarget();
        String msgId = pushData.getMsgId();
        String param = pushData.getParam();

        // 构建通知事件
        Resources resources = context.getResources();
        Bitmap iconBitmap = BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher);
        // A title that StringUtils treats as empty is replaced by the app_name string.
        if (StringUtils.isEmpty(title)) {
            title = resources.getString(R.string.app_name);
        }
        // The same content serves as the collapsed text, the ticker and the expanded BigTextStyle
        // text, so long messages can be read in full when the notification is expanded.
        new NotificationBuilder(context)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setTitle(title)
                .setContent(content)
                .setDefaults(0)
                .setLargeIcon(iconBitmap)
                .setTicker(content)
                .setContentIntent(buildPendingIntent(context, pushData, flag))
                .setStyle(new NotificationCompat.BigTextStyle().bigText(content).setBigContentTitle(title).setSummaryText(null))
                .setAutoCancel(true)
                .build().show();
    }

    private static PendingIntent buildPendingIntent(Context context, PushData pushData, int flag) {
        Intent localIntent = new Intent(context, MainActivity.class);
        localIntent.putExtra("push_url", pushData.getUrl());
        // FLAG_UPDATE_CURRENT only replaces the extras of a PendingIntent with the same request
        // code; because requestCode is pre-incremented on each call, each notification gets its
        // own intent and its own push_url.
        return PendingIntent.getActivity(context, ++requestCode, localIntent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
