package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import org.litepal.crud.DataSupport;

/**
 * One chat message; sid is the id of the Chat row it belongs to.
 */
public class MessageInfo extends DataSupport implements Serializable {
    private int id;
    private int sid;
    private int type;
    private String content;
    private String sender;
    private String sendername;
    private String receiver;
    private String gid;
    private String gname;
    private long sendtime;
    private int status;
    private int msgSendType;
    private int isread;
    private String httpUrl;
    private String largePath;
    private int mediaDuration;
    private boolean invalidMicrovideo;

    public int getId() {
        return id;
    }

    public int getSid() {
        return sid;
    }

    public void setSid(int sid) {
        this.sid = sid;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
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

    public String getSendername() {
        return sendername;
    }

    public void setSendername(String sendername) {
        this.sendername = sendername;
    }

    public String getReceiver() {
        return receiver;
    }

    public void setReceiver(String receiver) {
        this.receiver = receiver;
    }

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getGname() {
        return gname;
    }

    public void setGname(String gname) {
        this.gname = gname;
    }

    public long getSendtime() {
        return sendtime;
    }

    public void setSendtime(long sendtime) {
        this.sendtime = sendtime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getMsgSendType() {
        return msgSendType;
    }

    public void setMsgSendType(int msgSendType) {
        this.msgSendType = msgSendType;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getHttpUrl() {
        return httpUrl;
    }

    public void setHttpUrl(String httpUrl) {
        this.httpUrl = httpUrl;
    }

    public String getLargePath() {
        return largePath;
    }

    public void setLargePath(String largePath) {
        this.largePath = largePath;
    }

    public int getMediaDuration() {
        return mediaDuration;
    }

    public void setMediaDuration(int mediaDuration) {
        this.mediaDuration = mediaDuration;
    }

    public boolean isInvalidMicrovideo() {
        return invalidMicrovideo;
    }

    public void setInvalidMicrovideo(boolean invalidMicrovideo) {
        this.invalidMicrovideo = invalidMicrovideo;
    }
}
