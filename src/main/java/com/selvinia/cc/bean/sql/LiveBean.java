package com.selvinia.cc.bean.sql;

/**
 * A live stream as the newer screens keep it, with the url of its recording.
 */
public class LiveBean extends com.selvinia.cc.bean.LiveBean {
    private String media;

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }
}
