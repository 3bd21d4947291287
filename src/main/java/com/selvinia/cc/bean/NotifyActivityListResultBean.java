/*
 * A StatusBean carrying a list of NotifyActivityBean items and an int total.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.NotifyActivityBean;

import java.util.List;

public class NotifyActivityListResultBean extends StatusBean {
    public List<NotifyActivityBean> list;
    public int total;
}
