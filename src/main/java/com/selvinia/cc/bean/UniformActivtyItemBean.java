/*
 * CodeBean result carrying one UniformActivtyBean in its data field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformActivtyBean;

public class UniformActivtyItemBean extends CodeBean {
    public UniformActivtyBean data;
}
