/*
 * Holds one homework record as plain state, with getter and setter pairs and no logic of its own.
 * Extending LitePal's DataSupport lets that library store and query instances, and Serializable
 * lets them pass through Java serialization. Each accessor reads or writes one field directly, so
 * calls need no order and unset fields stay null or zero.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 作业
 *
 */
public class HomeWorkBean extends DataSupport implements Serializable{

  /**
   * No serialVersionUID is declared, so Java computes one from the class shape. Adding or removing
   * a field then stops older serialized instances from being read back.
   */
  private int collected;      //是否被收藏
  private String realname;
  private String content;
  /**
   * modify_at and modify_at_txt are separate fields, and nothing here derives the text from the
   * number. Setting one leaves the other unchanged, so the two can disagree.
   */
  private long modify_at;
  private int homework_type;
  private String oid;
  private String orgname;
  private String media;
  private String hid;
  private String faceimg;
  private String ccid;
  private String title;
  private String reads;
  private long creat_at;
  /**
   * receipts and reads are Strings, while receipt and read below are arrays. No method here
   * converts between the two forms, so code that fills one side must fill the other itself.
   */
  private String receipts;
  private int receipt_type;
  private int sendsms;
  private int receipted;
  private int status;
  private String creat_at_txt;
  private String modify_at_txt;
  /**
   * The explicit 0 is the same as Java's default for int, so a new instance reads as 0 until
   * setIsread is called.
   */
  private int isread = 0;//是否已读

  /**
   * _id, medias, receipt and read are public and have no accessors, so callers read and write them
   * as fields.
   */
  public String _id;

  public List<MediaBean> medias;
  public String[] receipt;
 public String[] read;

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

  public int getReceipt_type() {
    return receipt_type;
  }

  public void setReceipt_type(int receipt_type) {
    this.receipt_type = receipt_type;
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

  public String getHid() {
    return hid;
  }

  public void setHid(String hid) {
    this.hid = hid;
  }

  public int getHomework_type() {
    return homework_type;
  }

  public void setHomework_type(int homework_type) {
    this.homework_type = homework_type;
  }

  public String getReceipts() {
    return receipts;
  }

  public void setReceipts(String receipts) {
    this.receipts = receipts;
  }

  public long getModify_at() {
    return modify_at;
  }

  public void setModify_at(long modify_at) {
    this.modify_at = modify_at;
  }

  public String getCreat_at_txt() {
    return creat_at_txt;
  }

  public void setCreat_at_txt(String creat_at_txt) {
    this.creat_at_txt = creat_at_txt;
  }

  public String getModify_at_txt() {
    return modify_at_txt;
  }

  public void setModify_at_txt(String modify_at_txt) {
    this.modify_at_txt = modify_at_txt;
  }

  public String getContent() {
    return content;
  }

  public void setContent(String content) {
    this.content = content;
  }

  public int getCollected() {
    return collected;
  }

  public void setCollected(int collected) {
    this.collected = collected;
  }
}
