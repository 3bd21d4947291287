package com.selvinia.cc.bean.sql;

import java.io.Serializable;
import com.selvinia.cc.bean.HonorReceiver;

import java.util.List;

import org.litepal.crud.LitePalSupport;

/**
 * An honour as the newer screens keep it; unlike the older row, img holds the medal's image
 * number (the honor_N drawable) as text.
 */
public class HonorInfo extends LitePalSupport implements Serializable {
    /**
     * Fixed at 1L, so compatible changes such as adding a field still read older serialized data.
     * Incompatible ones, such as changing a field's type, still fail.
     */
    private static final long serialVersionUID=1L;
    public String _id;
    private String hid;
    private String ccid;
    private String oid;
    private String orgname;
    private String realname;
    private String faceimg;
    private String title;
    private String content;
    /**
     * pubtime and receiveTime are separate values. Each stays 0 until set, and neither is derived
     * from the other.
     */
    private long pubtime;
    private int collected;
    public int resId;
    private String img;
    private long receiveTime;
    /**
     * A String[] is not a column type LitePal maps, so this array is not stored. The String field
     * data_apps is a column.
     */
    public String[] data_app;
    private String data_apps;
    private String honorReceivers;
    /**
     * Serialized with the bean, so each HonorReceiver in this list must be Serializable, or
     * writeObject throws NotSerializableException.
     */
    public List<HonorReceiver> data;
    /**
     * Starts as not read. LitePal's update methods ignore fields holding default values, so
     * resetting this to 0 through update() needs setToDefault("isread").
     */
    private int isread=0;//是否已阅
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
    public String getHid() {
        return hid;
    }

    public void setHid(String hid) {
        this.hid = hid;
    }

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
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

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public void setImg(int img) {
        this.img = "" + img;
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

    public long getReceiveTime() {
        return receiveTime;
    }

    public void setReceiveTime(long receiveTime) {
        this.receiveTime = receiveTime;
    }

    public String getHonorReceivers() {
        return honorReceivers;
    }

    public void setHonorReceivers(String honorReceivers) {
        this.honorReceivers = honorReceivers;
    }

    public List<HonorReceiver> getData() {
        return data;
    }

    public void setData(List<HonorReceiver> data) {
        this.data = data;
    }

    public String getData_apps() {
        return data_apps;
    }

    public void setData_apps(String data_apps) {
        this.data_apps = data_apps;
    }

    public String[] getData_app() {
        return data_app;
    }

    public void setData_app(String[] data_app) {
        this.data_app = data_app;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getCollected() {
        return collected;
    }

    public void setCollected(int collected) {
        this.collected = collected;
    }
}
