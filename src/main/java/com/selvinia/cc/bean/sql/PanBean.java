package com.selvinia.cc.bean.sql;

import java.io.Serializable;

/**
 * A net-disk entry as the older download rows copy it.
 */
public class PanBean implements Serializable {
    private String ccid;
    private String media;
    private String pan_id;
    private String top_pid;
    private String title;
    private String realname;
    private String ext;
    private long filesize;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getPan_id() {
        return pan_id;
    }

    public void setPan_id(String pan_id) {
        this.pan_id = pan_id;
    }

    public String getTop_pid() {
        return top_pid;
    }

    public void setTop_pid(String top_pid) {
        this.top_pid = top_pid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }
}
