package com.selvinia.cc.bean;

public class NotifBean extends com.selvinia.cc.bean.sql.NotifBean {
}
