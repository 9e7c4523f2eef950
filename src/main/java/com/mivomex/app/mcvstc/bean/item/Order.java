/*
 * Immutable entry for the booking screen: a drawable resource id and a title, shown by
 * OrderAdapter.
 */
package com.mivomex.app.mcvstc.bean.item;

/**
 * 预约主界面的条目
 */
public class Order {
    private int img;
    private String title;

    public Order(int img, String title) {
        this.img = img;
        this.title = title;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }
}
