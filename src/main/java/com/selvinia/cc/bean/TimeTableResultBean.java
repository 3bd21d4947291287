/*
 * StatusBean result carrying one TimeTableBean in its item field.
 */
package com.selvinia.cc.bean;

public class TimeTableResultBean extends StatusBean {
    public TimeTableBean item;
}
