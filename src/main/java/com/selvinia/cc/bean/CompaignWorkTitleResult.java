/*
 * StatusBean result wrapping a single CompaignWorkTitle in item.
 */
package com.selvinia.cc.bean;

public class CompaignWorkTitleResult extends StatusBean {

    public CompaignWorkTitle item;

}
