/* Replacement for the Ximalaya open SDK (written from its callers in this app): makes the player's notification,
   whose tap opens the given activity. The stand-in's notification has no buttons, so the button
   intents are accepted and not used. */
package com.ximalaya.ting.android.opensdk.player.appnotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

public class XmNotificationCreater {
    private static XmNotificationCreater instance;

    public static synchronized XmNotificationCreater getInstanse(Context context) {
        if (instance == null) {
            instance = new XmNotificationCreater();
        }
        return instance;
    }

    public Notification initNotification(Context context, Class<?> activity) {
        PendingIntent open = PendingIntent.getActivity(context, 0, new Intent(context, activity),
                PendingIntent.FLAG_UPDATE_CURRENT);
        return new Notification.Builder(context)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentIntent(open)
                .build();
    }

    public void setNextPendingIntent(PendingIntent intent) {
    }

    public void setPrePendingIntent(PendingIntent intent) {
    }

    public void setClosePendingIntent(PendingIntent intent) {
    }

    public void setStartOrPausePendingIntent(PendingIntent intent) {
    }
}
