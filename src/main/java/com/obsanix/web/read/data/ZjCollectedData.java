/*
 * Holds one record of a time string, an albumid and a remark, stored through LitePal's DataSupport
 * base and passed between Android components as a Parcelable or a Serializable. The accessors only
 * read and write the fields. writeToParcel and the Parcel constructor, which CREATOR calls, have
 * to match field by field.
 */
package com.obsanix.web.read.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ZjCollectedData extends DataSupport implements Parcelable,Serializable {

    /**
     * Not part of the parcel, so an object made by CREATOR has id 0.
     */
    private int id;
    public String time;
    public long albumid;
    public String remark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public long getAlbumid() {
        return albumid;
    }

    public void setAlbumid(long albumid) {
        this.albumid = albumid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order is time, albumid, time, remark. The constructor below reads the values
        // back in exactly this order, so any added field must go at the same position in both
        // methods.
        dest.writeString(this.time);
        dest.writeLong(this.albumid);
        dest.writeString(this.time);
        dest.writeString(this.remark);
    }

    public ZjCollectedData() {
    }

    protected ZjCollectedData(Parcel in) {
        this.time = in.readString();
        this.albumid=in.readLong();
        this.time = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<ZjCollectedData> CREATOR = new Parcelable.Creator<ZjCollectedData>() {
        @Override
        public ZjCollectedData createFromParcel(Parcel source) {
            return new ZjCollectedData(source);
        }

        @Override
        public ZjCollectedData[] newArray(int size) {
            return new ZjCollectedData[size];
        }
    };
}
