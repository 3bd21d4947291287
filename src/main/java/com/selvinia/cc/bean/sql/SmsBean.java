package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.SmsDetailReceiverBean;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

/**
 * A sent or received SMS notice; smsid holds the server's sqsid once stored.
 */
public class SmsBean extends LitePalSupport implements Serializable {
    private String smsid;
    public String sqsid;
    private String oid;
    private String ccid;
    private String sender;
    public String realname;
    private String content;
    private String info;
    private String receivers;
    private long sendtime;
    public long pubtime;
    private long receivetime;
    private int isread;
    private int total_num;
    private int sent_num;

    public String getSmsid() {
        return smsid;
    }

    public void setSmsid(String smsid) {
        this.smsid = smsid;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getSender() {
        return sender;
    }

    public void setSender(String sender) {
        this.sender = sender;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public String getReceivers() {
        return receivers;
    }

    public void setReceivers(String receivers) {
        this.receivers = receivers;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public long getReceivetime() {
        return receivetime;
    }

    public void setReceivetime(long receivetime) {
        this.receivetime = receivetime;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getTotal_num() {
        return total_num;
    }

    public void setTotal_num(int total_num) {
        this.total_num = total_num;
    }

    public int getSent_num() {
        return sent_num;
    }

    public void setSent_num(int sent_num) {
        this.sent_num = sent_num;
    }

    @Column(ignore = true)
    private List<SmsDetailReceiverBean> receiver;

    public List<SmsDetailReceiverBean> getReceiver() {
        return receiver;
    }
}
