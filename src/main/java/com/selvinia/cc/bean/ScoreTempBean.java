/*
 * Pairs an int status with one ScoreBean item, without extending StatusBean.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.ScoreBean;

public class ScoreTempBean {
    public int status;
    public ScoreBean item;
}
