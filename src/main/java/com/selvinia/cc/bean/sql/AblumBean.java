/*
 * Holds one album's record as plain private fields, with a getter and setter for each and no logic
 * between them. Nothing is derived or checked: every setter stores its argument as given, null
 * included, and every getter returns the stored value unchanged.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

/**
 * Implements Serializable but does not extend LitePalSupport, unlike AnnounceMediaBean, so it has
 * no LitePal save or query methods of its own. All nineteen fields are primitives or String, so
 * default Java serialization covers each of them without extra work.
 */
public class AblumBean implements Serializable {

    private int id;
    private String title;
    private String desc;
    private int privates;
    /**
     * oid is a String here while topoid is an int, so code that compares or copies between the two
     * has to convert one of them first.
     */
    private String oid;
    private String album_id;
    private String realname;
    private int photo_num;
    private String ccid;
    /**
     * creat_at and modify_at are plain longs with no unit fixed by this class, and nothing here
     * keeps modify_at at or after creat_at.
     */
    private long creat_at;
    private long modify_at;
    private String faceimg;
    private String orgname;
    private String thumb;
    private int topoid;
    private String topname;
    private int access;
    /**
     * mediatime_txt and filesizes are stored text only; no numeric duration or size field in this
     * class feeds them or is kept in step with them.
     */
    private String mediatime_txt;
    private String filesizes;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getPrivates() {
        return privates;
    }

    public void setPrivates(int privates) {
        this.privates = privates;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getAlbum_id() {
        return album_id;
    }

    public void setAlbum_id(String album_id) {
        this.album_id = album_id;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public int getPhoto_num() {
        return photo_num;
    }

    public void setPhoto_num(int photo_num) {
        this.photo_num = photo_num;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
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

    public String getFaceimg() {
        return faceimg;
    }

    public void setFaceimg(String faceimg) {
        this.faceimg = faceimg;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getTopoid() {
        return topoid;
    }

    public void setTopoid(int topoid) {
        this.topoid = topoid;
    }

    public String getTopname() {
        return topname;
    }

    public void setTopname(String topname) {
        this.topname = topname;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public String getMediatime_txt() {
        return mediatime_txt;
    }

    public void setMediatime_txt(String mediatime_txt) {
        this.mediatime_txt = mediatime_txt;
    }

    public String getFilesizes() {
        return filesizes;
    }

    public void setFilesizes(String filesizes) {
        this.filesizes = filesizes;
    }
}
