package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * One contact's attendance time window as it is sent to the server.
 */
public class AttendSetData implements Serializable {
    public int accid;
    public int type;
    public int attend_type;
    public int attend_time_type;
    public String start_time;
    public String end_time;
    public String content;

}
