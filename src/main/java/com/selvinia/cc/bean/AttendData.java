package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * One contact's attendance setting as it is sent to the server.
 */
public class AttendData implements Serializable {
    public int accid;
    public int type;
    public int attend_type;
    public int attend_time_type;
    public String content;

}
