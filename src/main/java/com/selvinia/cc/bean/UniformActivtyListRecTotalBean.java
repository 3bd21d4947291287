/*
 * StatusBean result whose data field holds a UniformActivtyListRecBean page.
 */
package com.selvinia.cc.bean;

public class UniformActivtyListRecTotalBean extends StatusBean {
    public UniformActivtyListRecBean data;
}
