/*
 * Robolectric tests drive PlayRadioAct, MainActivity, LongRunningService and MyPlayerReceiver
 * against the shared XmPlayerManager singleton, after calling Stub.start() before each test. Each
 * test first loads a schedule or a live radio into the player, then opens the screen and clicks
 * views. It idles the main looper so posted work runs before it asserts. The chooseTimer, send and
 * schedule helpers hold the repeated steps, and tearDown takes any opened screen through pause,
 * stop and destroy.
 */
package com.obsanix.web.read;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.obsanix.web.read.reciver.MyPlayerReceiver;
import com.obsanix.web.read.service.LongRunningService;
import com.obsanix.web.read.ui.MainActivity;
import com.obsanix.web.read.ui.PlayRadioAct;
import com.ximalaya.ting.android.opensdk.model.live.program.Program;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.LiveAnnouncer;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.player.XmPlayerManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** Jobs 15 (the player screen, opened from the radio page, and its sleep timer) and 23 (the player-notification receiver). */
@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final XmPlayerManager player = XmPlayerManager.getInstance(app);
    /**
     * Set by open() or by the control-bar test so that tearDown can close the screen.
     */
    private ActivityController<PlayRadioAct> screen;

    @Before
    public void setUp() throws Exception {
        Stub.start();
    }

    @After
    public void tearDown() {
        // Stays null in tests that never open a screen, such as the receiver test.
        if (screen != null) {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void playPauseNextAndPreviousFollowThePlayer() {
        // Three programmes with play starting at index 1, so the middle one is current and both
        // previous and next are enabled.
        player.playSchedule(Arrays.asList(schedule(0, "新闻夜航"), schedule(1, "新闻早知道"), schedule(2, "新闻纵横")), 1);
        PlayRadioAct act = open();
        TextView message = act.findViewById(R.id.message);
        ImageButton play = act.findViewById(R.id.play_or_pause);
        assertEquals("新闻早知道", message.getText().toString());
        assertTrue(act.findViewById(R.id.pre_sound).isEnabled() && act.findViewById(R.id.next_sound).isEnabled());

        // Next moves from index 1 to the last programme, which disables next. The two previous
        // clicks then go from 2 to 1 to 0, which disables previous.
        act.findViewById(R.id.next_sound).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("新闻纵横", message.getText().toString());
        assertFalse(act.findViewById(R.id.next_sound).isEnabled());
        act.findViewById(R.id.pre_sound).performClick();
        act.findViewById(R.id.pre_sound).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("新闻夜航", message.getText().toString());
        assertFalse(act.findViewById(R.id.pre_sound).isEnabled());

        // The player is playing at this point, so the first click pauses it and shows the play
        // icon. The second click resumes it and shows the pause icon. getCreatedFromResId tells
        // which resource the button's drawable came from.
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());
        assertEquals(R.drawable.widget_play_xml, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(player.isPlaying());
        assertEquals(R.drawable.widget_pause, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void controlBarOpensThePlayerOnThePlayingRadio() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        ((TabLayout) main.get().findViewById(R.id.main_tab)).getTabAt(4).select();
        ShadowLooper.idleMainLooper();
        // Finds the page by the tag FragmentPagerAdapter gives it: "android:switcher:", then the
        // pager id, then the position.
        View page = main.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.main_viewpager + ":4").getView();
        ListView hot = page.findViewById(R.id.hotListview);
        // The hot list gets its adapter from work on another thread, so the test polls instead of
        // idling once.
        Loop.until(() -> hot.getAdapter() != null);
        // Clicks row 1 of the hot list. The screen opened later must show that radio's name.
        hot.performItemClick(null, 1, 1);
        ShadowLooper.idleMainLooper();
        page.findViewById(R.id.control_bar).performClick();
        ShadowLooper.idleMainLooper();
        // Robolectric does not launch started activities, so the intent the control bar sent is
        // taken and built into a real PlayRadioAct.
        screen = Robolectric.buildActivity(PlayRadioAct.class, shadowOf(main.get()).getNextStartedActivity()).setup();
        PlayRadioAct act = screen.get();
        // Lets delayed main-thread updates within one second run before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("华夏经济广播", ((TextView) act.findViewById(R.id.message)).getText().toString());
        assertEquals(View.VISIBLE, act.findViewById(R.id.ll_huiting).getVisibility());
        assertEquals("回听", ((TextView) act.findViewById(R.id.tv_jm)).getText().toString());
        main.pause().stop().destroy();
    }

    @Test
    public void sleepTimerCountsDownAndPausesAndSwitchingItOffStopsIt() throws Exception {
        player.playLiveRadioForSDK(new Radio(1001, "华夏之声", "", 0, null, null), -1, -1);
        PlayRadioAct act = open();
        TextView label = act.findViewById(R.id.tv_time);
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));

        // Item 1 of the timer dialog must start the service with 600 seconds in the LONG_TIME
        // extra.
        chooseTimer(act, 1);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals(600, start.getIntExtra(LongRunningService.LONG_TIME, 0));
        // The alarm must fall exactly 600 * 1000 ms after this reading.
        long now = SystemClock.elapsedRealtime();
        // The service is not run by startService under Robolectric, so the test builds it from the
        // captured intent, with flags 0 and start id 1.
        ServiceController<LongRunningService> service =
                Robolectric.buildService(LongRunningService.class, start).create().startCommand(0, 1);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(now + 600 * 1000L, alarm.getTriggerAtMs());
        // The label counts down from ten minutes, and a match on 09:5x shows ticks have arrived
        // from the countdown thread.
        Loop.until(() -> label.getText().toString().matches("09:5\\d"));
        // Firing the alarm by hand stands in for the ten minutes running out, which must pause the
        // player.
        alarm.operation.send();
        ShadowLooper.idleMainLooper();
        assertFalse(player.isPlaying());

        // Playback is resumed first, so the final isPlaying check shows that no pause arrived
        // after the switch-off.
        player.play();
        // Item 0 switches the timer off, which must stop LongRunningService.
        chooseTimer(act, 0);
        assertEquals(LongRunningService.class.getName(),
                shadowOf(app).getNextStoppedService().getComponent().getClassName());
        // Robolectric only records the stop, so the test destroys the service by hand to run its
        // teardown.
        service.destroy();
        ShadowLooper.idleMainLooper();
        assertEquals("定时", label.getText().toString());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        // The countdown thread ticks once a second: no tick may come after the switch-off.
        Thread.sleep(2000);
        // Eleven minutes is past the ten-minute timer, so any alarm or delayed tick that survived
        // would run here.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(11));
        assertTrue(player.isPlaying());
        assertEquals("定时", label.getText().toString());
        // restarted by the system after being killed, the service gets a null intent: no countdown
        Robolectric.buildService(LongRunningService.class).create().get().onStartCommand(null, 0, 1);
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void notificationReceiverPausesAndResumes() {
        player.playLiveRadioForSDK(new Radio(1001, "华夏之声", "", 0, null, null), -1, -1);
        // ACTION_PAUSE_START toggles, so the same action pauses and then resumes.
        send(MyPlayerReceiver.ACTION_PAUSE_START);
        assertFalse(player.isPlaying());
        send(MyPlayerReceiver.ACTION_PAUSE_START);
        assertTrue(player.isPlaying());
        send(MyPlayerReceiver.ACTION_CLOSE);
        assertFalse(player.isPlaying());
        // A second close leaves the player paused instead of toggling it.
        send(MyPlayerReceiver.ACTION_CLOSE);
        assertFalse(player.isPlaying());
    }

    /** PlayRadioAct as RadiosFragment's control bar opens it. */
    private PlayRadioAct open() {
        screen = Robolectric.buildActivity(PlayRadioAct.class,
                new Intent(app, PlayRadioAct.class).putExtra(App.RADIO_NAME, "华夏之声")).setup();
        ShadowLooper.idleMainLooper();
        return screen.get();
    }

    private static void chooseTimer(PlayRadioAct act, int item) {
        act.findViewById(R.id.ll_dtime).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        ShadowLooper.idleMainLooper();
    }

    /** The intents RadiosFragment gives the notification's buttons. */
    private void send(String action) {
        // setClass makes the broadcast explicit, so it reaches MyPlayerReceiver, and idling the
        // looper lets onReceive run.
        app.sendBroadcast(new Intent(action).setClass(app, MyPlayerReceiver.class));
        ShadowLooper.idleMainLooper();
    }

    private static Schedule schedule(int index, String name) {
        List<LiveAnnouncer> announcers = new ArrayList<>();
        // Index n gives schedule id n + 1 on radio 1001, running from hour 5n to hour 5n + 5.
        // Index 1, for example, runs from "05:00" to "10:00" with no announcers.
        return new Schedule(index + 1, 1001, "华夏之声", String.format("%02d:00", index * 5),
                String.format("%02d:00", index * 5 + 5), new Program(name, null, announcers));
    }
}
