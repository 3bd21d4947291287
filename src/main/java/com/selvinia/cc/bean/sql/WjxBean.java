/*
 * Holds one form-style record (ids, title, content, category, status and timestamps) as a
 * LitePal-backed entity that is also Serializable, so it can be passed whole between components.
 * Fields are read and written through plain getters and setters with no checks; oids, medias and
 * _id are also public. Some data has two forms, a structured field and a string field (oids and
 * oidss, medias and mediass). Nothing here converts between them, so each pair matches only if
 * callers set both.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.MediaBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class WjxBean extends LitePalSupport implements Serializable {
    private String wjxid;
    private String ccid;
    private String topoid;
    /**
     * Public as well as behind getOids/setOids, so code can bypass the accessors. The array is
     * stored and returned as the same reference, so edits made through either side are shared.
     */
    public String[] oids;  //可以给哪些班级的谁放假
    private String oidss;
    /**
     * The setter stores any int; nothing here limits category to the values listed beside it.
     */
    private  int category;       //当此body为附件包时,此字段为原wjx的id(同wjxid). 0,问卷表单.2,申请放假表单.(只在sq表中)3，总结;4,issue;
    /**
     * Same reference handling as oids: the list passed to setMedias is kept as given, not copied.
     */
    public List<MediaBean> medias;
    private String mediass;
    private String title;
    private String content;
    private String wid;   //如果是作业反馈的话那么这个是报名项或者报名总结的ID
    private String param; //填的是哪个月
    private String mode;    //当此为sq时区分是按天或按时间段
    private long modify_at;
    private long creat_at;
    private int status;
    @Column(ignore = true)
    public  String _id;
    /**
     * Answered flag stored as an int; the shown code gives no meaning to particular values.
     */
    private int is_answer;  //是否已答
    private String topname;//递归的名字

    public void setWjxid(String wjxid) {
        this.wjxid = wjxid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public void setTopoid(String topoid) {
        this.topoid = topoid;
    }

    public void setOids(String[] oids) {
        this.oids = oids;
    }

    public void setOidss(String oidss) {
        this.oidss = oidss;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setMedias(List<MediaBean> medias) {
        this.medias = medias;
    }

    public void setMediass(String mediass) {
        this.mediass = mediass;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setWid(String wid) {
        this.wid = wid;
    }

    public void setParam(String param) {
        this.param = param;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public void setModify_at(long modify_at) {
        this.modify_at = modify_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getWjxid() {
        return wjxid;
    }

    public String getCcid() {
        return ccid;
    }

    public String getTopoid() {
        return topoid;
    }

    public String[] getOids() {
        return oids;
    }

    public String getOidss() {
        return oidss;
    }

    public int getCategory() {
        return category;
    }

    public List<MediaBean> getMedias() {
        return medias;
    }

    public String getMediass() {
        return mediass;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getWid() {
        return wid;
    }

    public String getParam() {
        return param;
    }

    public String getMode() {
        return mode;
    }

    public long getModify_at() {
        return modify_at;
    }

    public long getCreat_at() {
        return creat_at;
    }

    public int getStatus() {
        return status;
    }

    public int getIs_answer() {
        return is_answer;
    }

    public void setIs_answer(int is_answer) {
        this.is_answer = is_answer;
    }

    public String getTopname() {
        return topname;
    }

    public void setTopname(String topname) {
        this.topname = topname;
    }
}
