package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * An entry of the first page list: its category, title, content and unread count.
 */
public class FirstBean implements Serializable {
    private Category type;
    private String title;
    private String content;
    private int unReadNum;

    public Category getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public int getUnReadNum() {
        return unReadNum;
    }
}
