package com.obsanix.web.read.util;

import java.util.Locale;

public class ToolUtil {

    /**
     * Milliseconds as "mm:ss", or "h:mm:ss" from one hour on, e.g. 65000 gives "01:05".
     */
    public static String formatTime(long ms) {
        // Integer division drops partial seconds, so 65999 also gives "01:05". Hours never wrap:
        // 90000000 gives "25:00:00".
        long seconds = ms / 1000;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Seconds in the same form as formatTime, e.g. 1800 gives "30:00".
     */
    public static String secondToTime(long second) {
        // 3600 gives "1:00:00".
        return formatTime(second * 1000);
    }
}
