/*
 * A StatusBean with a list of PanBeanNew entries, a nav_list of PanNavBean items, and an int
 * total.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.PanBeanNew;

import java.util.List;

public class PanListResultBean extends StatusBean {
    public List<PanBeanNew> list;
    public List<PanNavBean> nav_list;
    public int total;
}
