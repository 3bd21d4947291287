/*
 * Holds one live-stream record as plain state, with getter and setter pairs and no logic. Through
 * LitePal's DataSupport that library can store and query the bean, and Serializable lets it go
 * through Java serialization. Each accessor reads or writes one field, so calls need no order and
 * unset fields stay null or zero.
 */
package com.selvinia.cc.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 直播信息
 *
 */
public class LiveBean extends DataSupport implements Serializable {

 /**
  * No serialVersionUID is declared, so Java computes one from the class shape. Any field change
  * then breaks reading instances that were serialized before it.
  */
 private String title;
 private String content;
 private String lid;
 private String realname;
 private String faceimg;
 public String  _id;
 private String topoid;
 private int access;
 private int receipted;
 private int mobile;
 /**
  * live_start_time and pubtime are numbers whose text forms sit in live_start_time_txt and
  * pubtime_txt. Nothing here derives one from the other, so setting only the number leaves the
  * text stale.
  */
 private long live_start_time;
 private String stream_key;
 private int status;
 /**
  * oids is an array with a String counterpart oidss, and playurl is an object with a String
  * counterpart playurls. This class converts neither pair, so callers must fill both sides
  * themselves.
  */
 public String[] oids;
 private long pubtime;
private String ccid;
 /**
  * playurl is public and has no accessors, unlike playurls, so it is reached only as a field.
  */
 public PlayUrlBean playurl;
 private String playurls;
 private String prealname;
 private String pfaceimg;
 private String pubtime_txt;
 private String live_start_time_txt;
 /**
  * id is a private int with its own accessors, separate from the public String _id.
  */
 private int id;
 private String orgname;
 private String pccid;
 private int collected;
 private String oidss;
 public String get_id() {
  return _id;
 }

 public void set_id(String _id) {
  this._id = _id;
 }

 public String getLid() {
  return lid;
 }

 public void setLid(String lid) {
  this.lid = lid;
 }

 public int getId() {
  return id;
 }

 public void setId(int id) {
  this.id = id;
 }
 public String getCcid() {
  return ccid;
 }

 public void setCcid(String ccid) {
  this.ccid = ccid;
 }

 public String getTopoid() {
  return topoid;
 }

 public void setTopoid(String topoid) {
  this.topoid = topoid;
 }

 /**
  * Hands out the stored array itself, not a copy, so changes to its elements show up in this bean.
  */
 public String[] getOids() {
  return oids;
 }

 public void setOids(String[] oids) {
  this.oids = oids;
 }

 public String getOidss() {
  return oidss;
 }

 public void setOidss(String oidss) {
  this.oidss = oidss;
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

 public String getPccid() {
  return pccid;
 }

 public void setPccid(String pccid) {
  this.pccid = pccid;
 }

 public int getMobile() {
  return mobile;
 }

 public void setMobile(int mobile) {
  this.mobile = mobile;
 }

 public long getLive_start_time() {
  return live_start_time;
 }

 public void setLive_start_time(long live_start_time) {
  this.live_start_time = live_start_time;
 }

 public String getStream_key() {
  return stream_key;
 }

 public void setStream_key(String stream_key) {
  this.stream_key = stream_key;
 }

 public int getStatus() {
  return status;
 }

 public void setStatus(int status) {
  this.status = status;
 }

 public long getPubtime() {
  return pubtime;
 }

 public void setPubtime(long pubtime) {
  this.pubtime = pubtime;
 }

 public String getLive_start_time_txt() {
  return live_start_time_txt;
 }

 public void setLive_start_time_txt(String live_start_time_txt) {
  this.live_start_time_txt = live_start_time_txt;
 }

 public String getPrealname() {
  return prealname;
 }

 public void setPrealname(String prealname) {
  this.prealname = prealname;
 }

 public String getPfaceimg() {
  return pfaceimg;
 }

 public void setPfaceimg(String pfaceimg) {
  this.pfaceimg = pfaceimg;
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

 public int getAccess() {
  return access;
 }

 public void setAccess(int access) {
  this.access = access;
 }

 public String getPlayurls() {

  return playurls;
 }

 public void setPlayurls(String playurls) {
  this.playurls = playurls;
 }
}
