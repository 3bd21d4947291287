/*
 * Adds a data object, holding a total and a list of card records, to the inherited code and msg.
 */
package com.selvinia.cc.bean;

public class CommunicationCardListResultBean extends CodeBean {
    public CommunicationCardRecordDataBean data;
}
