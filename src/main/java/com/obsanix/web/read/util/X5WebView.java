package com.obsanix.web.read.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;

/**
 * The X5 web view the browser shows, with JavaScript and the page storage it needs switched on.
 */
public class X5WebView extends WebView {

    /**
     * Suppresses the lint warning for enabling JavaScript.
     */
    @SuppressLint("SetJavaScriptEnabled")
    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        // Lets scripts open windows without a user tap.
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        // With the wide viewport on, pages are laid out at their viewport width and zoomed out to
        // fit the screen.
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(true);
    }
}
