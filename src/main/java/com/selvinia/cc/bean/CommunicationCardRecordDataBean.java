/*
 * Holds a total count alongside the list of card records.
 */
package com.selvinia.cc.bean;

import java.util.List;

public class CommunicationCardRecordDataBean {
    public int total;
    public List<CommunicationCardRecordBean> list;
}
