package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A homework submission, kept per notice (nid) and pupil (ccid). photos and voices hold JSON
 * array text of the uploaded urls; the local paths are kept beside them for a draft.
 */
public class HomeworkSubmitBean extends LitePalSupport implements Serializable {
    private long id;
    private String nid;
    private String ccid;
    private String content;
    private String photos;
    private String voices;
    private String localPhotosPath;
    private String localVoicesPath;
    private long subtime;
    private int status;

    public long getId() {
        return id;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getPhotos() {
        return photos;
    }

    public void setPhotos(String photos) {
        this.photos = photos;
    }

    public String getVoices() {
        return voices;
    }

    public void setVoices(String voices) {
        this.voices = voices;
    }

    public String getLocalPhotosPath() {
        return localPhotosPath;
    }

    public void setLocalPhotosPath(String localPhotosPath) {
        this.localPhotosPath = localPhotosPath;
    }

    public String getLocalVoicesPath() {
        return localVoicesPath;
    }

    public void setLocalVoicesPath(String localVoicesPath) {
        this.localVoicesPath = localVoicesPath;
    }

    public long getSubtime() {
        return subtime;
    }

    public void setSubtime(long subtime) {
        this.subtime = subtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Column(ignore = true)
    public Attach attach;

    public static class Attach implements Serializable {
        public String[] photo;
        public String[] voice;
    }
}
