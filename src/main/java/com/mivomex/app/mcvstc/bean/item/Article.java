/*
 * Immutable home-page entry: a drawable resource id for its picture, a title and a short profile.
 * It is Serializable so ArticleDetailFragment and TeacherListFragment can pass it in their
 * arguments.
 */
package com.mivomex.app.mcvstc.bean.item;

import java.io.Serializable;

/**
 * 首页文章条目
 */
public class Article implements Serializable {
    private int img;
    private String title;
    private String profile;

    public Article(int img, String title, String profile) {
        this.img = img;
        this.title = title;
        this.profile = profile;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getProfile() {
        return profile;
    }
}
