package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * A mini program to share: its id, user name, page path and release type.
 */
public class MiniProgramBean implements Serializable {
    private String appid;
    private String userName;
    private String path;
    private int miniprogramType;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }

    public void setMiniprogramType(int miniprogramType) {
        this.miniprogramType = miniprogramType;
    }
}
