package com.obsanix.web.read;

import java.util.concurrent.Callable;

import org.robolectric.shadows.ShadowLooper;

/** Runs the main looper until a condition holds, for work that answers from other threads. */
public final class Loop {

    public static void until(Callable<Boolean> condition) throws Exception {
        // The 20-second limit runs on the wall clock, because the awaited work runs on real
        // threads, not on the looper's clock.
        long end = System.currentTimeMillis() + 20000;
        // Idles once first, so a condition met by already queued main-thread tasks passes without
        // sleeping.
        ShadowLooper.idleMainLooper();
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            // The sleep gives other threads time to post, and the idle then runs what they posted.
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }
}
