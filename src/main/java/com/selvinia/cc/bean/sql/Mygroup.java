package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.AdminBean;
import java.io.Serializable;
import java.util.List;
import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Class or group row kept by LitePal; gid is the key the callers look rows up by.
 */
public class Mygroup extends DataSupport implements Serializable {
    private String gid;
    private String name;
    private String pid;
    private String pname;
    private String type;
    private String members;
    private String url;
    private String background;
    private String class_cover;
    private String cover;
    private int isowner;
    private int stick;
    private boolean notifSet = true;
    private String chooseContent;
    private int chooseStatus;
    private boolean target;
    private String class_admins;
    private String teacher_admins;
    public String gname;
    public int status;

    public String getGid() {
        return gid;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getPname() {
        return pname;
    }

    public void setPname(String pname) {
        this.pname = pname;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMembers() {
        return members;
    }

    public void setMembers(String members) {
        this.members = members;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getBackground() {
        return background;
    }

    public String getClass_cover() {
        return class_cover;
    }

    public void setClass_cover(String class_cover) {
        this.class_cover = class_cover;
    }

    public String getCover() {
        return cover;
    }

    public int getIsowner() {
        return isowner;
    }

    public void setIsowner(int isowner) {
        this.isowner = isowner;
    }

    public int getStick() {
        return stick;
    }

    public boolean isNotifSet() {
        return notifSet;
    }

    public String getChooseContent() {
        return chooseContent;
    }

    public void setChooseContent(String chooseContent) {
        this.chooseContent = chooseContent;
    }

    public int getChooseStatus() {
        return chooseStatus;
    }

    public void setChooseStatus(int chooseStatus) {
        this.chooseStatus = chooseStatus;
    }

    public boolean isTarget() {
        return target;
    }

    public void setTarget(boolean target) {
        this.target = target;
    }

    public String getClass_admins() {
        return class_admins;
    }

    public void setClass_admins(String class_admins) {
        this.class_admins = class_admins;
    }

    public String getTeacher_admins() {
        return teacher_admins;
    }

    public void setTeacher_admins(String teacher_admins) {
        this.teacher_admins = teacher_admins;
    }

    @Column(ignore = true)
    private List<String> ccid;
    @Column(ignore = true)
    private List<AdminBean> class_admin;
    @Column(ignore = true)
    private List<AdminBean> teacher_admin;

    public List<String> getCcid() {
        return ccid;
    }

    public void setCcid(List<String> ccid) {
        this.ccid = ccid;
    }

    public List<AdminBean> getClass_admin() {
        return class_admin;
    }

    public void setClass_admin(List<AdminBean> class_admin) {
        this.class_admin = class_admin;
    }

    public List<AdminBean> getTeacher_admin() {
        return teacher_admin;
    }

    public void setTeacher_admin(List<AdminBean> teacher_admin) {
        this.teacher_admin = teacher_admin;
    }
}
