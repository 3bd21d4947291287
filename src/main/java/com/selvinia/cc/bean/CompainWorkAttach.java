package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * An attachment of a campaign entry.
 */
public class CompainWorkAttach implements Serializable {
    private String _id;
    private String title;
    private String ext;
    private String filetype;
    private String media;
    private String media_old;
    private String thumb;

    public String get_id() {
        return _id;
    }

    public String getTitle() {
        return title;
    }

    public String getExt() {
        return ext;
    }

    public String getFiletype() {
        return filetype;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia_old() {
        return media_old;
    }

    public String getThumb() {
        return thumb;
    }
}
