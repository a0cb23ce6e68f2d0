// Plain stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent): the served SDK does not
// load on a JVM, so page statistics are not recorded.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
