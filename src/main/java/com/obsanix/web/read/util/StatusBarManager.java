package com.obsanix.web.read.util;

import android.os.Build;
import android.support.v4.graphics.ColorUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * A stateless singleton. getInstance creates it on first use.
 */
public class StatusBarManager {

    private static StatusBarManager instance;

    private StatusBarManager() {
    }

    public static synchronized StatusBarManager getInstance() {
        if (instance == null) {
            instance = new StatusBarManager();
        }
        return instance;
    }

    /**
     * Paints the status bar in the given colour (a colour value, not a resource id); on a light
     * colour the bar's icons are drawn dark so they stay visible.
     */
    public void setStatusBar(Window window, int color) {
        // The status bar colour can be set from API 21.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // setStatusBarColor has no visible effect while the translucent flag is set or the
        // system-bar-backgrounds flag is missing.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(color);
        // The light-status-bar flag exists from API 23. Below that the icons stay light on any
        // colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            // The current flags are read and changed one bit at a time, so the other system UI
            // flags are kept.
            int flags = decor.getSystemUiVisibility();
            // Luminance runs from 0 (black) to 1 (white). White gives dark icons, and black or a
            // dark primary gives light ones.
            if (ColorUtils.calculateLuminance(color) > 0.5) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
