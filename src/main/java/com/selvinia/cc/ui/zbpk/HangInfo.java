package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;

/**
 * 行描述: one lesson row of the schedule grid.
 */
public class HangInfo implements Serializable {

    private int hid;
    private String content;
    private String description;
    private int section;// 分节
    private int sectionOrder;// 第几节课

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSection() {
        return section;
    }

    public void setSection(int section) {
        this.section = section;
    }

    public int getSectionOrder() {
        return sectionOrder;
    }

    public void setSectionOrder(int sectionOrder) {
        this.sectionOrder = sectionOrder;
    }
}
