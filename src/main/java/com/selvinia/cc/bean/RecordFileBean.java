package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A voice recording to upload: its local path, length, upload state and the url once uploaded.
 */
public class RecordFileBean implements Serializable {
    private String path;
    private int duration;
    private String url;
    private int state;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
