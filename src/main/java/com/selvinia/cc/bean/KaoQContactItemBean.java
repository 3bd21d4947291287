/*
 * StatusBean result wrapping one Contactinfo in item.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.Contactinfo;

/**
 *  成员考勤实体类
 */
public class KaoQContactItemBean extends StatusBean{

    public Contactinfo item;
}
