/*
 * Starts the app's launcher activity under Robolectric, with the stub server running, and prints
 * the visible text of its window. start() asks the package manager for the launch intent, loads
 * the named class as an Activity, then runs twenty rounds of a short sleep plus a main-looper
 * idle, so work from other threads can post its results before the window is walked. print walks
 * the view tree depth first and indents each level by two more spaces.
 */
package com.obsanix.web.read;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The README's start command (not part of the test run): starts the app as Android does from the
 * manifest's launcher, with the app-server stub running, and prints what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        Stub.start();
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> cls =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(cls, launch).setup().get();
        // Twenty rounds of 100 ms give about two seconds of real time; each idle runs whatever was
        // posted to the main looper meanwhile.
        for (int i = 0; i < 20; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        System.out.println("== " + activity.getClass().getName() + " ==");
        print(activity.getWindow().getDecorView(), "");
        Stub.stop();
    }

    private static void print(View view, String indent) {
        // isShown also checks the ancestors, so a hidden view prunes its whole subtree.
        if (view.getVisibility() != View.VISIBLE || !view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
