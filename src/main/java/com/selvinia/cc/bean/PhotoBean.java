/*
 * Holds one photo record as plain state, with getter and setter pairs and no logic of its own.
 * Extending LitePal's DataSupport lets that library store and query it, and Serializable lets it
 * pass through Java serialization. Each accessor reads or writes a single field, so no call order
 * matters and unset fields stay null or zero.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 照片
 *
 */
public class PhotoBean extends DataSupport implements Serializable {
  /**
   * With no serialVersionUID declared, Java derives one from the class shape. Adding or removing a
   * field then stops older serialized instances from being read back.
   */
  private int collected;      //是否被收藏
  private String photo_id;
  private String realname;
  private String faceimg;
  private String orgname;
  private String ccid;
  private String oid;
  private String album_id;
  private int mobile;
  private String media;
  private long mediatime;
  private String title;
  private String desc;
  private String location_str;
  /**
   * creat_at is a number and day is a separate String. No code here derives day from creat_at, so
   * the two can disagree if only one is set.
   */
  private long creat_at;
  private String day;
  /**
   * Stored exactly as given. Nothing here keeps it in line with a list of comments or rejects
   * negative values.
   */
  private int comment_num;
  /**
   * _id is public with no accessors, unlike every other field here, so it is read and written
   * directly.
   */
  public String _id;
  private int access;

  public String getPhoto_id() {
    return photo_id;
  }

  public void setPhoto_id(String photo_id) {
    this.photo_id = photo_id;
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

  public String getAlbum_id() {
    return album_id;
  }

  public void setAlbum_id(String album_id) {
    this.album_id = album_id;
  }

  public int getMobile() {
    return mobile;
  }

  public void setMobile(int mobile) {
    this.mobile = mobile;
  }

  public String getMedia() {
    return media;
  }

  public void setMedia(String media) {
    this.media = media;
  }

  public long getMediatime() {
    return mediatime;
  }

  public void setMediatime(long mediatime) {
    this.mediatime = mediatime;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public String getDesc() {
    return desc;
  }

  public void setDesc(String desc) {
    this.desc = desc;
  }

  public String getLocation_str() {
    return location_str;
  }

  public void setLocation_str(String location_str) {
    this.location_str = location_str;
  }

  public long getCreat_at() {
    return creat_at;
  }

  public void setCreat_at(long creat_at) {
    this.creat_at = creat_at;
  }

  public String getDay() {
    return day;
  }

  public void setDay(String day) {
    this.day = day;
  }

  public int getComment_num() {
    return comment_num;
  }

  public void setComment_num(int comment_num) {
    this.comment_num = comment_num;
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

  public int getAccess() {
    return access;
  }

  public void setAccess(int access) {
    this.access = access;
  }

  public int getCollected() {
    return collected;
  }

  public void setCollected(int collected) {
    this.collected = collected;
  }
}
