/*
 * Describes a cloud-drive file entry as a LitePal model for download records, with getters and
 * setters for most stored fields and two static converters to and from PanBean. Both converters
 * copy the same subset: owner, ids, title, realname, extension, media link and size. A
 * PanDownloadBean turned into a PanBean and back keeps only that subset, with every other field at
 * its Java default. Neither converter returns null; a null argument still yields a new, unfilled
 * bean.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * @desc: 网盘文件下载
 */

public class PanDownloadBean extends LitePalSupport implements Serializable {
    /**
     * Excluded from the table; the row id LitePal assigns is kept by its base class, so this field
     * only carries an id held alongside the object in memory.
     */
    @Column(ignore = true)
    public String _id;//数据库id号
    /**
     * None of the six array fields has a getter or setter; oid, download and collect are public
     * and are read or written directly.
     */
    private String[] share;
    private String[] tag;
    private String[] read;
    public String[] oid;
    public String[] download;
    public String[] collect;
    private String subject;
    private String title;
    private String pan_id;  //文件或文件夹id
    private String top_pid;  //网盘主题id
    private String ccid;   //创建人id
    private int sort;    //排序用
    private String dir_id;  //目录id
    private String desc;   //描述
    /**
     * A long here, unlike the String filesize in PhotoBean; both converters below copy it
     * unchanged.
     */
    private long filesize;   //文件大小
    /**
     * The type is a String code, so compare with text such as "t1" through equals rather than as a
     * number.
     */
    private String filetype;  //文件类型  t0文件夹 t1图片  t2文档  t3音乐  t4视频  t5其他
    private int level;       //文件夹层级
    private int mobile;      //历史用字段
    private String psort;    //父级sort
    private int schoolshare;   // 1学校共享
    private long creat_at;     //创建时间
    private long modify_at;    //修改时间
    /**
     * status is an int whose default is 0, so a bean built by the converters below never reads as
     * deleted (2) until setStatus is called.
     */
    private int status;        //文件状态 2是删除
    private String topoid;     //网盘类别
    private String realname;   //显示的文件名
    private String convert;    //会议转换码
    private String ext;        //后缀名
    private String length;     //媒体时长
    private String media;      //媒体文件url
    private String thumb;      //图片缩略url
    public String getPan_id() {
        return pan_id;
    }

    public void setPan_id(String pan_id) {
        this.pan_id = pan_id;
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




    public String getDir_id() {
        return dir_id;
    }

    public void setDir_id(String dir_id) {
        this.dir_id = dir_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public long getFilesize() {
        return filesize;
    }

    public void setFilesize(long filesize) {
        this.filesize = filesize;
    }

    public String getFiletype() {
        return filetype;
    }

    public void setFiletype(String filetype) {
        this.filetype = filetype;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public int getMobile() {
        return mobile;
    }

    public void setMobile(int mobile) {
        this.mobile = mobile;
    }

    public long getModify_at() {
        return modify_at;
    }

    public void setModify_at(long modify_at) {
        this.modify_at = modify_at;
    }

    public String getPsort() {
        return psort;
    }

    public void setPsort(String psort) {
        this.psort = psort;
    }

    public int getSchoolshare() {
        return schoolshare;
    }

    public void setSchoolshare(int schoolshare) {
        this.schoolshare = schoolshare;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTop_pid() {
        return top_pid;
    }

    public void setTop_pid(String top_pid) {
        this.top_pid = top_pid;
    }

    public String getTopoid() {
        return topoid;
    }

    public void setTopoid(String topoid) {
        this.topoid = topoid;
    }

    public String getRealname() {
        return realname;
    }

    public void setRealname(String realname) {
        this.realname = realname;
    }

    public String getConvert() {
        return convert;
    }

    public void setConvert(String convert) {
        this.convert = convert;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    /**
     * Builds a download record from a PanBean by copying ccid, media, pan_id, top_pid, title,
     * realname, ext and filesize; dir_id, status, thumb, sort, the arrays and the remaining fields
     * stay null or 0.
     */
    public static PanDownloadBean setContent2(PanBean bean) {
        PanDownloadBean bn = new PanDownloadBean();
        // A null source skips every copy, and the new bean is still returned, so callers get an
        // object whose Strings are null and whose filesize is 0.
        if(null!=bean){
            bn.setCcid(bean.getCcid());
            bn.setMedia(bean.getMedia());
            bn.setPan_id(bean.getPan_id());
            bn.setTop_pid(bean.getTop_pid());
            bn.setTitle(bean.getTitle());
            bn.setMedia(bean.getMedia());
            bn.setRealname(bean.getRealname());
            bn.setExt(bean.getExt());
            bn.setFilesize(bean.getFilesize());
        }
        return bn;
    }
    /**
     * Reverse mapping from a download record to a new PanBean, copying the same eight fields; Java
     * picks this overload or the one above from the static type of the argument.
     */
    public static PanBean setContent2(PanDownloadBean bean) {
        PanBean bn = new PanBean();
        // On null input no setter runs and the freshly constructed PanBean is returned as is.
        if(null!=bean){
            bn.setCcid(bean.getCcid());
            bn.setMedia(bean.getMedia());
            bn.setPan_id(bean.getPan_id());
            bn.setTop_pid(bean.getTop_pid());
            bn.setTitle(bean.getTitle());
            bn.setMedia(bean.getMedia());
            bn.setExt(bean.getExt());
            bn.setRealname(bean.getRealname());
            bn.setFilesize(bean.getFilesize());
        }
        return bn;
    }
}
