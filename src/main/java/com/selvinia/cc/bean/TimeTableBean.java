package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A timetable picture.
 */
public class TimeTableBean implements Serializable {
    private String _id;
    private String title;
    private String creat_at;
    private String media;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getCreat_at() {
        return creat_at;
    }

    public String getMedia() {
        return media;
    }
}
