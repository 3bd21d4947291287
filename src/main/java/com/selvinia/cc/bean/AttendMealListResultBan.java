package com.selvinia.cc.bean;

import java.io.Serializable;
import java.util.List;

/**
 * Reply of an attendance or meal report with its totals.
 */
public class AttendMealListResultBan implements Serializable {
    public int status;
    public String message;
    public List<AttendMealListItemBan> list;
    public int total;
    public int noam_total;
    public float noam_time_total;
    public int meal_applied_count;
    public int leave_type1_count;
    public int leave_type2_count;

}
