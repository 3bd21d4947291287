package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One pupil's line of an attendance report; detailStr keeps detail as JSON text.
 */
public class AttendReportSingleBean implements Serializable {
    public String arealname;
    public float noam_time_count;
    public List<AttendReportSingleDetailBean> detail;
    public String detailStr;

}
