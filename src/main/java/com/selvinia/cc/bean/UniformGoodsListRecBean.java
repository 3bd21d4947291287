/*
 * Holds a count and a List of UniformGoodsBean entries in lists.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.UniformGoodsBean;

import java.util.List;

public class UniformGoodsListRecBean {
    public int count;
    public List<UniformGoodsBean> lists;
}
