/*
 * Holds sign, body and context, each as a plain string.
 */
package com.selvinia.cc.bean;

public class UniformMsDataBean {
    public String sign;
    public String body;
    public String context;
}
