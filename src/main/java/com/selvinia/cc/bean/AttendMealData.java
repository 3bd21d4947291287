package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * One contact's meal setting as it is sent to the server.
 */
public class AttendMealData implements Serializable {
    public int accid;
    public int type;

}
