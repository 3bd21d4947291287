package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply listing who submitted a homework.
 */
public class NotifSubmitDetaiListBean implements Serializable {
    public int status;
    private List<NotifSubmitDetailBean> user;

    public List<NotifSubmitDetailBean> getUser() {
        return user;
    }
}
