package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * The mini program a resource opens: its id, user name, page path and release type.
 */
public class ResourcesMpBean implements Serializable {
    private String appid;
    private String userName;
    private String path;
    private int miniprogramType;

    public String getAppid() {
        return appid;
    }

    public String getUserName() {
        return userName;
    }

    public String getPath() {
        return path;
    }

    public int getMiniprogramType() {
        return miniprogramType;
    }
}
