/*
 * Carries one album photo for the discovery feature: owner, album, media link, text, location,
 * counters and per-viewer flags. It does not extend LitePalSupport, so it has none of LitePal's
 * save or query methods itself, and the @Column marks take effect only where LitePal maps this
 * class. The ignored fields, _id, creat_at, tag_name, own, isme, modify_at, thumb, star, filesize
 * and mediatime_txt, would not become columns, so their values last only in memory or through Java
 * serialization.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;

/**
 * @desc: 发现相关 相册实体类
 */

public class PhotoBean implements Serializable {
    /**
     * Public and also exposed through get_id and set_id, so direct access and the accessors reach
     * the same value.
     */
    @Column(ignore = true)
    public String _id; //数据库id
    private String photo_id;
    private String ccid;
    private String oid;
    private String album_id;
    private int mobile;
    private String media;
    /**
     * mediatime is a stored long, while mediatime_txt below is a separate ignored String; nothing
     * in this class derives one from the other.
     */
    private long mediatime;
    private String title;
    private String desc;
    private String location_str;
    @Column(ignore = true)
    private long creat_at;
    private String day;
    private int comment_num;
    @Column(ignore = true)
    private String tag_name;
    private String realname;
    private String faceimg;
    private String orgname;
    /**
     * access and collected are stored ints, whereas own, isme and star below are ignored; after a
     * reload those three read 0.
     */
    private int access;
    private int collected;
    @Column(ignore = true)
    private int own;
    @Column(ignore = true)
    private int isme;
    @Column(ignore = true)
    private long modify_at;
    @Column(ignore = true)
    private String thumb;
    @Column(ignore = true)
    private int star;
    /**
     * A String here, not a long as in the Pan beans, so it must be parsed before it can be summed
     * or compared numerically.
     */
    @Column(ignore = true)
    private String filesize;
    @Column(ignore = true)
    private String mediatime_txt;

    public String getPhoto_id() {
        return photo_id;
    }

    public void setPhoto_id(String photo_id) {
        this.photo_id = photo_id;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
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

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public long getMediatime() {
        return mediatime;
    }

    public void setMediatime(long mediatime) {
        this.mediatime = mediatime;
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

    public String getLocation_str() {
        return location_str;
    }

    public void setLocation_str(String location_str) {
        this.location_str = location_str;
    }

    public long getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public int getComment_num() {
        return comment_num;
    }

    public void setComment_num(int comment_num) {
        this.comment_num = comment_num;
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

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String id) {
        this._id = id;
    }

    public String getTag_name() {
        return tag_name;
    }

    public void setTag_name(String tag_name) {
        this.tag_name = tag_name;
    }

    public long getModify_at() {
        return modify_at;
    }

    public void setModify_at(long modify_at) {
        this.modify_at = modify_at;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public int getIsme() {
        return isme;
    }

    public void setIsme(int isme) {
        this.isme = isme;
    }

    public int getStar() {
        return star;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public String getFilesize() {
        return filesize;
    }

    public void setFilesize(String filesize) {
        this.filesize = filesize;
    }

    public String getMediatime_txt() {
        return mediatime_txt;
    }

    public void setMediatime_txt(String mediatime_txt) {
        this.mediatime_txt = mediatime_txt;
    }
}
