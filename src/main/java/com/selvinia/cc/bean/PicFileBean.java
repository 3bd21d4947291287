package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A picture to upload: its local path, its upload state and the url once uploaded.
 */
public class PicFileBean implements Serializable {
    private String path;
    private String rawPath;
    private String url;
    private int state;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getRawPath() {
        return rawPath;
    }

    public void setRawPath(String rawPath) {
        this.rawPath = rawPath;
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
