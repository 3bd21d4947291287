package com.selvinia.cc.bean;

import java.io.Serializable;

/**
 * One entry of a pupil's attendance report.
 */
public class AttendReportSingleDetailBean implements Serializable {
}
