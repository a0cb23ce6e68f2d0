package com.obsanix.web.read.util;

import android.app.Activity;
import android.support.v4.content.ContextCompat;

import java.util.regex.Pattern;

public class Util {

    /**
     * A scheme followed by anything, or without a scheme a dotted host ending in a name of letters
     * ("www.example.com", "example.com:8080/a"), so plain words and numbers like "3.14" are not
     * addresses.
     */
    private static final Pattern HTTP_URL = Pattern.compile(
            "^((https?|ftp)://\\S+|([a-z0-9-]+\\.)+[a-z]{2,}(:\\d+)?([/?#]\\S*)?)$",
            Pattern.CASE_INSENSITIVE);

    public static boolean isHttpUrl(String text) {
        if (text == null) {
            return false;
        }
        return HTTP_URL.matcher(text.trim()).matches();
    }

    /**
     * @param colorRes colour resource id, e.g. R.color.colorPrimary
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // The resource is resolved against the activity's theme. Below API 21 the call changes
        // nothing.
        StatusBarManager.getInstance().setStatusBar(activity.getWindow(), ContextCompat.getColor(activity, colorRes));
    }
}
