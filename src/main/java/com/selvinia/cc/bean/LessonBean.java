package com.selvinia.cc.bean;

public class LessonBean extends com.selvinia.cc.bean.sql.LessonBean {
}
