package com.selvinia.cc.bean;

public class HomeworkSubmitBean extends com.selvinia.cc.bean.sql.HomeworkSubmitBean {
}
