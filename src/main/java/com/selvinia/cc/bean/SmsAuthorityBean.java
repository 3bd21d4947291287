/*
 * Holds an int status with message and type strings.
 */
package com.selvinia.cc.bean;

public class SmsAuthorityBean {
    public int status;
    public String message;
    public String type;
}
