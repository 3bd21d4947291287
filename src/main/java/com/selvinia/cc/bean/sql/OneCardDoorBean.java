/*
 * Holds one door-access card record as a LitePal model: each field not marked ignore becomes a
 * column of the table LitePal derives from this class, and Serializable lets a whole record be
 * passed by Java serialization. Every field is a String, including the times and the flag codes.
 */
package com.selvinia.cc.bean.sql;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * desc: 一卡通门禁记录
 */

public class OneCardDoorBean extends LitePalSupport implements Serializable {
    private String deviceid;
    private String ccid;
    private String pastime;//刷卡时间
    /**
     * The codes in mode, inoutflag and isworkmode are Strings, so match them against "1" or "2" as
     * text with equals, not as ints.
     */
    private String mode;//刷卡类型，如刷卡1 其他
    private String inoutflag;//进出类型，如进门1 出门2
    private String isworkmode;//出门类型，如正常出勤1 迟到早退2
    private String createtime;//创建时间
    private String place;//刷卡位置
    private String passphoto;//通行照片
    /**
     * Kept out of the table, so records read back through LitePal leave name null; with only a
     * getter below, nothing in this class fills it.
     */
    @Column(ignore = true)
    private String name;//学生姓名

    public String getDeviceid() {
        return deviceid;
    }

    public void setDeviceid(String deviceid) {
        this.deviceid = deviceid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getPastime() {
        return pastime;
    }

    public void setPastime(String pastime) {
        this.pastime = pastime;
    }

    public String getInoutflag() {
        return inoutflag;
    }

    public void setInoutflag(String inoutflag) {
        this.inoutflag = inoutflag;
    }

    public String getIsworkmode() {
        return isworkmode;
    }

    public void setIsworkmode(String isworkmode) {
        this.isworkmode = isworkmode;
    }

    public String getCreatetime() {
        return createtime;
    }

    public void setCreatetime(String createtime) {
        this.createtime = createtime;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getPassphoto() {
        return passphoto;
    }

    public void setPassphoto(String passphoto) {
        this.passphoto = passphoto;
    }

    public String getName() {
        return name;
    }
}
