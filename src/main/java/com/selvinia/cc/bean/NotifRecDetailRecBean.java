package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the receivers of a notice.
 */
public class NotifRecDetailRecBean implements Serializable {
    public int status;
    public String message;
    public List<NotifRecDetailBean> list;
    private List<NotifRecDetailBean> user;

    public List<NotifRecDetailBean> getUser() {
        return user;
    }
}
