/*
 * Keeps one person's receipt entry for an announcement: their ccid, name and face image, chosen
 * poll option, receipt flag, mark and score. Each value has a plain accessor.
 */
package com.selvinia.cc.bean.sql;

import org.litepal.crud.LitePalSupport;

import java.io.Serializable;

/**
 * LitePal model (the receipt list's cache) with no serialVersionUID, so changing its fields
 * changes the derived serial version.
 */
public class AnnounceReceiptSubmitBean extends LitePalSupport implements Serializable {

    private String ccid;
    private String realname;
    private String faceimg;
    private String poll_option;
    /**
     * receipt is an int flag, while mark and score are text. An unset score reads as null, unlike
     * receipt, which reads 0, and any numeric use of score needs parsing by the caller.
     */
    private int receipt;
    /**
     * bannounce_id is the only field naming an announcement, so picking out one announcement's
     * entries depends on this column.
     */
    private String bannounce_id;
    private String mark;
    private String score;
    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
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

    public String getPoll_option() {
        return poll_option;
    }

    public void setPoll_option(String poll_option) {
        this.poll_option = poll_option;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public String getBannounce_id() {
        return bannounce_id;
    }

    public void setBannounce_id(String bannounce_id) {
        this.bannounce_id = bannounce_id;
    }

    public String getMark() {
        return mark;
    }

    public void setMark(String mark) {
        this.mark = mark;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }
}
