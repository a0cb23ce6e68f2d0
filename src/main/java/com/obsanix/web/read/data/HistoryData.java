/*
 * Holds one record of a time string, a radioid and a remark, saved through LitePal's DataSupport
 * base and sent between Android components as a Parcelable or a Serializable. CREATOR rebuilds an
 * object through the Parcel constructor from what writeToParcel wrote.
 */
package com.obsanix.web.read.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class HistoryData extends DataSupport implements Parcelable,Serializable {

    /**
     * Left out of the parcel, so a copy rebuilt through CREATOR keeps id 0.
     */
    private int id;
    public String time;
    public long radioid;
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

    public long getRadioid() {
        return radioid;
    }

    public void setRadioid(long radioid) {
        this.radioid = radioid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is radioid, time, remark. Parcel stores no field names, so the constructor
        // below must read in this same order.
        dest.writeLong(this.radioid);
        dest.writeString(this.time);
        dest.writeString(this.remark);
    }

    public HistoryData() {
    }

    protected HistoryData(Parcel in) {
        this.radioid=in.readLong();
        this.time = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<HistoryData> CREATOR = new Parcelable.Creator<HistoryData>() {
        @Override
        public HistoryData createFromParcel(Parcel source) {
            return new HistoryData(source);
        }

        @Override
        public HistoryData[] newArray(int size) {
            return new HistoryData[size];
        }
    };
}
