/*
 * Mutable, serializable record of one square post that extends StatusBean, with each own field
 * private behind a getter and setter pair that stores and returns values unchanged. Several values
 * come twice, as a raw long and as preformatted text (creat_at, modify_at, mediatime), and the two
 * forms are set separately, so nothing here keeps them in step. Media are held in four typed lists
 * plus a combined medias list, and comment_list holds comments. Only the four typed lists start
 * non-null; every other field keeps its Java default until set.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;

import java.io.Serializable;
import java.util.ArrayList;

public class SquareInfo extends StatusBean implements Serializable {
    /**
     * _id is a string while ccid, topoid and oid are ints, so the two kinds of id are not
     * interchangeable.
     */
    private String _id;
    private int ccid;
    private int like;
    private int topoid;
    private int oid;
    /**
     * filesize and mediatime are long, like creat_at and modify_at, so values beyond the int range
     * fit.
     */
    private long filesize;
    private int mobile;
    private long mediatime;
    /**
     * Text twin of mediatime; setMediatime does not update it.
     */
    private String mediatime_txt;
    private int year;
    private int month;
    private String desc;
    private String cover;
    private String title;
    private String titles;
    /**
     * Raw times as long; their text forms live in creat_at_txt and modify_at_txt and are set on
     * their own.
     */
    private long creat_at;
    private long modify_at;
    private int own;
    private String realname;
    private String orgname;
    private String topname;
    private String faceimg;
    /**
     * Ints such as collected, receipted, liked and toped are stored as given; nothing here limits
     * them to 0 or 1.
     */
    private int collected;
    private int receipted;
    private String creat_at_txt;
    private String modify_at_txt;
    /**
     * read, access, share and comment are ints whose setters accept any value, negatives included.
     */
    private int read;
    private int access;
    private int share;
    private int comment;
    private int liked;
    private int collects;
    /**
     * Left null by the constructor, unlike the four typed lists, so callers must check it before
     * iterating.
     */
    private ArrayList<CommentBean> comment_list;
    /**
     * medias also starts null and is set independently of the four typed lists below.
     */
    private ArrayList<MediaData2Bean> medias;

    private ArrayList<MediaData2Bean> photo_list;
    private ArrayList<MediaData2Bean> video_list;
    private ArrayList<MediaData2Bean> file_list;
    private ArrayList<MediaData2Bean> link_list;
    private int toped;
    /**
     * type is a String here, unlike the int type fields of other beans in this package.
     */
    private String type;

    private String classname;
    private int teacher;

    /**
     * Creates empty photo, video, file and link lists so code that only appends to them needs no
     * null check; a setter given null replaces them and undoes that.
     */
    public SquareInfo() {
        photo_list = new ArrayList<>();
        video_list = new ArrayList<>();
        file_list = new ArrayList<>();
        link_list = new ArrayList<>();
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public int getLike() {
        return like;
    }

    public void setLike(int like) {
        this.like = like;
    }

    public int getTopoid() {
        return topoid;
    }

    public void setTopoid(int topoid) {
        this.topoid = topoid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    /**
     * Returns the raw long; the display text is read through getMediatime_txt instead.
     */
    public long getMediatime() {
        return mediatime;
    }

    public void setMediatime(long mediatime) {
        this.mediatime = mediatime;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getRead() {
        return read;
    }

    public void setRead(int read) {
        this.read = read;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitles() {
        return titles;
    }

    public void setTitles(String titles) {
        this.titles = titles;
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

    public String getMediatime_txt() {
        return mediatime_txt;
    }

    public void setMediatime_txt(String mediatime_txt) {
        this.mediatime_txt = mediatime_txt;
    }

    public int getOwn() {
        return own;
    }

    public void setOwn(int own) {
        this.own = own;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getTopname() {
        return topname;
    }

    public void setTopname(String topname) {
        this.topname = topname;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public int getShare() {
        return share;
    }

    public void setShare(int share) {
        this.share = share;
    }

    public int getComment() {
        return comment;
    }

    public void setComment(int comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it show in this object.
     */
    public ArrayList<CommentBean> getComment_list() {
        return comment_list;
    }

    public void setComment_list(ArrayList<CommentBean> comment_list) {
        this.comment_list = comment_list;
    }

    public int getLiked() {
        return liked;
    }

    public void setLiked(int liked) {
        this.liked = liked;
    }

    public int getCollects() {
        return collects;
    }

    public void setCollects(int collects) {
        this.collects = collects;
    }

    public ArrayList<MediaData2Bean> getMedias() {
        return medias;
    }

    public void setMedias(ArrayList<MediaData2Bean> medias) {
        this.medias = medias;
    }

    /**
     * Returns the live list created in the constructor or set later; appending to it adds to this
     * post.
     */
    public ArrayList<MediaData2Bean> getPhoto_list() {
        return photo_list;
    }

    /**
     * Stores the given reference; passing null restores the null state the constructor avoided.
     */
    public void setPhoto_list(ArrayList<MediaData2Bean> photo_list) {
        this.photo_list = photo_list;
    }

    public ArrayList<MediaData2Bean> getVideo_list() {
        return video_list;
    }

    public void setVideo_list(ArrayList<MediaData2Bean> video_list) {
        this.video_list = video_list;
    }

    public ArrayList<MediaData2Bean> getFile_list() {
        return file_list;
    }

    public void setFile_list(ArrayList<MediaData2Bean> file_list) {
        this.file_list = file_list;
    }

    public ArrayList<MediaData2Bean> getLink_list() {
        return link_list;
    }

    public void setLink_list(ArrayList<MediaData2Bean> link_list) {
        this.link_list = link_list;
    }

    public int getToped() {
        return toped;
    }

    public void setToped(int toped) {
        this.toped = toped;
    }

    public String getClassname() {
        return classname;
    }

    public void setClassname(String classname) {
        this.classname = classname;
    }

    public int getTeacher() {
        return teacher;
    }

    public void setTeacher(int teacher) {
        this.teacher = teacher;
    }

    /**
     * Writes the status field inherited from StatusBean, the only setter here for a field not
     * declared in this class.
     */
    public void setStatus(int status) {
        this.status = status;
    }
}
