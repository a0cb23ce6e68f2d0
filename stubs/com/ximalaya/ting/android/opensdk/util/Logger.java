/* Replacement for the Ximalaya open SDK (written from its callers in this app): the SDK's log. */
package com.ximalaya.ting.android.opensdk.util;

import android.util.Log;

public class Logger {
    public static void log(String message) {
        Log.i("Ximalaya", message);
    }
}
