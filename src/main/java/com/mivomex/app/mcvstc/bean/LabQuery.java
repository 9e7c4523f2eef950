/*
 * Carries one lab query record, an int id and five strings, with getters and setters, and
 * implements Parcelable so it can travel in a Bundle or Intent. The Parcel constructor, reached
 * through CREATOR, rebuilds the object by reading values in the same order writeToParcel writes
 * them.
 */
package com.mivomex.app.mcvstc.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class LabQuery implements Parcelable {
    private int Id;
    private String CourseName;
    private String WeekNumber;
    private String WeekDay;
    private String LessonNumber;
    private String LabRoomName;

    public LabQuery() {
    }

    /**
     * Read order must match writeToParcel: Id, CourseName, WeekNumber, WeekDay, LessonNumber,
     * LabRoomName. Swapping two string reads would put values into the wrong fields without any
     * error.
     */
    protected LabQuery(Parcel in) {
        Id = in.readInt();
        CourseName = in.readString();
        WeekNumber = in.readString();
        WeekDay = in.readString();
        LessonNumber = in.readString();
        LabRoomName = in.readString();
    }

    public static final Creator<LabQuery> CREATOR = new Creator<LabQuery>() {
        @Override
        public LabQuery createFromParcel(Parcel in) {
            return new LabQuery(in);
        }

        @Override
        public LabQuery[] newArray(int size) {
            return new LabQuery[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * String fields may be null, since Parcel.writeString accepts null and readString gives it
     * back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(Id);
        dest.writeString(CourseName);
        dest.writeString(WeekNumber);
        dest.writeString(WeekDay);
        dest.writeString(LessonNumber);
        dest.writeString(LabRoomName);
    }

    public int getId() {
        return Id;
    }

    public void setId(int id) {
        Id = id;
    }

    public String getCourseName() {
        return CourseName;
    }

    public void setCourseName(String courseName) {
        CourseName = courseName;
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
}
