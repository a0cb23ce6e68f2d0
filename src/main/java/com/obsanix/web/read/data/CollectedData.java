/*
 * Holds one record of a time string, a radioid and a remark, stored through LitePal's DataSupport
 * base and passed between Android components as a Parcelable or a Serializable. The getters and
 * setters only read and write the fields. writeToParcel and the Parcel constructor, which CREATOR
 * calls, must agree field by field.
 */
package com.obsanix.web.read.data;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class CollectedData extends DataSupport implements Parcelable,Serializable {

    /**
     * Not written to the parcel, so an object rebuilt through CREATOR has id 0.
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
        // The write order is time, radioid, time, remark. Parcel keeps no field names, so the
        // constructor below reads in exactly this order, and a new field must be added at the same
        // position in both.
        dest.writeString(this.time);
        dest.writeLong(this.radioid);
        dest.writeString(this.time);
        dest.writeString(this.remark);
    }

    public CollectedData() {
    }

    protected CollectedData(Parcel in) {
        this.time = in.readString();
        this.radioid=in.readLong();
        this.time = in.readString();
        this.remark = in.readString();
    }

    public static final Parcelable.Creator<CollectedData> CREATOR = new Parcelable.Creator<CollectedData>() {
        @Override
        public CollectedData createFromParcel(Parcel source) {
            return new CollectedData(source);
        }

        @Override
        public CollectedData[] newArray(int size) {
            return new CollectedData[size];
        }
    };
}
