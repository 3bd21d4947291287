package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * An answer of a poll, or an option with its count and the answers given to it.
 */
public class PollIDetailBean implements Serializable {
    private String option;
    private String title;
    private int count;
    private ArrayList<PollIDetailBean> list;
    public String ccid;
    public String realname;
    public String orgname;
    public String faceimg;
    public String content;

    public PollIDetailBean() {
    }

    public PollIDetailBean(String ccid, String realname) {
        this.ccid = ccid;
        this.realname = realname;
    }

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

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public ArrayList<PollIDetailBean> getList() {
        return list;
    }

    public void setList(ArrayList<PollIDetailBean> list) {
        this.list = list;
    }
}
