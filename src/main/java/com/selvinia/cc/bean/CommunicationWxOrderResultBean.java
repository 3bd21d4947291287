/*
 * Adds one order reply as data to the inherited code and msg.
 */
package com.selvinia.cc.bean;

public class CommunicationWxOrderResultBean extends CodeBean {
    public CommunicationWxOrderBean data;
}
