package com.selvinia.cc.bean;

/**
 * One entry of a pupil's attendance report: the same shape as AttendMealReportSingleDetailBean, which
 * the detail screen reads it back as.
 */
public class AttendReportSingleDetailBean extends AttendMealReportSingleDetailBean {
}
