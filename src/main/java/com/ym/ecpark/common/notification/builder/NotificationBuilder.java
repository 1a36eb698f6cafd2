/*
 * Wraps a NotificationCompat.Builder bound to one fixed channel. The setters pass straight through
 * and return this for chaining, build() freezes the result, and show() posts it. Calls must come
 * in that order: show() does nothing until build() has run. On Android O and later, the channel is
 * registered on each show() and named after the app.
 */
package com.ym.ecpark.common.notification.builder;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ym.ecpark.sxcgd.R;

/**
 * Builds a notification and posts it through the NotificationManager.
 */
public class NotificationBuilder {
    private static final String CHANNEL_ID = "sxcgd_push";
    /**
     * Static, so ids are shared by every builder in the process; the pre-increment in show() makes
     * the first id 1.
     */
    private static int notificationId = 0;

    private final Context context;
    private final NotificationCompat.Builder builder;
    /**
     * Null until build(). Setter calls made after build() change builder but not this field until
     * build() runs again.
     */
    private Notification notification;

    public NotificationBuilder(Context context) {
        this.context = context;
        builder = new NotificationCompat.Builder(context, CHANNEL_ID);
    }

    public NotificationBuilder setSmallIcon(int icon) {
        builder.setSmallIcon(icon);
        return this;
    }

    public NotificationBuilder setTitle(CharSequence title) {
        builder.setContentTitle(title);
        return this;
    }

    public NotificationBuilder setContent(CharSequence content) {
        builder.setContentText(content);
        return this;
    }

    public NotificationBuilder setDefaults(int defaults) {
        builder.setDefaults(defaults);
        return this;
    }

    public NotificationBuilder setLargeIcon(Bitmap icon) {
        builder.setLargeIcon(icon);
        return this;
    }

    public NotificationBuilder setTicker(CharSequence ticker) {
        builder.setTicker(ticker);
        return this;
    }

    public NotificationBuilder setContentIntent(PendingIntent intent) {
        builder.setContentIntent(intent);
        return this;
    }

    public NotificationBuilder setStyle(NotificationCompat.Style style) {
        builder.setStyle(style);
        return this;
    }

    public NotificationBuilder setAutoCancel(boolean autoCancel) {
        builder.setAutoCancel(autoCancel);
        return this;
    }

    public NotificationBuilder build() {
        notification = builder.build();
        return this;
    }

    /**
     * Posts what build() made, each time under a new id, so earlier ones stay.
     */
    public void show() {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (manager == null || notification == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Registering a channel id that already exists creates no second channel, so repeating
            // this on every show() still leaves one channel.
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT));
        }
        manager.notify(++notificationId, notification);
    }
}
