/*
 * Carries one announcement as a LitePal model that is also Serializable, pairing stored columns
 * such as title, content and the type flags with display data such as author name, avatar and read
 * state. Besides the getters and setters, two members are public fields, _id and medias, which
 * callers read and write directly. The receipt, read and media ids are each held in a single
 * String, and this class does no splitting or joining of them.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class BannounceBean extends DataSupport implements Serializable {

    /**
     * Fixed at 1L, so Java serialization does not reject earlier instances merely because fields
     * were added; an incompatible change needs a new value.
     */
    private static final long serialVersionUID = 1L;

    private String bannounce_id;
    /**
     * Public and without accessors, and a separate string from bannounce_id; nothing here keeps
     * the two in step.
     */
    public String _id;
    private String ccid;// 创建班组ID
    private String oid;// 单位ID
    private String title;// 标题
    private int announce_type;// 公告类型 0普通，1重点
    private int receipt_type;// 查阅回执 0不需要，1需要
    private String attname;// 附件名称
    private String media;// 媒体ID 存数组
    private String recipts;//回执 存id
    private String reads;//已阅 存id
    private int sendsms;//是否发送短信，0不发送，1发送
    private String content;//内容
    private String realname;
    private String orgname;
    private String faceimg;
    private int collected;//是否收藏0否，1是
    private int status;
    private int receipted;//阅读人数和班级人数的比例
    /**
     * Explicitly set to 0, the same as the int default, so a new instance reads as 0 until
     * setIsread is called.
     */
    private int isread=0;
    /**
     * Raw long timestamp with no text counterpart here, unlike the creat_at_txt kept in BlogBean.
     */
    private long creat_at;

    public long getCreat_at() {
        return creat_at;
    }

    public void setCreat_at(long creat_at) {
        this.creat_at = creat_at;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getBannounce_id() {
        return bannounce_id;
    }

    public void setBannounce_id(String bannounce_id) {
        this.bannounce_id = bannounce_id;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getAnnounce_type() {
        return announce_type;
    }

    public void setAnnounce_type(int announce_type) {
        this.announce_type = announce_type;
    }

    public int getReceipt_type() {
        return receipt_type;
    }

    public void setReceipt_type(int receipt_type) {
        this.receipt_type = receipt_type;
    }

    public String getAttname() {
        return attname;
    }

    public void setAttname(String attname) {
        this.attname = attname;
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

    public String getMedia() {
        return media;
    }

    public void setMedia(String media) {
        this.media = media;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getRecipts() {
        return recipts;
    }

    public void setRecipts(String recipts) {
        this.recipts = recipts;
    }

    public String getReads() {
        return reads;
    }

    public void setReads(String reads) {
        this.reads = reads;
    }

    public int getSendsms() {
        return sendsms;
    }

    public void setSendsms(int sendsms) {
        this.sendsms = sendsms;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Public list declared after the accessors, with no getter or setter; this class never fills
     * it, so it stays null until a caller assigns it.
     */
    public List<MediaBean> medias;
    /**
     * Held as one String and exposed only through the pair below; no parsing is done here.
     */
    private String polls;

    public String getPolls() {
        return polls;
    }

    public void setPolls(String polls) {
        this.polls = polls;
    }
}
