/*
 * StatusBean result whose list field holds a single ServerTime, not a collection.
 */
package com.selvinia.cc.bean;

public class ServerTimeListResult extends StatusBean {
    public ServerTime list;
}
