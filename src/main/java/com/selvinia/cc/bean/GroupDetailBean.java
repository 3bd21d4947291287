/*
 * Standalone result with its own status, a count num and a Mygroup list.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.Mygroup;

import java.util.List;

/**
 * 群详情实体类
 */
public class GroupDetailBean {

    public int status;
    public int num;
    public List<Mygroup> group;
}
