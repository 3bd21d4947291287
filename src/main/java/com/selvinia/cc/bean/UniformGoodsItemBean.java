/*
 * CodeBean result carrying one UniformGoodsBean in its data field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformGoodsBean;

public class UniformGoodsItemBean extends CodeBean {
    public UniformGoodsBean data;
}
