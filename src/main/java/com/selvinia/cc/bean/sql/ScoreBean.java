/*
 * Holds one score record for LitePal storage, with title, subject, exam type, publish and exam
 * times, author fields, status and per-user flags. The student list in data is ignored by LitePal
 * while strData is saved, so the list survives a save and reload only if it is also kept as text
 * in strData. Nothing in this class converts between the two forms.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.ScoreStudentBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class ScoreBean extends LitePalSupport implements Serializable {
    private String ccid;
   /**
    * Public, ignored and without accessors, so code reads and writes _id directly and it is never
    * saved.
    */
   public  @Column(ignore = true)
    String _id;
    private String oid;
    private String title;
    private String subject;
    /**
     * exam_type and status are ints, so a record whose value was never set reads 0, not null.
     */
    private int exam_type;
    /**
     * Times are kept as longs with no unit enforced here, and an unset time reads 0.
     */
    private long pubtime;
    private long examtime;
    /**
     * No getter or setter exists for data and it is ignored, so only direct field access reaches
     * it and it is empty (null) after a load from the table.
     */
    @Column(ignore = true)
    public List<ScoreStudentBean> data;
    private String realname;
    private String faceimg;
    private String orgname;
    /**
     * strData is the saved text column and is filled only through setStrData.
     */
    private String strData;
    private int status;
    private String sId;
    /**
     * Starts at 0 on every new object, so a record built without a value already has a defined
     * flag.
     */
    private int   isread = 0;//学员已读与否标志
    /**
     * Ignored, so this value is not kept across a save and reload.
     */
    @Column(ignore = true)
    public String scoreselfasstudent;
    private int collected;//是否已收藏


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

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public int getExam_type() {
        return exam_type;
    }

    public void setExam_type(int exam_type) {
        this.exam_type = exam_type;
    }

    public long getPubtime() {
        return pubtime;
    }

    public void setPubtime(long pubtime) {
        this.pubtime = pubtime;
    }

    public long getExamtime() {
        return examtime;
    }

    public void setExamtime(long examtime) {
        this.examtime = examtime;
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

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getStrData() {
        return strData;
    }

    public void setStrData(String strData) {
        this.strData = strData;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getsId() {
        return sId;
    }

    public void setsId(String sId) {
        this.sId = sId;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public String getScoreselfasstudent() {
        return scoreselfasstudent;
    }

    public void setScoreselfasstudent(String scoreselfasstudent) {
        this.scoreselfasstudent = scoreselfasstudent;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
