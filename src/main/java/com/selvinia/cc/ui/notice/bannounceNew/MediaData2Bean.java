package com.selvinia.cc.ui.notice.bannounceNew;

import java.io.Serializable;

/**
 * A media or file attached to an item: its url, title, extension, size and kind.
 */
public class MediaData2Bean implements Serializable {
    private String media;
    private String media_old;
    private String thumb;
    private String title;
    private String ext;
    private long filesize;
    private String filetype_sort;

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getMedia_old() {
        return media_old;
    }

    public void setMedia_old(String media_old) {
        this.media_old = media_old;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getFiletype_sort() {
        return filetype_sort;
    }

    public void setFiletype_sort(String filetype_sort) {
        this.filetype_sort = filetype_sort;
    }
}
