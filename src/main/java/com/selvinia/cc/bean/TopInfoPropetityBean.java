/*
 * Detail values for a TopInfoBean: mostly ints, including regtime and the switch fields, with
 * category and small_name as strings.
 */
package com.selvinia.cc.bean;

public class TopInfoPropetityBean {
    public int mainid;
    public int ispayschool;
    public String category;
    public int regtime;
    public int smscount;
    public int qdtype;
    public int tfcheck_switch;
    public int schooltype;
    public int source;
    public int jfcheck_switch;
    public String small_name;
    public int reg_source;
    public int schoolsystem;
}
