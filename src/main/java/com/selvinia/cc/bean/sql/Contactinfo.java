package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.IntroBean;
import com.selvinia.cc.bean.KaoQMealTimeTypeBean;
import com.selvinia.cc.bean.UserOrgBean;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Contact row kept by LitePal; ccid is the key the callers look rows up by.
 */
public class Contactinfo extends DataSupport implements Serializable {
    private String ccid;
    private String name;
    private String mobile;
    private int gender;
    private int type;
    private String url;
    private String pinyin;
    private String intros;
    private String menu;
    private String background;
    private String chatbackground;
    private String birthday;
    private String sign;
    private int followtype;
    private int stick;
    private boolean notifSet = true;
    public int attend_type;
    public int attend_time_type;
    public String content;
    public String start_time;
    public String end_time;
    public int hui_meal_type;
    public int meal_type;
    public int set_type;
    public String score;
    public String c_score;
    public String comment;
    public String school_name;
    public String class_name;

    public String getCcid() {
        return ccid;
    }

    public void setCcid(String ccid) {
        this.ccid = ccid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getIntros() {
        return intros;
    }

    public void setIntros(String intros) {
        this.intros = intros;
    }

    public String getMenu() {
        return menu;
    }

    public void setMenu(String menu) {
        this.menu = menu;
    }

    public String getBackground() {
        return background;
    }

    public String getChatbackground() {
        return chatbackground;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getSign() {
        return sign;
    }

    public int getFollowtype() {
        return followtype;
    }

    public int getStick() {
        return stick;
    }

    public boolean isNotifSet() {
        return notifSet;
    }

    public void setNotifSet(boolean notifSet) {
        this.notifSet = notifSet;
    }

    @Column(ignore = true)
    public List<KaoQMealTimeTypeBean> meal_time_types;
    @Column(ignore = true)
    public List<UserOrgBean> org;
    @Column(ignore = true)
    public List<IntroBean> intro;
}
