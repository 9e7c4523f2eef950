/*
 * Holds one lab order record as plain fields with getters and setters, and lets Android pass it
 * between components by flattening it into a Parcel and rebuilding it from one. writeToParcel and
 * the Parcel constructor must handle the same fields in the same order, an int followed by six
 * strings, because Parcel reads are positional. CREATOR is what the platform uses to reach that
 * constructor.
 */
package com.mivomex.app.mcvstc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabOrder implements Parcelable {
    private int Id;
    private String State;
    private String WeekNumber;
    private String WeekDay;
    private String LessonNumber;
    private String LabRoomName;
    private String AuditMessage;

    public LabOrder() {
    }

    /**
     * Reads back in the order writeToParcel wrote: Id, State, WeekNumber, WeekDay, LessonNumber,
     * LabRoomName, AuditMessage. A new field must go at the same position in both methods.
     */
    protected LabOrder(Parcel in) {
        Id = in.readInt();
        State = in.readString();
        WeekNumber = in.readString();
        WeekDay = in.readString();
        LessonNumber = in.readString();
        LabRoomName = in.readString();
        AuditMessage = in.readString();
    }

    public static final Creator<LabOrder> CREATOR = new Creator<LabOrder>() {
        @Override
        public LabOrder createFromParcel(Parcel in) {
            return new LabOrder(in);
        }

        @Override
        public LabOrder[] newArray(int size) {
            return new LabOrder[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(State);
        dest.writeString(WeekNumber);
        dest.writeString(WeekDay);
        dest.writeString(LessonNumber);
        dest.writeString(LabRoomName);
        dest.writeString(AuditMessage);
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

    public String getWeekNumber() {
        return WeekNumber;
    }

    public void setWeekNumber(String weekNumber) {
        WeekNumber = weekNumber;
    }

    public String getWeekDay() {
        return WeekDay;
    }

    public void setWeekDay(String weekDay) {
        WeekDay = weekDay;
    }

    public String getLessonNumber() {
        return LessonNumber;
    }

    public void setLessonNumber(String lessonNumber) {
        LessonNumber = lessonNumber;
    }

    public String getLabRoomName() {
        return LabRoomName;
    }

    public void setLabRoomName(String labRoomName) {
        LabRoomName = labRoomName;
    }

    public String getAuditMessage() {
        return AuditMessage;
    }

    public void setAuditMessage(String auditMessage) {
        AuditMessage = auditMessage;
    }
}
