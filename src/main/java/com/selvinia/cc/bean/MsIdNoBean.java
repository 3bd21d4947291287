/*
 * Holds a single IdNo string in a public field.
 */
package com.selvinia.cc.bean;

public class MsIdNoBean {
    //身份证
    public String IdNo;
}
