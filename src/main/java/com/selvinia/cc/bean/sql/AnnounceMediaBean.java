/*
 * Stores one media attachment of an announcement as a LitePal row: ids, file details, timestamps
 * with separate display texts, author details and state flags. The private fields become the
 * persisted columns. The two public fields marked ignore live only on the object in memory. Every
 * accessor stores or returns a value as given, and saving, updating and querying come from
 * LitePalSupport.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * Extending LitePalSupport makes LitePal map the class to a table whose columns come from its
 * non-ignored fields. Serializable lets the same object go through Java serialization, and that
 * still includes the ignored fields, because they are not transient.
 */
public class AnnounceMediaBean extends LitePalSupport implements Serializable {

    private String amid;
    private String sid;
    private String ccid;
    private String module_type;
    private String oid;
    private int mobile;
    private String title;
    private String media;
    private String ext;
    private String filetype;
    /**
     * filesize and filesize_txt are independent fields, as are creat_at and creat_at_txt and
     * modify_at and modify_at_txt. Setting the number never updates its text, so a caller that
     * changes one must set the other itself.
     */
    private long filesize;
    private long creat_at;
    private String creat_at_txt;
    private long modify_at;
    private String modify_at_txt;
    private String filesize_txt;
    private String download_url;
    private int office_type;
    private String orgname;
    private String realname;
    private String faceimg;
    private int collected;
    private int receipted;
    private int access;
    /**
     * media_old and download_url_old are separate columns from media and download_url. No method
     * here copies values between the pairs, so any switch to or from the old values is done by the
     * caller.
     */
    private String media_old;
    private String download_url_old;
    /**
     * The ignore flag keeps isLocalLocal out of the table. It is lost on save, and each object
     * loaded from the database starts with it false.
     */
    @Column(ignore = true)
    public boolean isLocalLocal;

    /**
     * _id is not a column either, so it is never stored and reads back as null on every object
     * loaded from the table.
     */
    @Column(ignore = true)
    public String _id;

    public String getAmid() {
        return amid;
    }

    public void setAmid(String amid) {
        this.amid = amid;
    }

    public String getSid() {
        return sid;
    }

    public void setSid(String sid) {
        this.sid = sid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getModule_type() {
        return module_type;
    }

    public void setModule_type(String module_type) {
        this.module_type = module_type;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public long getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public long getModify_at() {
        return modify_at;
    }

    public void setModify_at(long modify_at) {
        this.modify_at = modify_at;
    }

    public String getFilesize_txt() {
        return filesize_txt;
    }

    public void setFilesize_txt(String filesize_txt) {
        this.filesize_txt = filesize_txt;
    }

    public String getDownload_url() {
        return download_url;
    }

    public void setDownload_url(String download_url) {
        this.download_url = download_url;
    }

    public int getOffice_type() {
        return office_type;
    }

    public void setOffice_type(int office_type) {
        this.office_type = office_type;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getReceipted() {
        return receipted;
    }

    public void setReceipted(int receipted) {
        this.receipted = receipted;
    }

    public String getCreat_at_txt() {
        return creat_at_txt;
    }

    public void setCreat_at_txt(String creat_at_txt) {
        this.creat_at_txt = creat_at_txt;
    }

    public String getModify_at_txt() {
        return modify_at_txt;
    }

    public void setModify_at_txt(String modify_at_txt) {
        this.modify_at_txt = modify_at_txt;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getMedia_old() {
        return media_old;
    }

    public void setMedia_old(String media_old) {
        this.media_old = media_old;
    }

    public String getDownload_url_old() {
        return download_url_old;
    }

    public void setDownload_url_old(String download_url_old) {
        this.download_url_old = download_url_old;
    }

    /**
     * The getter is isLocalLocal and the setter is setLocalLocal, so bean tools pair them as a
     * boolean property named localLocal.
     */
    public boolean isLocalLocal() {
        return isLocalLocal;
    }

    public void setLocalLocal(boolean localLocal) {
        isLocalLocal = localLocal;
    }
}
