/*
 * Holds one IUV reservation: an int id, a state string, and start and end times kept as text. It
 * is Parcelable so it can travel in a Bundle between screens, and OrderIUVListFragment parses its
 * list response into these objects.
 */
package com.mivomex.app.mcvstc.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * IUV仿真预约，字段按声明顺序写入 Parcel
 */
public class IUV implements Parcelable {
    private int Id;
    private String State;
    private String StartTime;
    private String EndTime;

    public IUV() {
    }

    /**
     * Reads in exactly the order writeToParcel writes: int Id, then State, StartTime, EndTime;
     * reordering either side shifts every later field.
     */
    protected IUV(Parcel in) {
        Id = in.readInt();
        State = in.readString();
        StartTime = in.readString();
        EndTime = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<IUV> CREATOR = new Creator<IUV>() {
        @Override
        public IUV createFromParcel(Parcel in) {
            return new IUV(in);
        }

        @Override
        public IUV[] newArray(int size) {
            return new IUV[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(State);
        dest.writeString(StartTime);
        dest.writeString(EndTime);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getState() {
        return State;
    }

    public void setState(String state) {
        State = state;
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
