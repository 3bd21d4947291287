/*
 * Stores an attendance report summary as a LitePal row: totals and counts, a start and end time,
 * an organisation, and the report's entries as a single String column, lists. A separate in-memory
 * list of parsed entries and a status sit beside it and are not persisted. Nothing here converts
 * between lists and list, so the two can disagree until a caller sets both.
 */
package com.selvinia.cc.bean.sql;

import com.selvinia.cc.bean.AttendReportSingleBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.annotation.Column;
import org.litepal.crud.LitePalSupport;

public class AttendReportBean extends LitePalSupport implements Serializable {

    private long report_id;
    private int total;
    private int stu_total;
    private int noam_total;
    /**
     * noam_time_total is a float, so sums carry float rounding. For example, adding 0.1f ten times
     * gives about 1.0000001 rather than exactly 1.
     */
    private float noam_time_total;
    private String lists;
    private String oid;
    private String orgname;
    private int type;
    /**
     * start_time and end_time are Strings here, unlike the long times in AttendSet. Ordering or
     * comparing them depends on their text format, not on their numeric value.
     */
    private String start_time;
    private String end_time;
    private int meal_applied_count;
    /**
     * status is public and ignored by LitePal, so it is not saved and reads back as 0 on every
     * loaded row.
     */
    @Column(ignore = true)
    public int status;
    /**
     * list is not a column, so only the String lists is persisted. A report read back from the
     * table has list null until a caller fills it.
     */
    @Column(ignore = true)
    public List<AttendReportSingleBean> list;

    /**
     * Both leave counts are private and carry no ignore flag, so they are persisted columns; only
     * the two annotated fields above are left out.
     */
    private int leave_type1_count;
    private int leave_type2_count;
    public long getReport_id() {
        return report_id;
    }

    public void setReport_id(long report_id) {
        this.report_id = report_id;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getStu_total() {
        return stu_total;
    }

    public void setStu_total(int stu_total) {
        this.stu_total = stu_total;
    }

    public int getNoam_total() {
        return noam_total;
    }

    public void setNoam_total(int noam_total) {
        this.noam_total = noam_total;
    }

    public float getNoam_time_total() {
        return noam_time_total;
    }

    public void setNoam_time_total(float noam_time_total) {
        this.noam_time_total = noam_time_total;
    }

    public String getLists() {
        return lists;
    }

    public void setLists(String lists) {
        this.lists = lists;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOrgname() {
        return orgname;
    }

    public void setOrgname(String orgname) {
        this.orgname = orgname;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public int getMeal_applied_count() {
        return meal_applied_count;
    }

    public void setMeal_applied_count(int meal_applied_count) {
        this.meal_applied_count = meal_applied_count;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public List<AttendReportSingleBean> getList() {
        return list;
    }

    public void setList(List<AttendReportSingleBean> list) {
        this.list = list;
    }

    public int getLeave_type1_count() {
        return leave_type1_count;
    }

    public void setLeave_type1_count(int leave_type1_count) {
        this.leave_type1_count = leave_type1_count;
    }

    public int getLeave_type2_count() {
        return leave_type2_count;
    }

    public void setLeave_type2_count(int leave_type2_count) {
        this.leave_type2_count = leave_type2_count;
    }
}
