package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * One conversation in the chat list. tag is the talker type's letter followed by the ccid or gid.
 */
public class Chat extends DataSupport implements Serializable {
    private int id;
    private String title;
    private long lastTimeStamp;
    private int type;
    private String tag;
    private int stick;
    private String lastContent;
    private int isnew;
    private int latmid;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public long getLastTimeStamp() {
        return lastTimeStamp;
    }

    public void setLastTimeStamp(long lastTimeStamp) {
        this.lastTimeStamp = lastTimeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public int getStick() {
        return stick;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public String getLastContent() {
        return lastContent;
    }

    public void setLastContent(String lastContent) {
        this.lastContent = lastContent;
    }

    public int getIsnew() {
        return isnew;
    }

    public int getLatmid() {
        return latmid;
    }
}
