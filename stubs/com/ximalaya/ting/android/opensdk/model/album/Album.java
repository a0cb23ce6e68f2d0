/* Replacement for the Ximalaya open SDK (written from its callers in this app): an album; Parcelable, as it travels in an Intent. */
package com.ximalaya.ting.android.opensdk.model.album;

import android.os.Parcel;
import android.os.Parcelable;

public class Album implements Parcelable {
    private final long id;
    private final String albumTitle;
    private final String albumIntro;
    private final String coverUrlSmall;
    private final String coverUrlLarge;
    private final long includeTrackCount;
    private final long playCount;
    private final long updatedAt;

    public Album(long id, String albumTitle, String albumIntro, String coverUrlSmall, String coverUrlLarge,
                 long includeTrackCount, long playCount, long updatedAt) {
        this.id = id;
        this.albumTitle = albumTitle;
        this.albumIntro = albumIntro;
        this.coverUrlSmall = coverUrlSmall;
        this.coverUrlLarge = coverUrlLarge;
        this.includeTrackCount = includeTrackCount;
        this.playCount = playCount;
        this.updatedAt = updatedAt;
    }

    public long getId() {
        return id;
    }

    public String getAlbumTitle() {
        return albumTitle;
    }

    public String getAlbumIntro() {
        return albumIntro;
    }

    public String getCoverUrlSmall() {
        return coverUrlSmall;
    }

    public String getCoverUrlLarge() {
        return coverUrlLarge;
    }

    public long getIncludeTrackCount() {
        return includeTrackCount;
    }

    public long getPlayCount() {
        return playCount;
    }

    /** Milliseconds since the epoch. */
    public long getUpdatedAt() {
        return updatedAt;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(albumTitle);
        dest.writeString(albumIntro);
        dest.writeString(coverUrlSmall);
        dest.writeString(coverUrlLarge);
        dest.writeLong(includeTrackCount);
        dest.writeLong(playCount);
        dest.writeLong(updatedAt);
    }

    public static final Creator<Album> CREATOR = new Creator<Album>() {
        @Override
        public Album createFromParcel(Parcel in) {
            return new Album(in.readLong(), in.readString(), in.readString(), in.readString(), in.readString(),
                    in.readLong(), in.readLong(), in.readLong());
        }

        @Override
        public Album[] newArray(int size) {
            return new Album[size];
        }
    };
}
