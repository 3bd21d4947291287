/*
 * StatusBean result adding a seq string and a content string.
 */
package com.selvinia.cc.bean;

public class SynMessage extends StatusBean {
    public String seq;
    public String content;
}
