/*
 * Holds one video file's metadata, using the same field set as VideoBean minus title2, media_old,
 * the two download URLs, filename and length. Like VideoBean it implements only Serializable, and
 * it marks _id, modify_at, duration and the display fields with LitePal's ignore. Every field has
 * a plain getter and setter, and _id and duration are also public, so either path can change them.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class VideoFileBean   implements Serializable {

    /**
     * Public and also reachable through get_id and set_id, which read and write this same field.
     */
    public   @Column(ignore = true)String _id;
    private String   ccid;
    private int   comment_num;
    private String     day;
    /**
     * creat_at is a long while day is a String, and neither is derived from the other here.
     */
    private long     creat_at;
    private String    desc;//简要描述
    /**
     * A long, so values above Integer.MAX_VALUE (2147483647) still fit.
     */
    private long    filesize;
    private String  location_str;//格式化后的地理位置信息， 不要在客户端做解析
    /**
     * Any int is accepted without a check, and an unset value reads 0, which is none of the listed
     * codes.
     */
    private int  mobile;//1 - 手机，2 - 平板，3:pc
    private String media;//视频URL
    /**
     * mediatime is a raw long, and mediatime_txt below is set separately, so changing one leaves
     * the other unchanged.
     */
    private long mediatime;
    private String oid;//上传视频用户ID
    private String title;//标题
    private String album_id;//视频专辑编号
    private String video_id;
    private String faceimg;//图像的访问地址字符串
    private String orgname;
    private int   access;
    /**
     * Marked ignore, unlike creat_at, while still having a getter and setter.
     */
    @Column (ignore = true)
    private long  modify_at;
    private String   realname;
    private int   collected;//是否已收藏
    private String thumb;
    private String   topName;//所属机构名称
    /**
     * Public and ignored; setDuration writes the same field, and nothing computes it from
     * mediatime.
     */
    @Column (ignore = true)
    public int duration;

    @Column (ignore = true)
    private String   mediatime_txt;
    /**
     * own, isme and star are ignored ints reached through their accessors, and each reads 0 until
     * set.
     */
    @Column (ignore = true)
    private int own;
    @Column (ignore = true)
    private int isme;
    @Column (ignore = true)
    private int   star;

    public String getVideo_id() {
        return video_id;
    }

    public void setVideo_id(String video_id) {
        this.video_id = video_id;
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

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getTopName() {
        return topName;
    }

    public void setTopName(String topName) {
        this.topName = topName;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public void setIsme(int isme) {
        this.isme = isme;
    }

    public void setStar(int star) {
        this.star = star;
    }

    public void setMediatime_txt(String mediatime_txt) {
        this.mediatime_txt = mediatime_txt;
    }

    public String get_id() {
        return _id;
    }

    public int getOwn() {
        return own;
    }

    public int getIsme() {
        return isme;
    }

    public int getStar() {
        return star;
    }

    public String getMediatime_txt() {
        return mediatime_txt;
    }

    public long getModify_at() {
        return modify_at;
    }

    public void setModify_at(long modify_at) {
        this.modify_at = modify_at;
    }
}
