package com.selvinia.cc.bean;

import com.selvinia.cc.ui.notice.bannounceNew.MediaData2Bean;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A clock-in task, or one day's clock-in of it, with its classes, pupils and medias.
 */
public class LockInBean implements Serializable {
    private String _id;
    private String id;
    private String log_id;
    private String title;
    private String desc;
    private String content;
    private String realname;
    private String classname;
    private int status;
    private int clocked;
    private int can_clockin;
    private String score;
    private String review;
    private String day;
    private String hour;
    private String modify_hour;
    private String start_day;
    private String end_day;
    private int day_type;
    private String[] days;
    private long creat_at;
    private int submit;
    private int unsubmit;
    private List<LockInOrgBean> orgs;
    private List<LockInOrgBean> org;
    private ArrayList<LockInUserBean> user;
    private List<LockInUserBean> submit_user;
    private List<LockInUserBean> unsubmit_user;
    private List<MediaData2Bean> medias;
    private List<MediaData2Bean> log_medias;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLog_id() {
        return log_id;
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

    public String getContent() {
        return content;
    }

    public String getRealname() {
        return realname;
    }

    public String getClassname() {
        return classname;
    }

    public int getStatus() {
        return status;
    }

    public int getClocked() {
        return clocked;
    }

    public int getCan_clockin() {
        return can_clockin;
    }

    public String getScore() {
        return score;
    }

    public String getReview() {
        return review;
    }

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getModify_hour() {
        return modify_hour;
    }

    public String getStart_day() {
        return start_day;
    }

    public String getEnd_day() {
        return end_day;
    }

    public int getDay_type() {
        return day_type;
    }

    public String[] getDays() {
        return days;
    }

    public long getCreat_at() {
        return creat_at;
    }

    public int getSubmit() {
        return submit;
    }

    public int getUnsubmit() {
        return unsubmit;
    }

    public List<LockInOrgBean> getOrgs() {
        return orgs;
    }

    public void setOrgs(List<LockInOrgBean> orgs) {
        this.orgs = orgs;
    }

    public List<LockInOrgBean> getOrg() {
        return org;
    }

    public ArrayList<LockInUserBean> getUser() {
        return user;
    }

    public List<LockInUserBean> getSubmit_user() {
        return submit_user;
    }

    public List<LockInUserBean> getUnsubmit_user() {
        return unsubmit_user;
    }

    public List<MediaData2Bean> getMedias() {
        return medias;
    }

    public List<MediaData2Bean> getLog_medias() {
        return log_medias;
    }
}
