package com.obsanix.web.read;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;

import java.lang.reflect.Field;
import java.time.Duration;

import org.robolectric.shadows.ShadowLooper;

/** Lays out a RecyclerView (or the one inside an XrecyclerView) tall enough that all its rows exist. */
public final class Rows {

    public static RecyclerView of(View view) {
        // The view must be a RecyclerView or a ViewGroup holding one; otherwise the cast or the
        // null list throws.
        RecyclerView list = null;
        if (view instanceof RecyclerView) {
            list = (RecyclerView) view;
        } else {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i) instanceof RecyclerView) {
                    list = (RecyclerView) group.getChildAt(i);
                }
            }
        }
        // A height of 10000 px is taller than any list in these tests, so every row gets a view
        // holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 10000);
        return list;
    }

    /** A finger drag upwards over the list, as at its end: the list's scroll listeners see it settle. */
    public static void dragUp(RecyclerView list) {
        long t = SystemClock.uptimeMillis();
        // The drag starts at y 600 and ends at 300: 300 px upward, at the centre of the 480 px
        // width.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 240, 600, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_MOVE, 240, 300, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 2000, MotionEvent.ACTION_UP, 240, 300, 0));
    }

    /** A scroll to the end of a list taller than its screen, then two seconds pass on the main looper. */
    public static void toEnd(RecyclerView list) {
        // 400 px is shorter than the content, so the list can really scroll and reach its end.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 400);
        list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** The view of row i. */
    public static View row(View view, int i) {
        // If i has no row, the view holder is null and this throws.
        return of(view).findViewHolderForAdapterPosition(i).itemView;
    }

    /** A finger pulling the list down from its top (an XrecyclerView is a SwipeRefreshLayout). */
    public static void pullDown(SwipeRefreshLayout pull) throws Exception {
        long down = SystemClock.uptimeMillis();
        // The press starts 10 px below the top edge, where the refresh layout can take a downward
        // drag.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 30 moves of 20 px each carry the finger down to y 600.
        for (int y = 20; y <= 600; y += 20) {
            pull.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // The finger rests before it lifts, so the list under it does not fling.
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_MOVE, 100, 600, 0));
        pull.dispatchTouchEvent(MotionEvent.obtain(down, down + 800, MotionEvent.ACTION_UP, 100, 600, 0));
        // Robolectric runs no view animation to its end, where the spinner, come into place, tells the listener.
        Field end = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        end.setAccessible(true);
        ((Animation.AnimationListener) end.get(pull)).onAnimationEnd(null);
        // The looper is idled so the reload the refresh listener starts has run before the
        // caller's checks.
        ShadowLooper.idleMainLooper();
    }
}
