package com.selvinia.cc.bean;

public class AttendReportBean extends com.selvinia.cc.bean.sql.AttendReportBean {
}
