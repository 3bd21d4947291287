/*
 * Carries a status code, a total count and a list of ScoreBean rows.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.ScoreBean;

import java.util.List;

public class ScoreListBean {
    public int status;
    public int total;
    public List<ScoreBean> list;
}
