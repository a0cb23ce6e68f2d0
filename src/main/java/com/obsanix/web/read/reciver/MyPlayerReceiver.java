/*
 * Turns two broadcast actions into commands on the shared XmPlayerManager: close pauses playback,
 * and pause/start toggles it. Any other action is ignored.
 */
package com.obsanix.web.read.reciver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

/**
 * Handles the player notification's close and pause/start buttons (set up by RadiosFragment).
 */
public class MyPlayerReceiver extends BroadcastReceiver {

    /**
     * Close only pauses; nothing here stops playback for good or clears the play list.
     */
    public static final String ACTION_CLOSE = "com.app.test.android.Action_Close";
    public static final String ACTION_PAUSE_START = "com.app.test.android.Action_PAUSE_START";

    @Override
    public void onReceive(Context context, Intent intent) {
        XmPlayerManager playerManager = XmPlayerManager.getInstance(context);
        if (ACTION_CLOSE.equals(intent.getAction())) {
            playerManager.pause();
        } else if (ACTION_PAUSE_START.equals(intent.getAction())) {
            // Toggles on the current state: while playing it pauses, otherwise it resumes.
            if (playerManager.isPlaying()) {
                playerManager.pause();
            } else {
                playerManager.play();
            }
        }
    }
}
