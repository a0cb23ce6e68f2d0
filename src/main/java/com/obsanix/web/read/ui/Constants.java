/*
 * Holds the app id and the splash and banner ad position ids as shared string constants.
 */
package com.obsanix.web.read.ui;

public class Constants {
    public static final String APPID = "YOUR_APP_ID";
    // 启动页开发者id
    public static final String SplashPosID = "YOUR_SPLASH_POS_ID";

    // banner广告位id
    public static final String BannerPosID = "YOUR_BANNER_POS_ID";
}
