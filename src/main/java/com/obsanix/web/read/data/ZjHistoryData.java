/*
 * Holds one record of a time string, an albumid and a remark, saved through LitePal's DataSupport
 * base and carried between Android components as a Parcelable or a Serializable. CREATOR rebuilds
 * an object through the Parcel constructor from what writeToParcel wrote.
 */
package com.obsanix.web.read.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class ZjHistoryData extends DataSupport implements Parcelable,Serializable {

    /**
     * Left out of the parcel, so a copy rebuilt through CREATOR keeps id 0.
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
        // The order is albumid, time, remark. Parcel keeps no field names, so the constructor
        // below must read in this same sequence.
        dest.writeLong(this.albumid);
        dest.writeString(this.time);
        dest.writeString(this.remark);
    }

    public ZjHistoryData() {
    }

    protected ZjHistoryData(Parcel in) {
        this.albumid=in.readLong();
        this.time = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<ZjHistoryData> CREATOR = new Parcelable.Creator<ZjHistoryData>() {
        @Override
        public ZjHistoryData createFromParcel(Parcel source) {
            return new ZjHistoryData(source);
        }

        @Override
        public ZjHistoryData[] newArray(int size) {
            return new ZjHistoryData[size];
        }
    };
}
