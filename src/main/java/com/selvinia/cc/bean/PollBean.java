package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * An option of an announcement's poll: its letter ("A.") and text.
 */
public class PollBean implements Serializable {
    private String option;
    private String title;

    public String getOption() {
        return option;
    }

    public void setOption(String option) {
        this.option = option;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
