package com.selvinia.cc.bean;

public class AttendSet extends com.selvinia.cc.bean.sql.AttendSet {
}
