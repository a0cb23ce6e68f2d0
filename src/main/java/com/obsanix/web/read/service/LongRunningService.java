/*
 * Runs a countdown in seconds. Each start command reads LONG_TIME from the intent extras,
 * schedules a wakeup alarm aimed at AlarmReceiver for when the time runs out, and starts a
 * TimeThread that ticks once per second. Each tick broadcasts UPDATE_TIME_ACTION with the
 * remaining seconds under LONG_TIME, so any listener can show the count. A new start replaces the
 * running thread. Destroying the service stops the thread, sends a final 0 and cancels the alarm.
 * Binding returns a LocalBinder that hands out this service instance.
 */
package com.obsanix.web.read.service;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.SystemClock;
import android.support.annotation.Nullable;

/**
 * Description:定时器
 */

public class LongRunningService extends Service {
    /**
     * Built once on the first start and reused for every broadcast, so only its LONG_TIME extra
     * changes between ticks.
     */
    Intent broadcastIntent;
    public static String UPDATE_TIME_ACTION = "update_time_action";
    public static String LONG_TIME = "long_time";
    /**
     * Seconds requested by the latest start command, or 0 when it carried none. It is not
     * decremented; the thread keeps its own copy.
     */
    int time = 0;
    String data;
    private Callback callback;
    TimeThread timeThread;
    PendingIntent pi;
    AlarmManager manager;
    private LocalBinder binder = new LocalBinder();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }


    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        //向服务启动了一个定时器
        manager = (AlarmManager) getSystemService(ALARM_SERVICE);
        // A sticky restart brings a null intent, and a start may carry no extras: no countdown then.
        Bundle bundle = intent == null ? null : intent.getExtras();
        time = bundle == null ? 0 : bundle.getInt(LONG_TIME);
        if (broadcastIntent == null) {
            broadcastIntent = new Intent();
            broadcastIntent.setAction(UPDATE_TIME_ACTION);
        }
        if (time > 0) {
            // Elapsed realtime keeps counting while the device sleeps, and the WAKEUP type wakes
            // it. For example, a time of 600 sets the alarm 600000 ms after now.
            long triggerAtTime = SystemClock.elapsedRealtime() + time * 1000;
            Intent alarmIntent = new Intent(this, AlarmReceiver.class);
            // Request code 0, the same intent and flags 0 return the same PendingIntent on every
            // start. AlarmManager then replaces any earlier alarm rather than adding a second, and
            // onDestroy can cancel it with pi.
            pi = PendingIntent.getBroadcast(this, 0, alarmIntent, 0);
            // Plain set() is inexact from KitKat on, so setExact is used there. From Marshmallow,
            // setExactAndAllowWhileIdle lets the alarm fire even in Doze.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
                manager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                manager.setExact(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            } else {
                manager.setExactAndAllowWhileIdle(AlarmManager.ELAPSED_REALTIME_WAKEUP, triggerAtTime, pi);
            }

            if (timeThread == null) {
                timeThread = new TimeThread(time);
            } else {
                // The old thread only sees the flag after its current one-second sleep, then
                // exits; the new thread counts from the full time.
                timeThread.setRunning(false);
                timeThread = null;
                timeThread = new TimeThread(time);
                timeThread.setRunning(true);
            }
            timeThread.start();
        }


        // The default result asks the system to recreate the service if it is killed, which is
        // when the null intent handled above arrives.
        return super.onStartCommand(intent, flags, startId);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate() {
        super.onCreate();
    }


    public interface Callback {
        public void onDataChange(String data);
    }

    public int getTime() {
        return time;
    }

    /**
     * Counts its own copy of the seconds down and broadcasts each remaining value. For example, a
     * time of 3 sends 2, 1, then 0, about one second apart, and then stops.
     */
    private class TimeThread extends Thread {
        int time;
        volatile boolean running;

        public TimeThread(int time) {
            this.time = time;
            this.running = true;
        }

        @Override
        public void run() {
            super.run();
            if (time > 0) {
                while (running) {
                    try {
                        Thread.sleep(1000);
                        // Switched off while asleep: no further tick after the final 0.
                        if (!running) break;
                        time--;
                        if (time <= 0) {
                            running = false;
                        }
                        send2BroadCast(time);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }

        }

        public void setRunning(boolean running) {
            this.running = running;
        }
    }


    /**
     * Runs on the TimeThread and from onDestroy, and overwrites the shared intent's extra before
     * each send.
     */
    public void send2BroadCast(int time) {
        broadcastIntent.putExtra(LONG_TIME, time);
        sendBroadcast(broadcastIntent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The thread stops at its next check, right after its sleep, so no tick follows the final
        // 0 below.
        if (timeThread != null) {
            timeThread.setRunning(false);
        }
        if (manager != null && pi != null) {
            //自动把时间设置是0去更新UI
            send2BroadCast(0);
            // Cancelling with the same PendingIntent removes the pending alarm, so AlarmReceiver
            // does not pause playback after the service is gone.
            manager.cancel(pi);
        }
    }

    public class LocalBinder extends Binder {
        public LongRunningService getService() {
            return LongRunningService.this;
        }
    }
}
