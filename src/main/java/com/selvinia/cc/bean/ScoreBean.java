/*
 * Holds one score record as plain state, with getter and setter pairs and no logic. It extends
 * LitePal's DataSupport so that library can store and query it, and it is Serializable for Java
 * serialization. Each accessor touches only its own field, so calls may come in any order.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 成绩
 *
 */
public class ScoreBean extends DataSupport implements Serializable{

  /**
   * No serialVersionUID is declared. Adding or removing a field therefore changes the computed id,
   * and older serialized instances no longer deserialize.
   */
  private int collected;      //是否被收藏
  private String ccid;
  private String oid;
  private String subject;
  private String title;
  private String realname;
  private String faceimg;
  private String orgname;
  /**
   * strData is a String, while data below is a list of ScoreStudentBean. Neither is filled from
   * the other here, so callers must keep both in step.
   */
  private String strData;
  private long pubtime;
  private long examtime;
  private String sId;
  private int status;
  public String scoreselfasstudent;
  private int exam_type;
  /**
   * _id and data are public with no accessors. scoreselfasstudent is public too but also has a
   * getter and setter.
   */
  public String _id;
  public List<ScoreStudentBean> data;
  private int isread = 0;//是否已读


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

  /**
   * The accessor names keep a lowercase s after get and set, matching the field name sId.
   */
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
