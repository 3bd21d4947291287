/*
 * Adds a single communication card as data to the inherited code and msg.
 */
package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.CommunicationCardBean;

public class CommunicationCardResultBean extends CodeBean {
    public CommunicationCardBean data;
}
