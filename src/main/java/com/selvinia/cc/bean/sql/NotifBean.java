package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.NotifInfo;
import java.io.Serializable;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A notice or homework notice; nid is the server's id, kind tells the two apart.
 */
public class NotifBean extends LitePalSupport implements Serializable {
    private String nid;
    private int type;
    private int kind;
    private int sort;
    private String title;
    private String content;
    private String sender;
    private String ccid;
    private String attachs;
    private int receipt;
    private int status;
    private int isread;
    private long sendtime;
    private long receivetime;
    private int timer;
    private String datealarm;
    public int position;

    public String getNid() {
        return nid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getKind() {
        return kind;
    }

    public void setKind(int kind) {
        this.kind = kind;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getAttachs() {
        return attachs;
    }

    public void setAttachs(String attachs) {
        this.attachs = attachs;
    }

    public int getReceipt() {
        return receipt;
    }

    public void setReceipt(int receipt) {
        this.receipt = receipt;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public long getSendtime() {
        return sendtime;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }

    public int getTimer() {
        return timer;
    }

    public void setTimer(int timer) {
        this.timer = timer;
    }

    public String getDatealarm() {
        return datealarm;
    }

    public void setDatealarm(String datealarm) {
        this.datealarm = datealarm;
    }

    @Column(ignore = true)
    public String[] attach;
    @Column(ignore = true)
    private NotifInfo info;

    public NotifInfo getInfo() {
        return info;
    }
}
