package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * One pupil's line of an attendance or meal report; detailStr keeps detail as JSON text.
 */
public class AttendMealListItemBan implements Serializable {
    private String name;
    private float noam_time_count;
    public List<AttendReportSingleDetailBean> detail;
    public String detailStr;

    public String getName() {
        return name;
    }

    public float getNoam_time_count() {
        return noam_time_count;
    }
}
