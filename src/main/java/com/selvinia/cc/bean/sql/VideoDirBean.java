/*
 * Holds one video album's metadata: cover, owner, counts, description, times, organisation and
 * access values. It implements only Serializable and does not extend LitePalSupport, while fsize,
 * video_num and filesizes carry LitePal's ignore mark. Every field except album_id has a getter
 * and a setter; album_id, declared last, has only a getter.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;

public class VideoDirBean implements Serializable {
    private String   ccid;
    private String   videodir_id;
    private String     cover;
    /**
     * fsize (long) and filesizes (String) are independent; neither setter updates the other, so a
     * caller that changes the size must set both.
     */
    @Column (ignore = true)
    private long fsize;
    private String oid;
    private String title;//标题
    private String   realname;
    /**
     * photo_num is not marked ignore while video_num is, even though both are counts.
     */
    private int     photo_num;
    @Column (ignore = true)
    private int video_num;//专辑内视频数量
    private String   faceimg;//图像的访问地址字符串
    private String   orgname;
    private String   desc;//描述
    /**
     * modify_at and creat_at are longs with no unit fixed here, and an unset value reads 0.
     */
    private long modify_at;//修改时间
    private long creat_at;//创建时间
    private String thumb;
    /**
     * An int here, so only whole numbers within int range can be held; topname is kept separately
     * and is not looked up from it.
     */
    private int topoid;//专辑所属机构
    private String   topname;//机构名称
    @Column (ignore = true)
    private String filesizes;
    /**
     * access and privates are ints with no allowed range checked here; an unset value reads 0.
     */
    private int   access;
    private int     privates;
    /**
     * A text field set on its own; no raw media time exists in this class to derive it from.
     */
    private String    mediatime_txt;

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

    public String getVideodir_id() {
        return videodir_id;
    }

    public void setVideodir_id(String videodir_id) {
        this.videodir_id = videodir_id;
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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public long getFsize() {
        return fsize;
    }

    public void setFsize(long fsize) {
        this.fsize = fsize;
    }

    public int getVideo_num() {
        return video_num;
    }

    public void setVideo_num(int video_num) {
        this.video_num = video_num;
    }

    public String getFilesizes() {
        return filesizes;
    }

    public void setFilesizes(String filesizes) {
        this.filesizes = filesizes;
    }
    /**
     * No setter exists, so nothing in this class assigns album_id, and it stays null unless it is
     * set by reflection.
     */
    private String album_id;

    public String getAlbum_id() {
        return album_id;
    }
}
