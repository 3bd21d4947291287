package com.selvinia.cc.bean;

import com.selvinia.cc.bean.sql.AttendSet;
import java.io.Serializable;
import java.util.List;

/**
 * Reply listing the attendance settings.
 */
public class AttendSetList implements Serializable {
    public List<AttendSet> list;

}
