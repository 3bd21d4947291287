/*
 * Node with int type, level, id and parentid, names, and a propetity details bean.
 */
package com.selvinia.cc.bean;

public class TopInfoBean {
    public int type;
    public int level;
    public int id;
    public String name;
    public String _id;
    public int parentid;
    public TopInfoPropetityBean propetity;
}
