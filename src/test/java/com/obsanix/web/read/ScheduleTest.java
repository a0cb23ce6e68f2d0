/*
 * Checks the schedule screen opened from the player, and how ScheduleListAdapter picks the
 * programme on air. setUp shifts the default time zone so that local time reads 12:30:30 whatever
 * the clock says, and tearDown restores the device's zone and destroys every started screen. The
 * screen test opens ScheduleListAct with PlayRadioAct's intent, waits for the three day pages,
 * then checks which rows play and which only warn. The adapter test builds adapters from hand-made
 * schedules.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import com.obsanix.web.read.adpater.ScheduleListAdapter;
import com.obsanix.web.read.ui.PlayRadioAct;
import com.obsanix.web.read.ui.ScheduleListAct;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * Job 16 (schedules), ScheduleListAct's day keys and ScheduleListAdapter's current programme. The
 * adapter reads the device's time of day: each test sets the device's zone so that it is 12:30 there.
 */
@RunWith(RobolectricTestRunner.class)
public class ScheduleTest {
    /**
     * One day in milliseconds, used as the modulus for time-of-day arithmetic.
     */
    private static final long DAY = 24 * 3600 * 1000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final XmPlayerManager player = XmPlayerManager.getInstance(app);
    /**
     * Captured before setUp changes the zone, so tearDown can put it back.
     */
    private final TimeZone deviceZone = TimeZone.getDefault();
    private final ArrayList<ActivityController<?>> started = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        Stub.start();
        // Local time 12:30:30 (the half minute keeps a slow run inside 12:30).
        long offset = Math.floorMod(12 * 3600 * 1000L + 30 * 60 * 1000L + 30000 - System.currentTimeMillis() % DAY, DAY);
        // Offsets over half a day become negative to keep the zone within ±12 h; an offset of 20 h
        // becomes −4 h.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > DAY / 2 ? offset - DAY : offset), "test"));
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(deviceZone);
        for (ActivityController<?> c : started) {
            c.pause().stop().destroy();
        }
    }

    @Test
    public void yesterdayTodayAndTomorrowListsAPastProgrammePlaysALaterOneWarns() throws Exception {
        // Keys are China's weekdays: keep clear of its midnight so the expectation and the screen agree.
        long toMidnight = DAY - (System.currentTimeMillis() + 8 * 3600 * 1000L) % DAY;
        if (toMidnight < 10000) {
            // If that midnight is under ten seconds away, sleep past it so today's key cannot
            // change between here and the screen's load.
            Thread.sleep(toMidnight + 100);
        }
        // DAY_OF_WEEK is 1 for Sunday, so subtracting one gives 0 to 6 with Sunday as 0.
        int today = Calendar.getInstance(TimeZone.getTimeZone("GMT+8:00")).get(Calendar.DAY_OF_WEEK) - 1;

        // Playing radio 1001 first gives PlayRadioAct a current radio, whose id the schedule
        // intent then carries.
        player.playLiveRadioForSDK(new Radio(1001, "华夏之声", "", 0, null, null), -1, -1);
        ActivityController<PlayRadioAct> playing = Robolectric.buildActivity(PlayRadioAct.class,
                new Intent(app, PlayRadioAct.class).putExtra(App.RADIO_NAME, "华夏之声")).setup();
        started.add(playing);
        ShadowLooper.idleMainLooper();
        // This button starts the schedule list; the recorded intent is then launched for real.
        playing.get().findViewById(R.id.ll_huiting).performClick();
        Intent open = shadowOf(playing.get()).getNextStartedActivity();
        assertEquals(1001L, open.getLongExtra(App.RADIO_ID, 0));
        ActivityController<ScheduleListAct> c = Robolectric.buildActivity(ScheduleListAct.class, open).setup();
        started.add(c);
        ListView[] lists = new ListView[3];
        for (int i = 0; i < 3; i++) {
            final int tab = i;
            // Each tab's fragment and list appear later; the assignment inside the condition keeps
            // the list once it is found.
            Loop.until(() -> (lists[tab] = list(c.get(), tab)) != null && lists[tab].getAdapter() != null);
        }
        // Pages are yesterday, today and tomorrow; (today + 6) % 7 is yesterday without going
        // negative, so Sunday's 0 gives 6.
        int[] expected = {(today + 6) % 7, today, (today + 1) % 7};
        for (int i = 0; i < 3; i++) {
            assertEquals(9, lists[i].getAdapter().getCount());
            // The catalogue's schedule ids are radioId * 1000 + weekday * 100 + position.
            assertEquals(1001 * 1000 + expected[i] * 100, ((Schedule) lists[i].getAdapter().getItem(0)).getDataId());
        }

        ListView todayList = lists[1];
        // At 12:30 the programme on air is row 4.
        assertEquals(4, ((ScheduleListAdapter) todayList.getAdapter()).getCurrentTimeIndex());
        // Row 2 is already over, so clicking it plays it as a past programme.
        todayList.performItemClick(null, 2, 2);
        assertSame(todayList.getAdapter().getItem(2), player.getCurrSound());
        assertEquals("新闻纵横", ((Schedule) player.getCurrSound()).getRelatedProgram().getProgramName());
        // Row 6 starts after now: it only raises a toast, and row 2 stays the current sound.
        todayList.performItemClick(null, 6, 6);
        assertEquals("节目尚未开始", ShadowToast.getTextOfLatestToast());
        assertSame(todayList.getAdapter().getItem(2), player.getCurrSound());

        // Clears earlier toasts so the next check cannot pass on an old one.
        ShadowToast.reset();
        // Tomorrow's first row has not started either.
        lists[2].performItemClick(null, 0, 0);
        assertEquals("节目尚未开始", ShadowToast.getTextOfLatestToast());
        // Yesterday's last row does play, and it sets the yesterday flag.
        lists[0].performItemClick(null, 8, 8);
        assertTrue(App.isIsPlayYesterdaySchedule());
        assertSame(lists[0].getAdapter().getItem(8), player.getCurrSound());
    }

    @Test
    public void currentProgrammeIsTheFirstOnAirTodayAndMidnightEndsTheDay() {
        // At 12:30 the 12:00–13:00 and 12:10–00:00 programmes are both on air; the earlier one in
        // the list, index 1, wins, and an end of 00:00 counts as the end of the day.
        ScheduleListAdapter overlapping = new ScheduleListAdapter(app, Arrays.asList(
                schedule("00:00", "12:00"), schedule("12:00", "13:00"), schedule("12:10", "00:00")), 0);
        assertEquals(1, overlapping.getCurrentTimeIndex());
        // 08:00–09:00 is over and 12:00–00:00 is on air at 12:30, so the index is 1.
        assertEquals(1, new ScheduleListAdapter(app, Arrays.asList(
                schedule("08:00", "09:00"), schedule("12:00", "00:00")), 0).getCurrentTimeIndex());
        // The same list gives 0 when the third argument is 1 instead of 0.
        assertEquals(0, new ScheduleListAdapter(app, Arrays.asList(
                schedule("08:00", "09:00"), schedule("12:00", "00:00")), 1).getCurrentTimeIndex());
    }

    private static ListView list(ScheduleListAct act, int tab) {
        android.support.v4.app.Fragment f = act.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + tab);
        return f == null || f.getView() == null ? null : (ListView) f.getView().findViewById(R.id.listview);
    }

    private static Schedule schedule(String start, String end) {
        // A schedule for radio 1001 with the given start and end times and an empty announcer
        // list.
        return new Schedule(1, 1001, "华夏之声", start, end,
                new Program(start, null, new ArrayList<LiveAnnouncer>()));
    }
}
