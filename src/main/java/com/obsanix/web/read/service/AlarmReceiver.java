/*
 * Pauses the shared player when the alarm that LongRunningService schedules goes off, so playback
 * stops once the chosen number of seconds has passed.
 */
package com.obsanix.web.read.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

public class AlarmReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        XmPlayerManager player = XmPlayerManager.getInstance(context);
        if(player !=null){
            player.pause();
        }
    }
}
