/*
 * StatusBean result whose data field holds a UniformGoodsListRecBean page.
 */
package com.selvinia.cc.bean;

public class UniformGoodsRecTotalBean extends StatusBean {
    public UniformGoodsListRecBean data;
}
