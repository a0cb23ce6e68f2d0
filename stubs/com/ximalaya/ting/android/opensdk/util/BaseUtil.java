/* Replacement for the Ximalaya open SDK (written from its callers in this app): process names. The stand-in player
   runs in the app's own process, so no process is the SDK's ":player" one. */
package com.ximalaya.ting.android.opensdk.util;

import android.content.Context;

public class BaseUtil {
    public static String getCurProcessName(Context context) {
        String name = context.getApplicationInfo().processName;
        return name != null ? name : context.getPackageName();
    }

    public static boolean isPlayerProcess(Context context) {
        return getCurProcessName(context).endsWith(":player");
    }
}
