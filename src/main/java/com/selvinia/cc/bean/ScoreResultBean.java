/*
 * StatusBean result carrying a single ScoreBean in its item field.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.ScoreBean;

public class ScoreResultBean extends StatusBean {
    public ScoreBean item;
}
