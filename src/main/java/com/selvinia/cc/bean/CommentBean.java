package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A comment with its replies.
 */
public class CommentBean implements Serializable {
    public String _id;
    private String sid;
    private String ccid;
    private String realname;
    private String content;
    private long pubtime;
    private String pubtime_txt;
    private ArrayList<CommentChildBean> child;

    public String get_id() {
        return _id;
    }

    public String getSid() {
        return sid;
    }

    public String getCcid() {
        return ccid;
    }

    public String getRealname() {
        return realname;
    }

    public String getContent() {
        return content;
    }

    public long getPubtime() {
        return pubtime;
    }

    public String getPubtime_txt() {
        return pubtime_txt;
    }

    public ArrayList<CommentChildBean> getChild() {
        return child;
    }

    public void setChild(ArrayList<CommentChildBean> child) {
        this.child = child;
    }
}
