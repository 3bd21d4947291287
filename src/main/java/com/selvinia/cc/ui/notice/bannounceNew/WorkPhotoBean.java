/*
 * A Serializable bean for one photo that holds its id, two timestamp strings, file name, byte size
 * and two URLs, with one getter and one setter for each field and no other logic.
 */
package com.selvinia.cc.ui.notice.bannounceNew;

import java.io.Serializable;

/**
 * Serializable lets instances travel as Intent or Bundle extras; all fields are String or long,
 * which serialize by default.
 */
public class WorkPhotoBean implements Serializable {

    private String photo_id;
    private String timestamp;
    private String create_at;
    private String filename;
    /**
     * A primitive long, so an unset size reads as 0 rather than null.
     */
    private long fsize;
    private String photo_url;
    private String thumb;


    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public String getPhoto_url() {
        return photo_url;
    }

    public void setPhoto_url(String photo_url) {
        this.photo_url = photo_url;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getFilename() {
        return filename;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }


}
