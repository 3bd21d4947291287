package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.NotifBean;
import java.io.Serializable;
import java.util.List;

/**
 * Reply carrying the notices not yet fetched.
 */
public class NotifRecBean implements Serializable {
    public int status;
    public String message;
    public int num;
    private List<NotifBean> notification;

    public int getStatus() {
        return status;
    }

    public List<NotifBean> getNotification() {
        return notification;
    }
}
