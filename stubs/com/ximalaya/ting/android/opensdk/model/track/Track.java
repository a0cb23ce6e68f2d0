/* Replacement for the Ximalaya open SDK (written from its callers in this app): a track of an album. */
package com.ximalaya.ting.android.opensdk.model.track;

import com.ximalaya.ting.android.opensdk.model.PlayableModel;
import com.ximalaya.ting.android.opensdk.model.album.SubordinatedAlbum;

public class Track extends PlayableModel {
    private final String trackTitle;
    private final String trackIntro;
    private final int playCount;
    private final int duration;
    private final long updatedAt;
    private final String coverUrlSmall;
    private final String coverUrlLarge;
    private final SubordinatedAlbum album;

    public Track(long dataId, String trackTitle, String trackIntro, int playCount, int duration, long updatedAt,
                 String coverUrlSmall, String coverUrlLarge, SubordinatedAlbum album) {
        super(dataId);
        this.trackTitle = trackTitle;
        this.trackIntro = trackIntro;
        this.playCount = playCount;
        this.duration = duration;
        this.updatedAt = updatedAt;
        this.coverUrlSmall = coverUrlSmall;
        this.coverUrlLarge = coverUrlLarge;
        this.album = album;
    }

    public String getTrackTitle() {
        return trackTitle;
    }

    public String getTrackIntro() {
        return trackIntro;
    }

    public int getPlayCount() {
        return playCount;
    }

    /** In seconds. */
    public int getDuration() {
        return duration;
    }

    /** Milliseconds since the epoch. */
    public long getUpdatedAt() {
        return updatedAt;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public SubordinatedAlbum getAlbum() {
        return album;
    }

    /** Album tracks belong to no radio: 0. */
    public long getRadioId() {
        return 0;
    }

    /** Album tracks belong to no radio: empty. */
    public String getRadioName() {
        return "";
    }
}
