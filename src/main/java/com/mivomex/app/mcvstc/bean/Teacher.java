/*
 * Holds a teacher's title and photo URL; it is Serializable so TeacherListFragment can put an
 * ArrayList of them into its arguments Bundle.
 */
package com.mivomex.app.mcvstc.bean;

import java.io.Serializable;

/**
 * 师资介绍中的一位教师
 */
public class Teacher implements Serializable {
    private String Title;
    private String PhotoUrl;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }
}
