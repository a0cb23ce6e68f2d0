/* Replacement for the Ximalaya open SDK (written from its callers in this app): the notification style switch. */
package com.ximalaya.ting.android.opensdk.player.appnotification;

public class NotificationColorUtils {
    public static boolean isTargerSDKVersion24More;
}
