package com.selvinia.cc.ui.zbpk;

import java.io.Serializable;

/**
 * 列描述: one weekday column of the schedule grid.
 */
public class LieInfo implements Serializable {

    private int lid;
    private int day;// 1 星期一 ；7 星期天
    private String content;
    private String description;

    public int getLid() {
        return lid;
    }

    public void setLid(int lid) {
        this.lid = lid;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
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
}
