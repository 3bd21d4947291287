/*
 * Stores an attendance setting as a LitePal row: ids, a time window as longs with separate display
 * texts, type codes, content, publish time, two sets of person details, state flags, an attend id
 * and a current time. The class extends LitePalSupport but does not itself implement Serializable,
 * unlike the other beans in this package. Every accessor only stores or returns its field.
 */
package com.selvinia.cc.bean.sql;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AttendSet extends LitePalSupport {
    /**
     * ccid and oid are ints here, while the other beans hold them as Strings. Copying a value
     * across needs Integer.parseInt, which throws NumberFormatException on non-numeric text such
     * as an empty string.
     */
    private int ccid;
    private int oid;
    private int accid;
    /**
     * start_time and end_time are stored separately from start_time_txt and end_time_txt, and
     * nothing links the pairs or checks that start_time comes before end_time.
     */
    private long start_time;
    private long end_time;
    private int type;
    private int attend_type;
    private int attend_time_type;
    private String content;
    private long pubtime;
    /**
     * arealname and afaceimg are a second set of name and image fields beside realname and
     * faceimg, and each of the four is stored on its own.
     */
    private String arealname;
    private String afaceimg;
    private String realname;
    private String orgname;
    private String faceimg;
    private int collected;
    private int receipted;
    private String pubtime_txt;
    private String start_time_txt;
    private String end_time_txt;
    private int access;
    /**
     * _id is ignored by LitePal, so it is never saved and reads back as null on every loaded row.
     */
    @Column(ignore = true)
    public String _id;

    public int getCcid() {
        return ccid;
    }

    public void setCcid(int ccid) {
        this.ccid = ccid;
    }

    public int getOid() {
        return oid;
    }

    public void setOid(int oid) {
        this.oid = oid;
    }

    public int getAccid() {
        return accid;
    }

    public void setAccid(int accid) {
        this.accid = accid;
    }

    public long getStart_time() {
        return start_time;
    }

    public void setStart_time(long start_time) {
        this.start_time = start_time;
    }

    public long getEnd_time() {
        return end_time;
    }

    public void setEnd_time(long end_time) {
        this.end_time = end_time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getAttend_type() {
        return attend_type;
    }

    public void setAttend_type(int attend_type) {
        this.attend_type = attend_type;
    }

    public int getAttend_time_type() {
        return attend_time_type;
    }

    public void setAttend_time_type(int attend_time_type) {
        this.attend_time_type = attend_time_type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public String getArealname() {
        return arealname;
    }

    public void setArealname(String arealname) {
        this.arealname = arealname;
    }

    public String getAfaceimg() {
        return afaceimg;
    }

    public void setAfaceimg(String afaceimg) {
        this.afaceimg = afaceimg;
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

    public String getPubtime_txt() {
        return pubtime_txt;
    }

    public void setPubtime_txt(String pubtime_txt) {
        this.pubtime_txt = pubtime_txt;
    }

    public String getStart_time_txt() {
        return start_time_txt;
    }

    public void setStart_time_txt(String start_time_txt) {
        this.start_time_txt = start_time_txt;
    }

    public String getEnd_time_txt() {
        return end_time_txt;
    }

    public void setEnd_time_txt(String end_time_txt) {
        this.end_time_txt = end_time_txt;
    }

    public int getAccess() {
        return access;
    }

    public void setAccess(int access) {
        this.access = access;
    }

    public String getAttendId() {
        return attendId;
    }

    /**
     * Stores its argument in attendId, the same field that getAttendId returns.
     */
    public void setAttendId(String sbannounce_id) {
        this.attendId = sbannounce_id;
    }

    /**
     * attendId and current_time are declared after the accessors, but they are still private and
     * not ignored, so LitePal maps them to columns like the fields above.
     */
    private String attendId;
    /**
     * current_time is a long like pubtime, and this class fixes no unit for it.
     */
    private long current_time;

    public long getCurrent_time() {
        return current_time;
    }

    public void setCurrent_time(long current_time) {
        this.current_time = current_time;
    }
}
