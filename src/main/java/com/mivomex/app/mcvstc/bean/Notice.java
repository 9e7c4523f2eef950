/*
 * Plain holder for one announcement's title, summary text and creation time.
 */
package com.mivomex.app.mcvstc.bean;

/**
 * 通知公告
 */
public class Notice {
    private String Title;
    private String Abstract;
    private String CreateTime;

    public String getTitle() {
        return Title;
    }

    public void setTitle(String title) {
        Title = title;
    }

    public String getAbstract() {
        return Abstract;
    }

    /**
     * The parameter is not named abstract because that word is a Java keyword.
     */
    public void setAbstract(String anAbstract) {
        Abstract = anAbstract;
    }

    public String getCreateTime() {
        return CreateTime;
    }

    public void setCreateTime(String createTime) {
        CreateTime = createTime;
    }
}
