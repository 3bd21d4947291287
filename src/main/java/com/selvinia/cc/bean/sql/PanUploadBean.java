/*
 * Stores one upload to the cloud drive as a LitePal row, from the local file path and target
 * directory to the current status and progress. No field is annotated, so all eleven become
 * columns and a row holds the status and progress as of its last save.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

/**
 * desc: 网盘文件上传
 */

public class PanUploadBean extends LitePalSupport implements Serializable {
    /**
     * upload_id is a long set by callers and is distinct from the row id LitePal keeps in its base
     * class.
     */
    private long upload_id;
    private String filePath;
    private String title;
    private String sch_id;
    private String type;
    private String attachs;
    private long length;
    private String dir_id;
    private String media;
    /**
     * 0 is also the int default, so a bean never passed to setUpload_status reads as not yet
     * started.
     */
    private int upload_status;  //0未开始上传 1上传中 2停止上传 3上传失败 4上传成功
    /**
     * Held as a double while length is a long, so any comparison between the two is done in
     * floating point.
     */
    private double upload_progress;  //已上传文件的大小

    public long getUpload_id() {
        return upload_id;
    }

    public void setUpload_id(long upload_id) {
        this.upload_id = upload_id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSch_id() {
        return sch_id;
    }

    public void setSch_id(String sch_id) {
        this.sch_id = sch_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAttachs() {
        return attachs;
    }

    public void setAttachs(String attachs) {
        this.attachs = attachs;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public long getLength() {
        return length;
    }

    public void setLength(long length) {
        this.length = length;
    }

    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dir_id) {
        this.dir_id = dir_id;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getUpload_status() {
        return upload_status;
    }

    public void setUpload_status(int upload_status) {
        this.upload_status = upload_status;
    }

    public double getUpload_progress() {
        return upload_progress;
    }

    public void setUpload_progress(double upload_progress) {
        this.upload_progress = upload_progress;
    }
}
