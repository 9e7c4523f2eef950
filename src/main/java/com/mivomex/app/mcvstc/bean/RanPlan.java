/*
 * Holds one RanPlan reservation: a numeric ID, the Enable review status, and start and end times
 * as strings. Being Parcelable lets it be placed in a Bundle between screens.
 */
package com.mivomex.app.mcvstc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 行票规划预约，Enable 为审核状态，字段按声明顺序写入 Parcel
 */
public class RanPlan implements Parcelable {
    private int ID;
    /**
     * A status string, not a boolean.
     */
    private String Enable;
    private String StartTime;
    private String EndTime;

    public RanPlan() {
    }

    /**
     * Must read in writeToParcel's order, int ID first and then the three strings; any mismatch
     * assigns values to the wrong fields.
     */
    protected RanPlan(Parcel in) {
        ID = in.readInt();
        Enable = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
    }

    /**
     * Required static field that the Parcelable machinery uses to recreate instances and arrays.
     */
    public static final Creator<RanPlan> CREATOR = new Creator<RanPlan>() {
        @Override
        public RanPlan createFromParcel(Parcel in) {
            return new RanPlan(in);
        }

        @Override
        public RanPlan[] newArray(int size) {
            return new RanPlan[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(Enable);
        dest.writeString(StartTime);
        dest.writeString(EndTime);
    }

    public int getID() {
        return ID;
    }

    public void setID(int iD) {
        ID = iD;
    }

    public String getEnable() {
        return Enable;
    }

    public void setEnable(String enable) {
        Enable = enable;
    }

    public String getStartTime() {
        return StartTime;
    }

    public void setStartTime(String startTime) {
        StartTime = startTime;
    }

    public String getEndTime() {
        return EndTime;
    }

    public void setEndTime(String endTime) {
        EndTime = endTime;
    }
}
