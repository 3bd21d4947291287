/*
 * StatusBean result carrying a List of SquareInfo posts and a total count.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class SquareShareListResultBean extends StatusBean {
    public List<SquareInfo> list;
    public int total;
}
