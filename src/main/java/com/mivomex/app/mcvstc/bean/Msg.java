/*
 * Plain holder for one in-app message: id, read state, text and last update time, with the time
 * kept as an unparsed string.
 */
package com.mivomex.app.mcvstc.bean;

/**
 * 站内消息，State 为 "已读" 或 "未读"
 */
public class Msg {
    /**
     * An int, so it reads 0 until set.
     */
    private int Id;
    private String State;
    private String MsgContent;
    private String UpdateTime;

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

    public String getMsgContent() {
        return MsgContent;
    }

    public void setMsgContent(String msgContent) {
        MsgContent = msgContent;
    }

    public String getUpdateTime() {
        return UpdateTime;
    }

    public void setUpdateTime(String updateTime) {
        UpdateTime = updateTime;
    }
}
