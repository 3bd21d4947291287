/*
 * Standalone result with its own status, a count num and a list of gid strings.
 */
package com.selvinia.cc.bean;

import java.util.List;

/**
 * 群列表实体类
 */
public class GroupListBean {

    public int status;
    public int num;
    public List<String> gid;
}
