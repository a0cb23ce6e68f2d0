/* Plain stand-in for the Ximalaya open SDK's player (written from its callers in this app): it plays
   no sound, but keeps the play list, the index, the position and the playing state, and tells its
   status listeners on the main thread, later, what the SDK's player would, with the position
   advancing once a second while a sound plays. It runs in the app's process, so it is connected
   once init has been called; it plays no ads and shows no notification. */
package com.ximalaya.ting.android.opensdk.player;

import android.app.Notification;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;
import com.ximalaya.ting.android.opensdk.model.track.Track;
import com.ximalaya.ting.android.opensdk.player.advertis.IXmAdsStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.IXmPlayerStatusListener;
import com.ximalaya.ting.android.opensdk.player.service.XmPlayListControl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class XmPlayerManager {
    public interface IConnectListener {
        void onConnected();
    }

    private interface Event {
        void tell(IXmPlayerStatusListener listener);
    }

    private static XmPlayerManager instance;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<IXmPlayerStatusListener> listeners = new ArrayList<>();
    private final List<IConnectListener> connectListeners = new ArrayList<>();
    private final Runnable timedPause = this::pause;
    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            final int duration = duration(getCurrSound());
            position = duration > 0 ? Math.min(position + 1000, duration) : position + 1000;
            final int current = position;
            tell(listener -> listener.onPlayProgress(current, duration));
            handler.postDelayed(this, 1000);
        }
    };
    private boolean connected;
    private List<PlayableModel> playList = new ArrayList<>();
    private int index = -1;
    private int position;
    private boolean playing;

    public static synchronized XmPlayerManager getInstance(Context context) {
        if (instance == null) {
            instance = new XmPlayerManager();
        }
        return instance;
    }

    public void init(int notificationId, Notification notification) {
        if (!connected) {
            connected = true;
            for (IConnectListener listener : connectListeners) {
                connect(listener);
            }
        }
    }

    public void addOnConnectedListerner(IConnectListener listener) {
        connectListeners.add(listener);
        if (connected) {
            connect(listener);
        }
    }

    public void removeOnConnectedListerner(IConnectListener listener) {
        connectListeners.remove(listener);
    }

    public void addPlayerStatusListener(IXmPlayerStatusListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removePlayerStatusListener(IXmPlayerStatusListener listener) {
        listeners.remove(listener);
    }

    /** No ads are played, so an ads listener is never told anything. */
    public void addAdsStatusListener(IXmAdsStatusListener listener) {
    }

    public void removeAdsStatusListener(IXmAdsStatusListener listener) {
    }

    /** One play mode is known, the list's order, which playNext and hasNextSound follow. */
    public void setPlayMode(XmPlayListControl.PlayMode mode) {
    }

    /** Plays the radio live; startTime and endTime (-1: now) do not change what is kept. */
    public void playLiveRadioForSDK(Radio radio, long startTime, long endTime) {
        play(Collections.singletonList(radio), 0);
    }

    public void playSchedule(List<Schedule> schedules, int startIndex) {
        play(schedules, startIndex);
    }

    public void playList(List<Track> tracks, int startIndex) {
        play(tracks, startIndex);
    }

    public void play() {
        if (getCurrSound() != null && !playing) {
            playing = true;
            tell(listener -> listener.onPlayStart());
            tick();
        }
    }

    public void pause() {
        if (playing) {
            playing = false;
            handler.removeCallbacks(progress);
            tell(listener -> listener.onPlayPause());
        }
    }

    public void playNext() {
        if (hasNextSound()) {
            switchTo(playList, index + 1);
        }
    }

    public void playPre() {
        if (hasPreSound()) {
            switchTo(playList, index - 1);
        }
    }

    public boolean hasNextSound() {
        return index >= 0 && index + 1 < playList.size();
    }

    public boolean hasPreSound() {
        return index > 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public PlayableModel getCurrSound() {
        return index >= 0 && index < playList.size() ? playList.get(index) : null;
    }

    /** -1 when nothing has been played. */
    public int getCurrentIndex() {
        return index;
    }

    /** Moves the position of a sound that has a length (a track or a schedule; not live radio). */
    public void seekToByPercent(float percent) {
        final int duration = duration(getCurrSound());
        if (duration > 0) {
            position = (int) (duration * percent);
            final int current = position;
            tell(listener -> listener.onPlayProgress(current, duration));
        }
    }

    /** Pauses at the given wall-clock time in milliseconds; 0 drops a pause set earlier. */
    public void pausePlayInMillis(long time) {
        handler.removeCallbacks(timedPause);
        if (time > 0) {
            handler.postDelayed(timedPause, Math.max(0, time - System.currentTimeMillis()));
        }
    }

    private void play(List<? extends PlayableModel> list, int startIndex) {
        if (startIndex >= 0 && startIndex < list.size()) {
            switchTo(new ArrayList<PlayableModel>(list), startIndex);
        }
    }

    private void switchTo(List<PlayableModel> list, int newIndex) {
        final PlayableModel last = getCurrSound();
        playList = list;
        index = newIndex;
        position = 0;
        playing = true;
        final PlayableModel current = getCurrSound();
        final int duration = duration(current);
        tell(listener -> listener.onSoundSwitch(last, current));
        tell(listener -> listener.onSoundPrepared());
        tell(listener -> listener.onPlayStart());
        tell(listener -> listener.onPlayProgress(0, duration));
        tick();
    }

    /** Reports the position a second from now, and then every second until paused. */
    private void tick() {
        handler.removeCallbacks(progress);
        handler.postDelayed(progress, 1000);
    }

    /** In milliseconds: a track's length, a schedule's time span ("00:00" ends at 24:00), 0 for live radio. */
    private static int duration(PlayableModel sound) {
        if (sound instanceof Track) {
            return ((Track) sound).getDuration() * 1000;
        }
        if (sound instanceof Schedule) {
            Schedule schedule = (Schedule) sound;
            int end = minutes(schedule.getEndTime());
            return ((end == 0 ? 24 * 60 : end) - minutes(schedule.getStartTime())) * 60 * 1000;
        }
        return 0;
    }

    private static int minutes(String time) {
        String[] parts = time.split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private void connect(final IConnectListener listener) {
        handler.post(() -> {
            if (connectListeners.contains(listener)) {
                listener.onConnected();
            }
        });
    }

    private void tell(final Event event) {
        handler.post(() -> {
            for (IXmPlayerStatusListener listener : new ArrayList<>(listeners)) {
                if (listeners.contains(listener)) {
                    event.tell(listener);
                }
            }
        });
    }
}
