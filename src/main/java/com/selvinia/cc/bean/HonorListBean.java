/*
 * Standalone result with its own status, a total and a list of HonorInfo entries.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.HonorInfo;

import java.util.List;

/**
 * 荣耀信息列表接收实体类
 */
public class HonorListBean {

    public int total;
    public int status;
    public List<HonorInfo> list;
}
