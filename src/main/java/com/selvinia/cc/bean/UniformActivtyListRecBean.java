/*
 * Holds a count and a List of UniformActivtyBean entries in lists.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformActivtyBean;

import java.util.List;

public class UniformActivtyListRecBean {
    public int count;
    public List<UniformActivtyBean> lists;
}
